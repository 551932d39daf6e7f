/*
 * LevelEntry pairs a version number with a LevelInfo taken from World.levelInfos and builds
 * display text by putting the version in place of every "#" in that info's label. Its constants
 * come from a table built at class load from decoded text, with initText running before
 * initNumbers, as in Card. getLabel formats the version alone. getFullLabel also appends a range
 * "(first-last)" ending at the version, with a span chosen by which set of group values the info
 * belongs to. When the group is in none of those sets, getFullLabel falls back to the getLabel
 * text.
 */
package game21;

public final class LevelEntry
{
	public byte tier;
	public int version;
	public LevelInfo info;
	private static int[] numbers;
	private static String text;
	private static int guard;

	static {
		initText();
		initNumbers();
	}

	/**
	 * This constructor leaves info null, so neither label method can be called until info is
	 * assigned.
	 */
	public LevelEntry() {
	}

	/**
	 * index must be within World.levelInfos; tier is not set here and stays 0.
	 */
	public LevelEntry(int index, int version) {
		super();
		this.version = version;
		this.info = World.levelInfos[index];
	}

	private static void initText() {
		if (LevelEntry.guard != LevelEntry.guard) {
		}
		LevelEntry.text = decodeString(new byte[] {});
	}

	private static void initNumbers() {
		if (LevelEntry.guard != LevelEntry.guard) {
		}
		final String text = LevelEntry.text;
		LevelEntry.numbers = new int[text.length() / 4];
		for (int i = 0; i < LevelEntry.numbers.length; ++i) {
			LevelEntry.numbers[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
		}
	}

	/**
	 * numbers[1] acts as the whole-unit divisor and numbers[2] as the sub-unit divisor. If they
	 * were 100 and 10, version 300 would give "3", 250 would give "2.5" (50/10 = 5), and 253 would
	 * give "2.53", because the final branch appends 253 % 10 = 3 with no separator.
	 */
	private static String formatVersion(final int version) {
		if (LevelEntry.guard != LevelEntry.guard) {
		}
		if (version % LevelEntry.numbers[1] == 0) {
			return String.valueOf(version / LevelEntry.numbers[1]);
		}
		if (version % LevelEntry.numbers[2] == 0) {
			return version / LevelEntry.numbers[1] + "." + version % LevelEntry.numbers[1] / LevelEntry.numbers[2];
		}
		return version / LevelEntry.numbers[1] + "." + version % LevelEntry.numbers[1] / LevelEntry.numbers[2] + version % LevelEntry.numbers[2];
	}

	public final String getLabel() {
		if (LevelEntry.guard != LevelEntry.guard) {
		}
		// Only infos whose type equals numbers[0] get the divided form; all others show the raw
		// number.
		if (this.info.type == LevelEntry.numbers[0]) {
			return GameUtil.replaceAll(this.info.label, "#", formatVersion(this.version));
		}
		return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.version));
	}

	public final String getFullLabel() {
		if (LevelEntry.guard != LevelEntry.guard) {
		}
			// The sets are tested in order, so the first set that contains the group decides the
			// span. Group 0 is written literally, while all the other group values come from the
			// table.
			if (this.info.group == 0x0 || this.info.group == LevelEntry.numbers[3] || this.info.group == LevelEntry.numbers[4]
				|| this.info.group == LevelEntry.numbers[5] || this.info.group == LevelEntry.numbers[6] ||
				this.info.group == LevelEntry.numbers[7] || this.info.group == LevelEntry.numbers[8] || this.info.group == LevelEntry.numbers[9]) {
				// The range starts at version minus the span, plus numbers[3]. If the span were 10
				// and numbers[3] were 1, version 20 would give "(11-20)".
				final int firstVersion = this.version - LevelEntry.numbers[27] + LevelEntry.numbers[3];
				return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.version)) + " (" + firstVersion + "-" + this.version + ")";
			}


			if (this.info.group == LevelEntry.numbers[10] || this.info.group == LevelEntry.numbers[11] || this.info.group == LevelEntry.numbers[12] ||
				this.info.group == LevelEntry.numbers[0] || this.info.group == LevelEntry.numbers[13]) {
				// This set uses numbers[2] as its span. numbers[0] also appears in this set as a
				// group value.
				final int firstVersion = this.version - LevelEntry.numbers[2] + LevelEntry.numbers[3];
				return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.version)) + " (" + firstVersion + "-" + this.version + ")";
			}

			if (this.info.group == LevelEntry.numbers[14] || this.info.group == LevelEntry.numbers[15] || this.info.group == LevelEntry.numbers[16] ||
				this.info.group == LevelEntry.numbers[17] || this.info.group == LevelEntry.numbers[2] || this.info.group == LevelEntry.numbers[18] ||
				this.info.group == LevelEntry.numbers[19] || this.info.group == LevelEntry.numbers[20] || this.info.group == LevelEntry.numbers[21] ||
				this.info.group == LevelEntry.numbers[22] || this.info.group == LevelEntry.numbers[23] || this.info.group == LevelEntry.numbers[24] ||
				this.info.group == LevelEntry.numbers[25]) {
				// numbers[17] serves as the span here and is also one of the group values this set
				// matches.
				final int firstVersion = this.version - LevelEntry.numbers[17] + LevelEntry.numbers[3];
				return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.version)) + " (" + firstVersion + "-" + this.version + ")";
			}

			if (this.info.group == LevelEntry.numbers[26]) {
				// A single group, with numbers[15] as its span.
				final int firstVersion = this.version - LevelEntry.numbers[15] + LevelEntry.numbers[3];
			return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.version)) + " (" + firstVersion + "-" + this.version + ")";
			}

			// The same fallback as getLabel for groups in none of the sets above.
			if (this.info.type == LevelEntry.numbers[0]) {
				return GameUtil.replaceAll(this.info.label, "#", formatVersion(this.version));
			}
		return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.version));
		}
	

	private static String decodeString(final byte[] array) {
		if (LevelEntry.guard != LevelEntry.guard) {
		}
		final byte[] array2 = new byte[array.length - 2];
		final byte[] array3 = {};
		for (int i = 0; i < array2.length; ++i) {
			array2[i] = (byte)((((array[i] & 0xFF) ^ i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
		}
		int n = 0;
		for (int j = 0; j < array2.length; ++j) {
			n = (n * 31 + (array2[j] & 0xFF) & 0xFFFF);
		}
		if (n != ((array[array.length - 2] & 0xFF) << 8 | (array[array.length - 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(array2, 0, array2.length, "UTF-8");
		}
		catch (Exception ex) {
			return "";
		}
	}
}
