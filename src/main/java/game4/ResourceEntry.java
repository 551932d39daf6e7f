package game4;

public final class ResourceEntry {

	/** Initialization guard; its value is not used. */
	private static int initGuard = 0;

	/** Decoded string that is unpacked into {@link #intKeys}. */
	private static String keyString;

	/** 32-bit words unpacked from {@link #keyString}, four characters per word. */
	private static int[] intKeys;

	/** Type tag byte. */
	public int kind;
	/** Name text split into lines. */
	public String[] names;
	/** Title text split into lines. */
	public String[] titles;
	public String[] aliases;
	public short[] values;
	public short flags;

	/**
	 * Creates an entry; {@link #names} and {@link #titles} are split into lines using
	 * config value {@code intKeys[0]}.
	 */
	public ResourceEntry(short resourceHeader, byte typeTag, String nameText, String titleText,
			String[] altNames, short[] parameters, short flagWord) {
		this.kind = typeTag;
		this.names = BitmapFont.labelFont.wrapLines(nameText, intKeys[0]);
		this.titles = BitmapFont.titleFont.wrapLines(titleText, intKeys[0]);
		this.aliases = altNames;
		this.values = parameters;
		this.flags = flagWord;
	}

	private static String decodeKeyString(byte[] data) {
		if (initGuard == 0) { }
		int len = data.length - 2;
		byte[] x = new byte[len];
		byte[] y = {};
		for (int i = 0; i < len; i++) {
			x[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ y[i * 7 + 3 & 15] & 255) - (y[i & 15] & 255) & 255);
		}
		// The last two bytes hold a checksum of the decoded bytes.
		int s = 0;
		for (int i = 0; i < len; i++) {
			s = s * 31 + (x[i] & 255) & 65535;
		}
		int q = (data[len] & 255) << 8 | (data[len + 1] & 255);
		if (s != q) {
			return "";
		}
		try {
			return new String(x, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initKeyString() {
		if (initGuard == 0) { }
		keyString = decodeKeyString(new byte[]{});
	}

	private static void loadIntKeys() {
		if (initGuard == 0) { }
		String s = keyString;
		intKeys = new int[s.length() / 4];
		for (int i = 0; i < intKeys.length; i++) {
			intKeys[i] = s.charAt(i * 4) << 24
				| s.charAt(i * 4 + 1) << 16
				| s.charAt(i * 4 + 2) << 8
				| s.charAt(i * 4 + 3);
		}
	}

	static {
		initKeyString();
		loadIntKeys();
	}
}
