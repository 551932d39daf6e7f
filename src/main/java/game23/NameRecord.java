/*
 * Holds one record's kind, rank, split label and alias arrays, tags and short codes, all set in
 * the constructor. At class load, initData runs the embedded byte array through decodeStrings,
 * which repeats LookupTables.decodeText step for step, and loadNumbers packs the text four chars
 * per int as LookupTables.loadNumberTable does. The constructor then passes numbers[0] as the
 * second argument of BitmapFont.splitText for both the labels and the aliases text.
 */
package game23;

public final class NameRecord {
	
	public int kind;
	public short rank;
	public String[] labels;
	public String[] aliases;
	public String[] tags;
	public short codes[];

	private static int guard;
	private static String encodedStrings;
	private static int[] numbers;
	
	static {
		initData();
		loadNumbers();
	}
	
	/**
	 * tags and extra are stored as the caller's own arrays, not copies, so later changes the
	 * caller makes to them show here; the byte hi widens to int for kind.
	 */
	public NameRecord(final short q, final byte hi, final String labels, final String aliases, final String tags[], final short extra[], final short rank) {
		kind = hi;
		this.labels = BitmapFont.labelFont.splitText(labels, numbers[0]);
		this.aliases = BitmapFont.aliasFont.splitText(aliases, numbers[0]);
		this.tags = tags;
		codes = extra;
		this.rank = rank;
	}
	
	private static String decodeStrings(final byte key[]) {
		final int len = key.length - 2;
		final byte decoded[] = new byte[len];
		final byte xorKey[] = new byte[]{};
		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) ((((key[i] & 0x00FF) ^ (i * 13 & 0x00FF) ^ (xorKey[i * 7 + 3 & 15] & 0x00FF)) - (xorKey[i & 15] & 0x00FF)) & 0x00FF);
		}
		int crc2 = 0;
		for (int i = 0; i < len; i++) {
			crc2 = crc2 * 31 + (decoded[i] & 0x00FF) & 0xFFFF;
		}
		if (crc2 != ((key[len] & 0x00FF) << 8 | key[len + 1] & 0x00FF)) {
			return "";
		}
		final String result;
		try {
			result = new String(decoded, 0, len, "UTF-8");
		}
		catch (final Exception e) {
			return "";
		}
		return result;
	}
	
	
	private static void initData() {
		
		
		// Encoded payload
		final byte bytes[] = new byte[]{};

		encodedStrings = decodeStrings(bytes);
	}
	
	
	// Packs each group of four characters into one int.
	private static void loadNumbers() {
		// Must run after initData; the constructor's read of numbers[0] needs at least four chars
		// here.
		final String text = encodedStrings;
		
		final int len = text .length();
		numbers = new int[len / 4];
		for (int i = 0; i < len / 4; i++) {
			numbers[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8)
					| text.charAt(i * 4 + 3);
		}
	}
}
