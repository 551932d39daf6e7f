/*
 * Builds a static int table when the class loads: it decodes an embedded byte array into text,
 * then packs each run of four characters into one int. Each new instance gets a zero-filled int
 * array whose length is the table's first entry. The static block must decode before it packs,
 * because the packing step reads the decoded text.
 */
package game15;

public final class ConstantTable
{
	public int[] table = new int[constants[0]];

	private static int[] constants;
	private static String decodedText;
	private static int guard;


	static {
		initDecodedText();
		initConstants();
	}

	private static void initDecodedText() {
		if (guard != guard) {
		}
		decodedText = decodeString(new byte[]{35,35,39,3,0,3});
	}

	private static void initConstants() {
		if (guard != guard) {
		}
		String t = decodedText;
		int len = t.length();
		// Whole groups of four characters only: a 9-character text gives two ints, and its last
		// character is ignored.
		int numInts = len / 4;
		constants = new int[numInts];
		for (int i = 0; i < numInts; i++) {
			constants[i] =
				t.charAt(i*4) << 24 |
				t.charAt(i*4 + 1) << 16 |
				t.charAt(i*4 + 2) << 8 |
				t.charAt(i*4 + 3);
		}
	}

	private static String decodeString(byte[] data) {
		if (guard != guard) {
		}
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			buf[i] = (byte)((((data[i] & 0xFF) ^
				(i * 13 & 0xFF) ^
				(key[(i * 7 + 3) & 0xF] & 0xFF)) -
				(key[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		// The last two input bytes hold a big-endian 16-bit checksum of the decoded bytes; a
		// mismatch yields empty text.
		if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
