/*
 * Holds one ticker message: its text, the font that draws it, and a display time. At class load
 * the static block rebuilds an int table from an encoded byte array, and the one-argument
 * constructor takes its default time from the first entry of that table.
 */
package game22;

public final class HistoryEntry {
	BitmapFont style;
	public String text;
	public int time;

	
	private static int constants[];
	
	private static String encodedData ;
	
	private static void initConstants(){		
		final String decodeString = encodedData ;
		// Every four characters pack into one int, first character in the top byte, so any one to
		// three trailing characters are dropped.
		int[] c = new int[decodeString.length()/4];
		constants = c;
		for(int i = 0 ; i < c.length ; i ++){
			c[i] = (decodeString.charAt(i*4)  << 24) | (decodeString.charAt(i*4+1) << 16) |
			(decodeString.charAt(i*4+2) << 8) | (decodeString.charAt(i*4+3) );
		}
	}
	static {
		initEncodedData();
		initConstants();
	}

	public HistoryEntry(final String text) {
		style = BitmapFont.basicFont;
		this.text = text;
		time = constants[0];
	}

	public HistoryEntry(final String text, final BitmapFont style, final int time) {
		this.style = style;
		this.text = text;
		this.time = time;
	}

	private static void initEncodedData() {
		
		byte bytes[];
		(bytes = new byte[6])[0] = -90;
		bytes[1] = -81;
		bytes[2] = 19;
		bytes[3] = 31;
		bytes[5] = 20;
		encodedData = decodeString(bytes);
	}

	private static String decodeString(final byte[] string) {
		
		final int count = string.length - 2;
		final byte[] sawp = new byte[count];
		final byte key[] = new byte[]{};
		for (int j = 0; j < count; j++) {
			sawp[j] = (byte) ((((string[j] & 255)
					^ (((j * 13) & 255)
							^ (key[(((j * 7) + 3) & 15)] & 255)))
					- (key[(j & 15)] & 255)) & 255);
		}
		int cs = 0;
		for (int j = 0; j < count; j++) {
			cs = ((cs * 31) + (sawp[j] & 255)) & 65535;
		}
		// The last two input bytes hold the expected checksum, high byte first. On a mismatch the
		// result is an empty string, as it is if the conversion below throws.
		if (cs != (((string[count] & 255) << 8) | (string[(count + 1)] & 255))) {
			return "";
		}
		try {
			return new String(sawp, 0, count, "UTF-8");
		} catch (final Exception ex) {
			return "";
		}
	}
}
