package game16;

public class Settings {
	public int lootRange;
	private static Settings instance;
	public int pickupRange;
	public int defaultMode;
	public int spawnDelay;
	public int retryCount;
	public int waitTicks;
	public int attackRange;
	public int restTicks;
	private static int[] settingsInts;
	private static String settingsText;
	private static int settingsOpaque;
	public int fallbackMode;

	public Settings() {
		this.defaultMode = settingsInts[0];
		this.fallbackMode = settingsInts[1];
		this.attackRange = settingsInts[2];
		this.pickupRange = settingsInts[3];
		this.lootRange = settingsInts[4];
		this.waitTicks = settingsInts[5];
		this.retryCount = settingsInts[6];
		this.spawnDelay = settingsInts[7];
		this.restTicks = settingsInts[8];
	}

	private static byte[] settingsKey = new byte[] {};

	static {
		Settings.initSettingsText();
		Settings.initSettingsInts();
		instance = new Settings();
	}

	private static void initSettingsText() {
		if (settingsOpaque != Settings.settingsOpaque) {
			int j = Settings.settingsOpaque;
		}
		settingsText = Settings.decodeSettingsText(new byte[] {});
	}

	// Unpacks the int constants, four chars per value.
	private static void initSettingsInts() {
		if (settingsOpaque != Settings.settingsOpaque) {
			int j = Settings.settingsOpaque;
		}
		String s = Settings.settingsText;
		int i = s.length() / 4;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			ai[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}

		Settings.settingsInts = ai;
	}

	public static Settings getInstance() {
		if (settingsOpaque != Settings.settingsOpaque) {
			int j = Settings.settingsOpaque;
		}
		return Settings.instance;
	}

	// Decodes an encoded string constant; returns "" when the trailing checksum does not match.
	private static String decodeSettingsText(byte[] data) {
		if (settingsOpaque != Settings.settingsOpaque) {
			int j = Settings.settingsOpaque;
		}
		int j = data.length - 2;
		byte[] decoded = new byte[j];
		for (int k = 0; k < j; k++) {
			decoded[k] = (byte) ((data[k] & 0xff ^ k * 13 & 0xff ^ Settings.settingsKey[k * 7 + 3 & 0xf] & 0xff)
					- (Settings.settingsKey[k & 0xf] & 0xff));
		}

		int l = 0;
		for (int i1 = 0; i1 < j; i1++) {
			l = l * 31 + (decoded[i1] & 0xff) & 0xffff;
		}

		int j1 = (data[j] & 0xff) << 8 | data[j + 1] & 0xff;
		if (l != j1) {
			return "";
		}
		try {
			return new String(decoded, 0, j, "UTF-8");
		} catch (Exception _ex) {
			return "";
		}
	}

}
