/*
 * Allocates an empty tile array whose length depends on the width passed to the constructor. The
 * lengths come from sizeTable, which the static block builds at class load: initEncodedSizes
 * decodes a byte table into encodedSizes, and initSizeTable packs that string four characters per
 * int. The constructor compares width against zero and against chosen table entries and creates no
 * Tile3 objects, so every slot starts null.
 */
package game13;

public final class TileMap2 {
	public Tile3[] tiles;

	public TileMap2(int width) {
		// These are independent ifs and not else-if, so when width equals several compared entries
		// the last match decides the length, and a width that matches none leaves tiles null.
		if (width == 0) {
			this.tiles = new Tile3[sizeTable[0]];
		}

		if (width == sizeTable[1]) {
			this.tiles = new Tile3[sizeTable[2]];
		}

		if (width == sizeTable[3]) {
			this.tiles = new Tile3[sizeTable[4]];
		}

		if (width == sizeTable[5]) {
			// Takes its length from sizeTable[3], the same entry the previous check compares width
			// against.
			this.tiles = new Tile3[sizeTable[3]];
		}
	}

	private static int[] sizeTable;
	private static String encodedSizes;

	private static void initEncodedSizes() {
		byte[] src = new byte[26];
		src[0] = (byte) -5;
		src[1] = (byte) 100;
		src[2] = (byte) -33;
		src[3] = (byte) -114;
		src[4] = (byte) 3;
		src[5] = (byte) 80;
		src[6] = (byte) 4;
		src[7] = (byte) -60;
		src[8] = (byte) -59;
		src[9] = (byte) 90;
		src[10] = (byte) 1;
		src[11] = (byte) 86;
		src[12] = (byte) -37;
		src[13] = (byte) -70;
		src[14] = (byte) -2;
		src[15] = (byte) 47;
		src[16] = (byte) 43;
		src[17] = (byte) -76;
		src[18] = (byte) 47;
		src[19] = (byte) 88;
		src[20] = (byte) 51;
		// Index 21 is never assigned and keeps the array default of zero.
		src[22] = (byte) 84;
		src[23] = (byte) -74;
		src[24] = (byte) -56;
		src[25] = (byte) 42;
		encodedSizes = decode(src);
	}

	// Packs every four characters of the decoded string into one int.
	private static void initSizeTable() {
		String encoded = encodedSizes;
		// Integer division drops a trailing remainder, so 26 input bytes minus 2 checksum bytes
		// give 24 decoded bytes; if those form 24 characters, that yields 6 ints.
		sizeTable = new int[encoded.length() / 4];
		for (int index = 0; index < sizeTable.length; ++index) {
			sizeTable[index] = (encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8
					| encoded.charAt(index * 4 + 3));
		}
	}

	// Decodes an obfuscated byte array; the last two bytes hold a checksum of the result.
	private static String decode(final byte[] bytes) {
		final byte[] xorKey = {};
		final int length = bytes.length - 2;
		final byte[] decoded = new byte[length];
		for (int i = 0; i < length; i++) {
			int value = bytes[i] & 0xFF;

			value ^= (i * 13) & 0xFF;
			value ^= xorKey[(i * 7 + 3) & 0xF] & 0xFF;
			value -= xorKey[i & 0xF] & 0xFF;

			decoded[i] = (byte) value;
		}

		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = 31 * checksum + (decoded[i] & 0xFF);
		}

		checksum &= 0xFFFF;

		if (checksum != ((bytes[length] & 0xFF) << 8 | bytes[length + 1] & 0xFF)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		// Order matters here, because initSizeTable reads encodedSizes and would find it null if
		// run first.
		TileMap2.initEncodedSizes();
		TileMap2.initSizeTable();
	}

	private static int guardA;
}
