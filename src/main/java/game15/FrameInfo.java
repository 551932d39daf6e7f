/*
 * Gives one item its sprite coordinates and frame duration, read from World's coordinate arrays at
 * the item's slot. The item's terrain kind picks which pair of arrays is used. At class load the
 * byte table is turned into a string, and that string into ints; entry 0 of those ints is the
 * fallback coordinate.
 */
package game15;

public final class FrameInfo {
	int spriteX;
	int spriteY;
	int frameTime;
	private static int[] intTable;
	private static String intTableData;

	static {
		// The order matters: initIntTable reads intTableData, which initStrings fills.
		initStrings();
		initIntTable();
	}

	/**
	 * Tests run in a fixed order (special, then in-set, then one), and the first true test wins
	 * even when several hold. Frame time is read by slot for every kind, so slot must be a valid
	 * index into World.frameTimes.
	 */
	public FrameInfo(MessageItem gameItem) {
		if (gameItem.isTerrainSpecial()) {
			spriteX = World.specialSpriteX[gameItem.slot];
			spriteY = World.specialSpriteY[gameItem.slot];
		} else if (gameItem.isTerrainInSet()) {
			spriteX = World.kindASpriteX[gameItem.slot];
			spriteY = World.kindASpriteY[gameItem.slot];
		} else if (gameItem.isTerrainOne()) {
			spriteX = World.terrainOneSpriteX[gameItem.slot];
			spriteY = World.terrainOneSpriteY[gameItem.slot];
		} else {
			// Items of none of the three kinds get table entry 0 for both x and y.
			spriteX = intTable[0];
			spriteY = intTable[0];
		}

		frameTime = World.frameTimes[gameItem.slot];
	}

	private static void initStrings() {
		byte[] intTableBytes = new byte[]{-114, -70, 69, 8, 0, 0};
		intTableData = decodeString(intTableBytes);
	}

	// Packs every four chars of the decoded table string into one int.
	private static void initIntTable() {
		String tableString = intTableData;
		// Chars beyond the last full group of four are dropped.
		int intCount = tableString.length() / 4;
		intTable = new int[intCount];

		for (int i = 0; i < intCount; ++i) {
			// Each char lands in its own 8-bit lane, so a char above 255 would spill into the next
			// lane. Example: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
			intTable[i] = (tableString.charAt(i * 4) << 24) |
			(tableString.charAt(i * 4 + 1) << 16) |
			(tableString.charAt(i * 4 + 2) << 8) |
			(tableString.charAt(i * 4 + 3));
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the result.
	private static String decodeString(byte[] bytes) {
		byte[] decoded = new byte[bytes.length - 2];
		byte[] key = {};

		for (int i = 0; i < decoded.length; i++) {
			int decoded_element = bytes[i] & 0xFF;
			// Each byte is XORed with a position term (i * 13, low 8 bits), then XORed with one
			// key byte and has another subtracted; both key bytes are picked by position mod 16.
			decoded_element ^= i * 13 & 0xFF;
			decoded_element ^= key[i * 7 + 3 & 0xF] & 0xFF;
			decoded_element -= key[i & 0xF] & 0xFF;
			decoded[i] = (byte) decoded_element;
		}

		int checksum = 0;
		for (int i = 0; i < decoded.length; i++) {
			// Rolling hash with multiplier 31, cut to 16 bits. Example: decoded bytes 1, 2 give 1
			// * 31 + 2 = 33, so the trailer would be 0x00, 0x21.
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int packed = ((bytes[decoded.length] & 0xFF) << 8) | (bytes[decoded.length + 1] & 0xFF);
		if (checksum != packed) return "";

		try {
			return new String(decoded, 0, decoded.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
