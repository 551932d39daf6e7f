/*
 * Loading the class decodes its own embedded bytes into a private int pool, in the same way
 * LookupTables does. The constructor then passes numericPool[0] as the limit to both wrapLines
 * calls. Each instance keeps two wrapped string arrays plus a string array, a short array and a
 * short taken from its arguments; the arrays are stored by reference, not copied.
 */
package game17;

public final class StringRecord {
	private static String encodedText;

	private static int[] numericPool;

	private static int opaqueFlag;
	static {
		// Immediately decode into strings
		initEncodedText();
		
		// Parse numeric data from encoded pool
		decodeIntPool();
	}

	public short weight;
	public int kind;
	public String[] nameList;
	public short[] codeArray;
	public String[] titleList;
	public String[] aliasList;

	/**
	 * name is wrapped into titleList through fontF, and alias into nameList through digitFont. The
	 * static block has filled numericPool before any constructor can run.
	 */
	public StringRecord(final short id, final byte kind, final String name, final String alias, final String[] aliases, final short[] stepIdx, final short timeSlot) {
		this.kind = kind;
		this.titleList = BitmapFont.fontF.wrapLines(name, numericPool[0]);
		this.nameList = BitmapFont.digitFont.wrapLines(alias, numericPool[0]);
		this.aliasList = aliases;
		this.codeArray = stepIdx;
		this.weight = timeSlot;
	}

	private static java.lang.String decodeText(byte[] bytes) {
		if (opaqueFlag != opaqueFlag) {
		}

		final byte[] keyBytes = new byte[]{};
		final int len = bytes.length - 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			int km = keyBytes[(i * 7 + 3) & 15] & 255;
			int k = keyBytes[i & 15] & 255;
			out[i] = (byte)(((bytes[i] & 255) ^ ((i * 13) & 255) ^ km) - k & 255);
		}
		int chk = 0;
		for (int i = 0; i < len; i++) {
			chk = (chk * 31 + (out[i] & 255)) & 65535;
		}
		int expected = ((bytes[len] & 255) << 8) | (bytes[len + 1] & 255);
		if (chk != expected) return "";
		try {
			return new java.lang.String(out, 0, len, "UTF-8");
		} catch (java.lang.Exception ex) {
			return "";
		}
	}

	private static void initEncodedText() {
		if (opaqueFlag != opaqueFlag) {
		}

		byte[] bytes = new byte[]{};
		
		encodedText = decodeText(bytes);
	}

	private static void decodeIntPool() {
		if (opaqueFlag != opaqueFlag) {
		}

		java.lang.String encoded = encodedText;
		int count = encoded.length() / 4;
		numericPool = new int[count];
		for (int i = 0; i < count; i++) {
			numericPool[i] = (encoded.charAt(i * 4) << 24)
				| (encoded.charAt(i * 4 + 1) << 16)
				| (encoded.charAt(i * 4 + 2) << 8)
				| encoded.charAt(i * 4 + 3);
		}
	}

    /**
     * The constructor sets neither field, so both start at 0.
     */
    public int frameIndex;
    public int value;
}
