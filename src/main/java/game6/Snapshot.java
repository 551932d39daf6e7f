/*
 * Plain record of a titled entry with flags, mode, kind, level, note, owning list, count and slot,
 * stamped with the time it was built. Before the constructor runs, level, count and slot are
 * initialised from the first entry of a static int table. That table is built once at class load
 * by decoding a byte blob to text and packing the text four characters per int.
 */
package game6;

public final class Snapshot {
	public String       title   = "";
	public short        flags;
	public int level = decodedInts[0];
	public SyncedList   owner   = new SyncedList();
	public int  count   = decodedInts[0];
	public int  slot    = decodedInts[0];
	public String       note    = "";
	public short        mode;
	public byte         kind;
	public long         createdAt;
 
	/**
	 * Every field except createdAt is taken from the arguments, so each default, including the new
	 * SyncedList, is replaced on every construction.
	 */
	public Snapshot(String title, byte kind, short flags, short mode, int level, String note, SyncedList owner, int count, int slot) {
		this.title = title;
		this.flags = flags;
		this.mode  = mode;
		this.level = level;
		this.note  = note;
		this.owner  = owner;
		this.count   = count;
		this.slot    = slot;
		// Wall-clock milliseconds at construction.
		this.createdAt = System.currentTimeMillis();
		this.kind = kind;
	}

	// Decodes an obfuscated byte blob; yields "" when its trailing checksum does not match.
	private static String decodeString(byte[] data) {
		byte[] out = new byte[data.length - 2];
		byte[] key = new byte[]{};

		for (int i = 0; i < out.length; ++i) {
			out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int i = 0; i < out.length; ++i) {
			checksum = checksum * 31 + (out[i] & 255) & 0xffff;
		}

		int expected = (data[out.length] & 255) << 8 | data[out.length + 1] & 255;
		if (checksum != expected) {
			return "";
		} else {
			try {
				return new String(out, 0, out.length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	static {
		// Text must be decoded before the table is packed from it; both run before any instance
		// field initializer reads decodedInts.
		initText();
		initIntTable();
	}

	private static int opaqueSeed;
	private static int[] decodedInts;
	private static String decodedText;

	// Packs every four characters of the decoded text into one int.
	private static void initIntTable() {

		String text = decodedText;
		int     size = text.length() / 4;
		decodedInts = new int[size];

		for (int i = 0; i < size; ++i) {
			decodedInts[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
		}

	}

	private static void initText() {

		decodedText = decodeString(new byte[0]);
	}
}
