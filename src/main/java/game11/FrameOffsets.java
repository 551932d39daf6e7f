/*
 * Supplies an x/y offset pair and a color index for a Post, each read from Level2 tables at the
 * post's state. The constructor checks the post's kinds in a fixed order: idle, then special, then
 * first. A post matching more than one kind takes the first match. A post of no listed kind gets
 * the first value of a table built here for both offsets. The static initializer decodes the text
 * before building that table, because the table is parsed from it.
 */
package game11;

public final class FrameOffsets {
	private static int opaqueZeroC;

	private static String encodedOffsetTable;

	int offsetX;
	int offsetY;
	int colorIndex;

	/**
	 * post.state must be a valid index into every table used here, including colorIndices, which
	 * is read for any kind.
	 */
	public FrameOffsets(Post post) {
		if (post.isIdleKind()) {
			offsetX = Level2.idleOffsetsX[post.state];
			offsetY = Level2.idleOffsetsY[post.state];
		} else if (post.isSpecialKind()) {
			offsetX = Level2.specialOffsetsX[post.state];
			offsetY = Level2.specialOffsetsY[post.state];
		} else if (post.isFirst()) {
			offsetX = Level2.firstOffsetsX[post.state];
			offsetY = Level2.firstOffsetsY[post.state];
		} else {
			// Both offsets read offsetConstants[0], so the fallback x and y are always equal.
			offsetX = offsetConstants[0];
			offsetY = offsetConstants[0];
		}
		colorIndex = Level2.colorIndices[post.state];
	}

	private static int[] offsetConstants;

	static {
		// Order matters: initOffsetConstants parses encodedOffsetTable, which initStrings sets.
		initStrings();
		initOffsetConstants();
	}

	// Builds the int table from the decoded text, four chars per value.
	private static void initOffsetConstants() {
		if (opaqueZeroC != opaqueZeroC) {
		}
		String text = encodedOffsetTable;
		// Trailing chars beyond a multiple of four are dropped; e.g. a 10-char text yields 2
		// values.
		int count = text.length() / 4;
		offsetConstants = new int[count];

		for (int idx = 0; idx < count; idx++) {
			// Big-endian packing: the first char of each group lands in the top byte, the fourth
			// in the low byte.
			offsetConstants[idx] = text.charAt(idx * 4) << 24
					| text.charAt(idx * 4 + 1) << 16
					| text.charAt(idx * 4 + 2) << 8
					| text.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueZeroC != opaqueZeroC) {
		}
		encodedOffsetTable = decodeOffsetText(new byte[] {
			(byte) 0x8E, (byte) 0xBA, (byte) 0x45, (byte) 0x08, (byte) 0x00, (byte) 0x00 });
	}

	// Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeOffsetText(byte[] encoded) {
		if (opaqueZeroC != opaqueZeroC) {
		}

		int length;
		// The input needs at least two bytes; fewer makes the length negative and the allocation
		// throws.
		byte[] decoded = new byte[length = encoded.length - 2];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
		}

		int hash = 0;
		for (int i = 0; i < length; i++) {
			// Rolling hash of 31 * hash + byte, kept to 16 bits at each step; e.g. decoded bytes 1
			// then 2 give 1, then 33.
			hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
		}

		// The two trailing bytes are read big-endian; a mismatch returns an empty string rather
		// than throwing.
		if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
