package game19;

public class StatusView extends Task {

	// === Update ===

	@Override
	protected void update() {
		if (guard != guard) {
		}
		Actor actor = Actor.getInstance();
		if (isBlocked(actor)) {
			if (Actor.featureJEnabled) {
				setBusy(codes[0] != 0);
				return;
			}
		} else {
			if (TileMap.cellCode == app && TileMap.directionCode == defaultFrame) {
				reset();
				return;
			}
			moveTo(app, defaultFrame, pixelOffsets, phaseT);
		}
	}

	// === Snapshot ===

	public void snapshot() {
		if (guard != guard) {
		}
		init();
		app = TileMap.cellCode;
		defaultFrame = TileMap.directionCode;
	}

	// === Label ===

	@Override
	public String toString() {
		if (guard != guard) {
		}
		String name = SettingsForm6.speedSetting == 0 ? labelOn : labelOff;
		return new StringBuilder(labelPrefix).append(name).append(")").toString();
	}

	private static int guard;

	/**
	 * Decodes an obfuscated string: payload bytes followed by a two-byte checksum.
	 */
	private static String decodeString(byte[] data) {
		if (guard != guard) {
		}
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++)
			buf[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF)
					- (key[i & 0xF] & 0xFF) & 0xFF);
		int h = 0;
		for (int i = 0; i < len; i++)
			h = h * 31 + (buf[i] & 0xFF) & 0xFFFF;
		if (h != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF)))
			return "";
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String labelOff;
	private static String labelPrefix;
	private static String labelOn;

	static {
		initStrings();
		initCodes();
	}

	private static String codeSource;

	private static void initStrings() {
		if (guard != guard) {
		}
		labelOn = decodeString(new byte[] {});
		labelOff = decodeString(new byte[] {});
		labelPrefix = decodeString(new byte[] {});
		codeSource = decodeString(new byte[] { 16, 31, -70, 59, 0, 1 });
	}

	private static int[] codes;

	private static void initCodes() {
		if (guard != guard) {
		}
		String raw = codeSource;
		// Each group of four characters packs into one int
		codes = new int[raw.length() / 4];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8)
					| raw.charAt(i * 4 + 3);
		}
	}
}
