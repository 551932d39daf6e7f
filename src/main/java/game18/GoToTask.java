package game18;

/**
 * GoToTask - hedef oyuncuya yürüyüp envanterdeki eşyaları gönderen görev sınıfı.
 *
 * mode config[0] ise tüm eşyalar, aksi halde yalnızca o kategorideki eşyalar gönderilir.
 * Hedef yakındaysa sendIntG() ile etkileşim başlatılır, ardından eşyalar
 * sendUnitsWithCount() ile gönderilir ve sonuç beklenir.
 *
 * @see BaseTask
 */
public class GoToTask extends BaseTask {
	/** Şifreli metinden çözülen tamsayı sabitleri. */
	private static int[] config;

	/** config dizisinin çözüldüğü kaynak metin. */
	private static String configText;

	/** İşlem yarıda kaldığında bildirilen mesaj. */
	private static String cancelMsg;

	/** İşlem zaman aşımına uğradığında bildirilen mesaj. */
	private static String timeoutMsg;

	/** Başarılı işlemde kullanılan mesaj. */
	private static String successMsg;

	/** Gönderilecek eşya yoksa gösterilen hata mesajı. */
	private static String failMsg;

	/** Tüm eşya kipinde toString() ön eki. */
	private static String prefix;

	/** Kategori kipinde toString() ön eki. */
	private static String typedPrefix;

	static {
		initStrings();
		initConfig();
	}

	/** Hedef oyuncu adı. */
	private String targetName;

	/** Eşya kategorisi; config[0] ise tüm eşyalar. */
	private int mode;

	/** Son etkileşim isteğinin zamanı (ms). */
	private long lastActionTime;

	/** Son başarılı gönderimin zamanı (ms). */
	private long retryAfter = 0L;

	/**
	 * Belirli kategorideki eşyaları gönderen görev oluşturur.
	 * @param targetName hedef oyuncu adı
	 * @param mode eşya kategorisi
	 */
	public GoToTask(String targetName, int mode) {
		super.init();
		this.targetName = targetName;
		this.mode = mode;
	}

	/** Tüm eşyaları gönderen görev oluşturur. */
	public GoToTask(String targetName) {
		super.init();
		this.targetName = targetName;
		this.mode = config[0];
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
					| (configStr.charAt(i * 4 + 2) << 8) | (configStr.charAt(i * 4 + 3));
		}
	}

	/** Envanterde ayrılmamış en az bir eşya var mı? */
	private boolean hasCollectableItems() {
		Actor[] items = Player.getLocalPlayer().inventoryCopy;
		for (int i = config[1]; i < items.length; i++) {
			if (items[i] != null && !items[i].visible) {
				return config[2] != 0;
			}
		}

		return config[1] != 0;
	}

	/** Dizideki dolu eleman sayısı. */
	private int countItems(Actor[] items) {
		int count = config[1];
		if (items == null) {
			return config[1];
		}

		for (int i = config[1]; i < items.length; i++) {
			if (items[i] != null) {
				count++;
			}
		}
		return count;
	}

	/** Bir GatherTask takip ediliyorsa ve kategori kipi seçiliyse true. */
	private boolean isTargetMode() {
		if ((followTask instanceof GatherTask) && mode != config[0]) {
			return config[2] != 0;
		}
		return config[1] != 0;
	}

	/**
	 * Sonucu kaydeder ve hedefi temizler.
	 */
	private void reportStatus(String msg, int count, boolean reset) {
		applyResult(config[1] != 0, msg, count);
		if (reset && World.running) {
			World.getGameState().yBase();
		}
		Network.currentTask = null;
	}

	/** Envanterdeki ayrılmamış eşya sayısı. */
	private int countUnreservedItems() {
		Actor[] items = Player.getLocalPlayer().inventoryCopy;
		int count = config[1];
		for (int i = config[1]; i < items.length; i++) {
			if (items[i] != null && !items[i].visible) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Ana görev yürütme adımı.
	 */
	@Override
	protected void execute() {
		boolean targetMode = isTargetMode();

		int itemCount = mode == config[0] ? (hasCollectableItems() ? 1 : 0)
				: (countItemsOfType(mode) > 0 ? config[2] : config[1]);

		// Bitmişse işi bitir.
		Player localPlayer = Player.getLocalPlayer();
		if (isDone(localPlayer)) {
			finish(config[1] != 0);
			return;
		}

		if (itemCount == 0) {
			Network.showError(failMsg);
			Network.currentTask = null;
			return;
		}

		Actor[] items = new Actor[config[3]];

		// Hedef yakındaysa etkileşim isteği gönder, değilse ona yürü.
		Player target;
		if ((target = Scheduler.findTaskByName(targetName)) != null) {
			if (Math.abs(target.posX - Player.getLocalPlayer().posX) <= config[4]
					&& Math.abs(target.posY - Player.getLocalPlayer().posY) <= config[4]) {
				if (System.currentTimeMillis() - lastActionTime >= 500L
						&& (retryAfter == 0L || System.currentTimeMillis() - retryAfter >= 0L)) {
					NetworkSender.getInstance().sendIntG(target.cooldown);
					lastActionTime = System.currentTimeMillis();
				}
			} else {
				Player.moveTo(target.posX, target.posY);
			}
		}

		if (!World.running) {
			return;
		}

		// Gönderilecek eşya sayısı dizi boyutuyla sınırlanır.
		int reqCount = mode == config[0] ? countUnreservedItems()
				: countItemsOfType(mode);
		int toSend = reqCount >= config[3] ? config[3] : reqCount;
		World.getGameState().waitMode = config[1];
		Actor[] selected = takeItems(toSend, mode);
		int before;
		if ((before = countItems(selected)) <= 0) {
			if (targetMode) {
				Network.currentTask = null;
			}
			return;
		}

		World.pendingUnits = selected;
		NetworkSender.getInstance().sendUnitsWithCount(config[1], World.pendingUnits);
		World.getGameState().waitFlag = config[2];

		// 300ms boyunca işlemin sürüp sürmediğini izle.
		long t1 = System.currentTimeMillis();
		while (System.currentTimeMillis() - t1 < 300L) {
			Scheduler.sleep(100L);
			if (!World.running) {
				if (targetMode) {
					reportStatus(cancelMsg, before, config[1] != 0);
				}
				return;
			}
		}

		NetworkSender.getInstance().sendAccept();
		World.getGameState().waitFlag = config[2];
		if (!targetMode) {
			// Gönderilen eşyaları envanterden kaldır.
			for (int i = config[1]; i < config[3]; i++) {
				if (selected[i] != null) {
					int slot = selected[i].level;
					Player.getLocalPlayer().inventoryCopy[slot] = null;
				}
			}
		}
		if (targetMode) {
			// İşlemin tamamlanması en fazla 15 saniye beklenir.
			long t2 = System.currentTimeMillis();
			while (World.running && System.currentTimeMillis() - t2 < 15000L) {
				Scheduler.sleep(200L);
			}

			if (World.running) {
				reportStatus(timeoutMsg, before, config[2] != 0);
				return;
			}

			// Gönderilen eşyaları envanterden kaldır.
			for (int i = config[1]; i < config[3]; i++) {
				if (selected[i] != null) {
					int slot = selected[i].level;
					Player.getLocalPlayer().inventoryCopy[slot] = null;
				}
			}

			applyResult(config[2] != 0, successMsg, before);
			retryAfter = System.currentTimeMillis();
		} else {
			while (World.running) {
				Scheduler.sleep(200L);
			}
		}
	}

	private static void initStrings() {
		cancelMsg = decodeString(new byte[]{});
		timeoutMsg = decodeString(new byte[]{});
		successMsg = decodeString(new byte[]{});
		failMsg = decodeString(new byte[]{});
		prefix = decodeString(new byte[]{});
		typedPrefix = decodeString(new byte[]{});
		configText = decodeString(new byte[]{});
	}

	@Override
	public String toString() {
		if (mode == config[0]) {
			return new StringBuilder(prefix).append(targetName).toString();
		}
		return new StringBuilder(typedPrefix).append(mode).append("/").append(targetName).toString();
	}

	/** Envanterdeki belirli kategorideki eşya miktarı; yığılabilir eşyalar adetleriyle sayılır. */
	private int countItemsOfType(int mode) {
		Actor[] inventoryCopy = Player.getLocalPlayer().inventoryCopy;
		int count = config[1];

		for (int i = config[1]; i < inventoryCopy.length; i++) {
			Actor a;
			if ((a = inventoryCopy[i]) != null && !a.visible && a.info.category == mode) {
				if (a.info.stackable) {
					count += a.range;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Şifreli bayt dizisini çözer; son iki bayt sağlama toplamıdır.
	 */
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];

		byte[] k = new byte[]{};

		for (int i = 0; i < len; i++) {
			int t = ((data[i]) & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF);
			t = ((t) - (k[i & 0xF] & 0xFF)) & 0xFF;
			out[i] = (byte) t;
		}

		// Checksum doğrulama
		int check = 0;
		for (int i = 0; i < len; i++) {
			check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (check != stored) return "";

		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Sonucu Settings alanlarına yazar; yalnızca kategori kipinde çalışır.
	 * @param success başarılı ise sayaç sıfırlanır
	 * @param msg mesaj
	 * @param count gönderilen eşya sayısı
	 */
	private void applyResult(boolean success, String msg, int count) {
		if (!isTargetMode()) {
			return;
		}

		Settings.pendingA = mode;
		Settings.pendingB = count;
		if (success) {
			Settings.pendingC = config[1];
		} else {
			Settings.pendingC += config[2];
			if (Settings.stageCounter > 0) {
				Settings.stageCounter -= config[2];
			}
		}
	}

	/**
	 * Envanterden gönderilecek eşyaları seçer.
	 * @param count en fazla seçilecek eşya sayısı
	 * @param mode eşya kategorisi; config[0] ise tüm eşyalar
	 */
	public Actor[] takeItems(int count, int mode) {
		Actor[] inventory = Player.getLocalPlayer().inventoryCopy;
		Actor[] result = new Actor[config[3]];
		int slot = config[1];
		for (int i = config[1]; i < inventory.length; i++) {
			if (inventory[i] != null && !inventory[i].visible) {
				if (count > 0 && (mode == config[0] || inventory[i].info.category == mode)) {
					result[slot++] = inventory[i];
					count--;
				}
			}
		}

		return result;
	}
    public static BaseTask followTask;
}
