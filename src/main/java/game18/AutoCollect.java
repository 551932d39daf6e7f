package game18;

import java.util.Vector;

/**
 * AutoCollect - yakındaki oyuncuları tarayan görev sınıfı.
 *
 * Hedef haritaya yürür; hedef konuma ulaşınca yakındaki uygun oyuncuları
 * toplar ve NetworkSender.sendSelectionLists() ile sunucuya gönderir.
 * Tarama en fazla 300ms'de bir yapılır.
 *
 * @see BaseTask
 */
public class AutoCollect extends BaseTask {
	/** Şifreli metinden çözülen tamsayı sabitleri. */
	private static int[] config;

	/** toString() ile döndürülen etiket. */
	private static String label;

	/** config dizisinin çözüldüğü kaynak metin. */
	private static String configText;

	/** Son başarılı taramanın zamanı (ms). */
	private static long lastScanTime = 0;

	static {
		initStrings();
		initConfig();
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Varsayılan hedef harita ve konum değerlerini yükler.
	 */
	public void loadDefaults() {
		super.init();
		levelIndex = DialogTarget.cellSize;
		musicTrack = DialogTarget.gridHeight;
		iconIndices = DialogTarget.maxLevel;
		facingFrame = DialogTarget.hintCount;
	}

	/**
	 * Yakındaki uygun oyuncuları seçip sunucuya gönderir.
	 */
	private void collectNearby() {
		// Son taramadan bu yana 300ms geçmediyse bekle.
		if (System.currentTimeMillis() - lastScanTime < 300L) {
			return;
		}

		// Görev ayarı varsa onun sınırı, yoksa varsayılan sınır kullanılır.
		int maxCollect = taskConfig != null ? taskConfig.maxTargets : config[0];

		SyncVector urls = new SyncVector();

		// Yakındaki oyuncuları tara
		Player localPlayer = Player.getLocalPlayer();
		for (int i = config[2]; i < World.players.size() && urls.size() < maxCollect; i++) {
			Player p = (Player) World.players.elementAt(i);
			if (p == null || p.cooldown == localPlayer.cooldown) {
				continue;
			}

			// Canlı, uygun durumda ve aynı takımda mı?
			if (p.currentHealth <= 0 || p.actionState == config[3] ||
					p.actionState == config[4] || p.actionState == config[5] || p.team != config[6]) {
				continue;
			}

			// Yeterince yakında mı?
			if (Math.abs(localPlayer.posX - p.posX) > config[7]
					|| Math.abs(localPlayer.posY - p.posY) > config[7]) {
				continue;
			}

			// Yok sayılanlar ve isim listesindekiler atlanır.
			if (SettingsForm3.listContains(p.name) || NameListMenu.containsItem(p.name)) {
				continue;
			}

			urls.addElement(p);
		}

		if (urls.size() > 0) {
			NetworkSender.getInstance().sendSelectionLists(new SyncVector(), urls, config[8]);
			lastScanTime = System.currentTimeMillis();
		}
	}

	/**
	 * Ana görev yürütme adımı.
	 */
	@Override
	protected void execute() {

		// Bitti ise görevi sonlandır.
		Player localPlayer = Player.getLocalPlayer();
		if (isDone(localPlayer)) {
			finish(config[0] != 0);
			return;
		}

		// Hedef haritada değilse önce oraya yürü.
		if (TileMap.levelIndex != levelIndex || TileMap.musicTrack != musicTrack) {
			walkTo(levelIndex, musicTrack, config[1], config[1]);
			return;
		}

		// Hedef konuma ulaşılmışsa yakındaki oyuncuları tara.
		if (localPlayer.posX == DialogTarget.maxLevel
				&& localPlayer.posY == DialogTarget.hintCount) {
			collectNearby();
			Network.clearState();
		} else {
			// Hedef konum atanmamışsa mevcut konumu hedef yap, yoksa oraya yürü.
			if (DialogTarget.maxLevel == config[1]
					|| DialogTarget.hintCount == config[1]) {
				DialogTarget.maxLevel = Player.getLocalPlayer().posX;
				DialogTarget.hintCount = Player.getLocalPlayer().posY;
			} else {
				Player.moveTo(DialogTarget.maxLevel, DialogTarget.hintCount);
			}
			Scheduler.sleep(500L);
		}
	}

	/**
	 * config dizisini kaynak metinden çözer; her 4 karakter bir tamsayıdır.
	 */
	private static void initConfig() {
		String configStr = configText;
		int numValues = configStr.length() / 4;
		config = new int[numValues];
		for (int i = 0; i < numValues; i++) {
			config[i] = (configStr.charAt(i * 4) << 24) | (configStr.charAt(i * 4 + 1) << 16)
					| (configStr.charAt(i * 4 + 2) << 8) | (configStr.charAt(i * 4 + 3)
			);
		}
	}

	/**
	 * Şifreli bayt dizisini çözer; son iki bayt sağlama toplamıdır.
	 */
	private static String decodeString(byte[] config) {
		int plain = config.length - 2;
		byte[] res = new byte[plain];
		byte[] key = {};

		for (int i = 0; i < plain; i++) {
			int left = ((config[i]) & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
			left = ((left) - (key[i & 0xF] & 0xFF)) & 0xFF;
			res[i] = (byte) left;
		}

		// Checksum doğrulama
		int checksum = 0;
		for (int i = 0; i < plain; i++) {
			checksum = (checksum * 31 + (res[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((config[plain] & 0xFF) << 8) | (config[plain + 1] & 0xFF);
		if (checksum != expected) return "";

		try {
			return new String(res, 0, plain, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		label = decodeString(new byte[]{});
		configText = decodeString(new byte[]{});
	}
    public int facingFrame;
    public int iconIndices;
    public int levelIndex;
    public int musicTrack;
}
