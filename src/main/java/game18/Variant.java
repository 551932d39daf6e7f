/*
 * Produces a label for one variant by filling the header's name template with its index. For
 * certain header counts the index is scaled by 1000 first, and the result is cached on first use.
 */
package game18;

public final class Variant {
	public Header header;
	public int index;
	private String labelCache;
	private static String blankText;

	private static void initStrings() {
		blankText = decodeString(new byte[]{});
	}

	static {
		// The text must be decoded before initIntTable parses it, hence this order.
		initStrings();
		initIntTable();
	}

	public final String label() {
		// The label is computed once, so later changes to index or header do not update it.
		if (this.labelCache == null) {
			// When header.count matches none of the first three table entries, the raw index is
			// inserted as an integer.
			if (this.header.count != intTable[0] && this.header.count != intTable[1] && this.header.count != intTable[2]) {
				this.labelCache = GameUtils.replaceAll(this.header.name, "#", String.valueOf(this.index));
			} else {
				// Otherwise the index is shown in thousandths: 1500 becomes 1.5 and 250 becomes
				// 0.25.
				float value = (float) this.index / 1000.0F;
				this.labelCache = GameUtils.replaceAll(this.header.name, "#", String.valueOf(value));
			}
		}

		return this.labelCache;
	}

	private static int[] intTable;

	// Packs every four characters of the table string into one int.
	private static void initIntTable() {
		String encoded = blankText;
		// Characters beyond the last full group of four are dropped.
		int count = encoded.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			// Each byte is XORed with index*13 and a key byte, then reduced by another key byte,
			// modulo 256.
			plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int index = 0; index < length; index++) {
			// A 16-bit rolling hash with multiplier 31, compared against the final two bytes.
			checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
