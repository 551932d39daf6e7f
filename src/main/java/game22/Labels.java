/*
 * Provides a fixed list of names built once at class load and hands out copies of it. The static
 * block decodes a blank name and a packed integer table, then sizes the list from constants[1] and
 * puts blankName into three slots. copyNames is the only way out, so callers get a fresh array and
 * can't alter the shared list.
 */
package game22;

public final class Labels {
	static {
		initStrings();
		initConstants();
		// initConstants must have run first because the list size and slot indexes come from
		// constants; any slot not set stays null.
		String[] list = new String[Labels.constants[1]];
		final String blankName = Labels.blankName;
		list[Labels.constants[0]] = blankName;
		list[Labels.constants[2]] = blankName;
		list[Labels.constants[3]] = blankName;
		names = list;
	}
	
	private static int[] constants;
	private static String constantsSource;
	private static int guard;
	private static String blankName;

	private static final String[] names;

	private static void initStrings() {

		byte[] dec = new byte[] {  };
		blankName = decodeString(dec);
		dec = new byte[] {  };
		constantsSource = decodeString(dec);
	}

	private static String decodeString(byte[] bytes) {

		int len = bytes.length - 2;
		byte[] result = new byte[len];
		byte[] xormap = new byte[0];

		for(int i = 0; i < len; i++) {
			byte val = bytes[i];
			val ^= (byte) i * 13;
			val ^= xormap[(7 * i + 3) & 0xf];
			val -= xormap[(i) & 0xf];
			result[i] = val;
		}

		// calculate checksum without using crc
		int checksum = 0;
		for(int i = 0; i < len; ++i)
			checksum = 0xFFFF & (31 * checksum + (result[i] & 0xFF));

		if(checksum != (((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF)))
			return "";

		try {
			return new String(result, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}	

	private static void initConstants() {
		String constantSource = constantsSource;
		constants = new int[constantSource.length() / 4];
		for(int i = 0; i < constants.length; i++) {
			constants[i] = constantSource.charAt(i * 4) << 24 | constantSource.charAt(i * 4 + 1) << 16 | constantSource.charAt(i * 4 + 2) << 8 | constantSource.charAt(i * 4 + 3);
		}
	}

	/**
	 * A fresh array per call, so callers may change their copy without touching names; the copy
	 * spans names.length entries starting at constants[0] in both arrays.
	 */
	public static String[] copyNames() {

		String[] cp = new String[names.length];
		System.arraycopy(names, constants[0], cp, constants[0], names.length);
		return cp;
	}
}
