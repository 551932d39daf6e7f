/*
 * Holds one catalogue entry whose title and description are wrapped into arrays of lines when it
 * is built. The static initializer runs first: initDecodedString fills decodedString through
 * decodeString, and decodeIntTable packs that text into decodedInts. The constructor then passes
 * decodedInts[0] to both fonts as the wrap width.
 */
package game20;

public final class EntryRecord {

	public int kind;
	public String[] titles;
	public String[] descriptions;
	public String[] tags;
	public short[] ids;
	public short weight;

	public EntryRecord(short id, byte kind, String title, String description, String[] tags, short[] ids, short weight) {
		this.kind = kind;
		// Titles wrap with the small font and descriptions with the large one, both at the same
		// width, so the static initializer must have produced at least one packed int.
		this.titles = BitmapFont.fontSmall.splitLines(title, decodedInts[0]);
		this.descriptions = BitmapFont.fontLarge.splitLines(description, decodedInts[0]);
		this.tags = tags;
		this.ids = ids;
		this.weight = weight;
	}

	// Decodes the payload bytes; the last two bytes hold a checksum of the decoded payload.
	private static String decodeString(byte[] data) {
		if (sentinel != sentinel)
			return "";
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = {};
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF)
					- (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < buffer.length; i++)
			checksum = checksum * 31 + (buffer[i] & 0xFF) & 0xFFFF;
		// The stored value is read big-endian from the two trailing bytes, and a mismatch returns
		// an empty string rather than throwing.
		if (checksum != ((data[buffer.length] & 0xFF) << 8 | data[buffer.length + 1] & 0xFF))
			return "";
		try {
			return new String(buffer, 0, buffer.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initDecodedString() {
		if (sentinel != sentinel)
			return;
		decodedString = decodeString(new byte[] {});
	}

	// Packs every four characters of the decoded string into one int.
	private static void decodeIntTable() {
		if (sentinel != sentinel)
			return;
		String text = decodedString;
		// Integer division drops any one to three trailing characters, so a 10-character string
		// yields two ints.
		int length = text.length() / 4;
		decodedInts = new int[length];
		for (int i = 0; i < length; i++) {
			decodedInts[i] = text.charAt(i * 4) << 24
					| text.charAt(i * 4 + 1) << 16
					| text.charAt(i * 4 + 2) << 8
					| text.charAt(i * 4 + 3);
		}
	}

	private static int sentinel;

	private static String decodedString;
	private static int[] decodedInts;

	static {
		// decodeIntTable reads decodedString, so initDecodedString has to run before it.
		initDecodedString();
		decodeIntTable();
	}

    public int index;
    public int[] frames;
}
