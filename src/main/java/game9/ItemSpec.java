/*
 * Builds a record of an item's kind, size, offset, label, level and visibility, where the kind is
 * looked up in a static int table that is decoded once when the class loads. The static block
 * fills encodedStrings first and then packs it into numericTable, so the table exists before any
 * constructor runs.
 */
package game9;

public final class ItemSpec {

	public ItemSpec(int kind, int width, int extra, String name, int binSize, boolean dynamic) {
		// Kinds 0 to 6 each pick the table entry at the same index; any other kind matches no case
		// and leaves the field at its default 0.
		switch (kind) {
			case 0:
				this.kind = numericTable[0];
				break;
			case 1:
				this.kind = numericTable[1];
				break;
			case 2:
				this.kind = numericTable[2];
				break;
			case 3:
				this.kind = numericTable[3];
				break;
			case 4:
				this.kind = numericTable[4];
				break;
			case 5:
				this.kind = numericTable[5];
				break;
			case 6:
				this.kind = numericTable[6];
				break;
		}
		this.size = width;
		this.offset = extra;
		this.label = name;
		this.level = binSize;
		this.visible = dynamic;
	}

	public String label;
	public int size;
	public int offset;
	public int level;
	public boolean visible;
	public int count;
	public int kind;
	private static int[] numericTable = null;
	// Packs every four chars of the decoded string into one int.
	private static void initNumericTable() {
		String source = encodedStrings;
		int size = source.length() / 4;
		numericTable = new int[size];
		for (int i = 0; i < size; i++) {
			numericTable[i] = (source.charAt(i << 2) << 24) | (source.charAt((i << 2) + 1) << 16)
					| (source.charAt((i << 2) + 2) << 8) | source.charAt((i << 2) + 3);
		}
	}
	private static String encodedStrings = null;
	private static void initEncodedStrings() {
		encodedStrings = decodeBytes(new byte[] { 126, 0x0B, 79, 48, 0x13, 31, 63, 91, -79, 86, 0x1E, -65, -13, -10, -29, 0x02, -82, -39, -1, 35, -86, 79, 109, 105, -94, -124, -50, 109, -59, 0, -76, 82, -62, 0x0C, 106, 87 });
	}
	// Decodes the data; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeBytes(byte[] data) {
		int size = data.length - 2;
		byte[] decoded = new byte[size];
		byte[] key = new byte[] {};
		for (int i = 0; i < size; i++) {
			int msg = data[i] & 0xFF;
			// The first mask depends only on the position; for example, index 2 gives 26.
			int sync = (i * 13) & 0xFF;
			msg ^= sync;
			msg ^= key[(i * 7 + 3) & 0xF] & 0xFF;
			int val = (msg - (key[i & 0xF] & 0xFF)) & 0xFF;
			decoded[i] = (byte) val;
		}
		int check = 0;
		for (int i = 0; i < size; i++) {
			// This is a 16-bit rolling hash: decoded bytes {1, 2} give 1, then 1*31+2 = 33.
			check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is read big-endian from the two trailing bytes.
		int expected = ((data[size] & 0xFF) << 8) | (data[size + 1] & 0xFF);
		if (check != expected)
			return "";
		try {
			return new String(decoded, 0, size, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		initEncodedStrings();
		initNumericTable();
	}
}
