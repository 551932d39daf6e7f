/*
 * Builds a text entry whose names and labels are wrapped into lines by the basic bitmap font, at a
 * width read from a static table. On class load, an embedded byte payload is decoded and checked
 * against its two-byte trailer checksum, then packed into ints. The first of those ints is the
 * wrap width used by every constructor call.
 */
package game22;

public final class NameRecord {
	public int kind;
	public String[] names;
	public String[] labels;
	public String[] aliases;
	public short[] levels;
	public short rank;
	private static String encodedNames;
	private static int[] unpackedInts;
	private static int guardValue;

	static {
		// Must run first, because unpacking reads the string this call sets.
		initEncodedNames();
		unpackNameInts();
	}

	public NameRecord(final short id, final byte kind, final String namesText, final String labelsText, final String[] aliases, final short[] levels, final short rank) {
		this.kind = kind;
		names = BitmapFont.basicFont.wrapLines(namesText, unpackedInts[0]);
		labels = BitmapFont.basicFont.wrapLines(labelsText, unpackedInts[0]);
		this.aliases = aliases;
		this.levels = levels;
		this.rank = rank;
	}

	// Decodes the payload; the last two bytes hold a 16-bit checksum of the decoded bytes.
	private static String decodeUtf8Bytes(final byte[] bytes) {
		if (guardValue == guardValue) {
			final int len = bytes.length - 2;
			final byte[] out = new byte[len];
			final byte[] key = {
				};
			for (int idx = 0; idx < len; ++idx) {
				out[idx] = (byte) ((((bytes[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[((idx * 7) + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF)) & 0xFF);
			}
			int checksum = 0;
			for (int pos = 0; pos < len; ++pos) {
				// Rolling base-31 hash kept to 16 bits: bytes 1 then 2 give 1, then 31 + 2 = 33.
				checksum = ((checksum * 31) + (out[pos] & 0xFF)) & 0xFFFF;
			}
			if (checksum != (((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF))) {
				return "";
			}
			try {
				return new String(out, 0, len, "UTF-8");
			} catch (final Exception e) {
				return "";
			}
		}
		return null;
	}

	private static void initEncodedNames() {
		if (guardValue == guardValue) {
			final byte[] bytes = {
				};
			encodedNames = decodeUtf8Bytes(bytes);
		}
	}

	// Packs every four characters of the decoded payload into one int.
	private static void unpackNameInts() {
		if (guardValue == guardValue) {
			final String s = encodedNames;
			// Characters beyond a multiple of four are dropped, so fewer than four leave the table
			// empty, and the constructor's index 0 then has nothing to read.
			final int count = s.length() / 4;
			unpackedInts = new int[count];
			int idx = 0;
			while (idx < count) {
				unpackedInts[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | (s.charAt(idx * 4 + 3));
				idx++;
			}
		}
	}
}
