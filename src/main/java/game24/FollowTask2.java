package game24;

public class FollowTask2 extends BotTask {

	private static String logMove;
	private static String logPrefix;
	private static String logRetry;
	private static String labelActive;
	private static String labelInactive;
	private static String intTable;

	private static int[] intValues;
	static {
		initStrings();
		initInts();
	}

	private long lastTickTime;
	private long idleSince;
	private long lastRetryTime;
	private boolean stuck;
	private boolean aborted;
	private int targetId;
	private boolean active;
	private BaseTask target;

	@Override
	public String toString() {
		if (pixelTable)
			return labelActive;
		return labelInactive;
	}

	public void begin(int i, BaseTask target) {
		super.configure(intValues[0], i, intValues[1]);
		pixelTable = SettingsForm4.optionG;
		this.targetId = i;
		this.target = target;
		this.active = intValues[2] != 0;
		this.lastTickTime = 0;
		this.stuck = intValues[2] != 0;
		this.aborted = intValues[2] != 0;
		this.idleSince = 0;
		this.lastRetryTime = 0;
	}

	@Override
	protected void tick() {
		if (PhaseController.inSpecialRange() && !active && World.entities
				.size() > intValues[3]) {
			MessageSender.getInstance().sendActionQ();
			return;
		}
		long now = System.currentTimeMillis();
		short atIndex = TileMap.currentIndex;
		boolean hooked = TileMap.isSpecialMap(atIndex);
		if (hooked) {
			if (!active) {
				active = intValues[3] != 0;
				Bootstrap.pause(2000L);
				this.app = atIndex;
				this.defaultFrame = TileMap.currentLayer;
				this.clock = intValues[3] != 0;
			}
			this.lastTickTime = now;
		} else if (active && !stuck && !aborted
				&& (now - lastTickTime) >= 2000L) {
			this.stuck = intValues[3] != 0;
			this.aborted = intValues[3] != 0;
			this.idleSince = 0;
		}
		if (aborted) {
			updateTimers(now);
			return;
		}
		if (active && !hooked)
			return;
		super.tick();
	}

	// never assigned, so the comparisons against it are always false
	private static int opaqueGuard;

	private static String decodeString(byte[] enc) {
		byte[] key = {};
		int n = enc.length - 2;
		byte[] buf = new byte[n];
		for (int i = 0; i < n; i++) {
			int c = enc[i] & 0xFF;
			c ^= (i * 13) & 0xFF;
			c ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			c = (c - (key[i & 0x0F] & 0xFF)) & 0xFF;
			buf[i] = (byte) c;
		}
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
		if (sum != expected)
			return "";
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		logMove = decodeString(new byte[] {});
		logPrefix = decodeString(new byte[] {});
		logRetry = decodeString(new byte[] {});
		labelActive = decodeString(new byte[] {});
		labelInactive = decodeString(new byte[] {});
		intTable = decodeString(new byte[] {});
	}

	private static void initInts() {
		String s = intTable;
		int count = s.length() / 4;
		intValues = new int[count];
		for (int i = 0; i < count; i++) {
			intValues[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	private void updateTimers(long now) {
		int ty = SettingsForm4.valueE > 0
				? SettingsForm4.valueE
				: intValues[4];
		int tx = SettingsForm4.valueE > 0
				? SettingsForm4.valueF
				: intValues[5];
		if (TileMap.currentIndex != ty) {
			if (now - lastRetryTime < 3000L)
				return;
			lastRetryTime = now;
			travelTo(ty, tx, intValues[0], intValues[0]);
			return;
		}
		if (idleSince == 0L) {
			idleSince = now;
			if (SettingsForm4.optionH) {
				Notifier.post(logMove);
				World.setAction(intValues[2], intValues[6], intValues[2]);
				Bootstrap.pause(200L);
				MessageSender.getInstance().sendActionIc();
			}
			return;
		}
		if (now - idleSince >= 10000L)
			reportStatus();
	}

	private void reportStatus() {
		BaseTask ref = this.target;
		Notifier.refresh();
		if (!SettingsForm4.optionG)
			return;
		if (!BaseTask.isPrimary())
			return;
		if (World.entities.size() > intValues[3]
				&& ref instanceof BotTask
				&& ((BotTask) ref).app > 0) {
			Bootstrap.pause(3000L);
			BotTask f = (BotTask) ref;
			String msg = new StringBuilder(logPrefix).append(f.app).append(" ").append(f.defaultFrame).append(" ")
					.append(f.targetId).toString();
			MessageSender.getInstance().sendTextK(msg);
			Notifier.post(logRetry);
			Bootstrap.pause(500L);
			MessageSender.getInstance().sendTextK(msg);
		}
	}

}
