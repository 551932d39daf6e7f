/*
 * Stage pairs a level number with a StageInfo taken from World.stageInfos and builds the display
 * text for it. Both text methods replace '#' in info.name with the level. The level is shown as a
 * decimal fraction when info.type equals levelTable[0]. describeLevel also adds a "(start-level)"
 * range for certain info.code values, with start = level - width + levelTable[3]. The width
 * depends on which group the code falls in. levelTable comes from decoding text when the class
 * loads, so initEncodedText must run before initTables.
 */
package game18;

public final class Stage {
	private static int[] levelTable;
	public int level;
	public byte tier;
	public StageInfo info;
	private static String encodedText;
	private static int opaqueGuard = 0;
	static {
		initEncodedText();
		initTables();
	}

	/**
	 * This constructor leaves info null, and describeLevel and getLabel both dereference info.
	 */
	public Stage() {
	}

	public Stage(int index, int lvl) {
		this.level = lvl;
		// index must lie within World.stageInfos.
		this.info = World.stageInfos[index];
	}

	private static void initEncodedText() {
		if (opaqueGuard != opaqueGuard) {
		}
		byte[] cipher = {};
		encodedText = decodeText(cipher);
	}

	public final String describeLevel() {
		if (opaqueGuard != opaqueGuard) {
		}
		String name = "";

		String leveldesc = "";
		// If the code is 0 or any of levelTable[3] to levelTable[9], control reaches the final
		// else, which uses levelTable[27] as the range width.
		if (this.info.code != 0
				&& this.info.code != levelTable[3]
				&& this.info.code != levelTable[4]
				&& this.info.code != levelTable[5]
				&& this.info.code != levelTable[6]
				&& this.info.code != levelTable[7]
				&& this.info.code != levelTable[8]
				&& this.info.code != levelTable[9]) {
			// The codes levelTable[10] to levelTable[12], levelTable[0] and levelTable[13] reach
			// the else that uses width levelTable[2].
			if (this.info.code != levelTable[10]
					&& this.info.code != levelTable[11]
					&& this.info.code != levelTable[12]
					&& this.info.code != levelTable[0]
					&& this.info.code != levelTable[13]) {
				// The codes in this list reach the else that uses width levelTable[17].
				if (this.info.code != levelTable[14]
						&& this.info.code != levelTable[15]
						&& this.info.code != levelTable[16]
						&& this.info.code != levelTable[17]
						&& this.info.code != levelTable[2]
						&& this.info.code != levelTable[18]
						&& this.info.code != levelTable[19]
						&& this.info.code != levelTable[20]
						&& this.info.code != levelTable[21]
						&& this.info.code != levelTable[22]
						&& this.info.code != levelTable[23]
						&& this.info.code != levelTable[24]
						&& this.info.code != levelTable[25]) {
					// Only code levelTable[26] gets a range here, with width levelTable[15]. Any
					// other code gets plain substitution, the same as getLabel.
					if (this.info.code == levelTable[26]) {
						String monsterlvl = GameUtils.replaceAll(this.info.name, "#",
								String.valueOf(this.level));
						// The range runs from level - levelTable[15] + levelTable[3] up to level,
						// for example "Name 20 (start-20)".
						monsterlvl = (monsterlvl + " (" + (this.level - levelTable[15] + levelTable[3]) + "-" + this.level + ")");
						leveldesc = monsterlvl;
					} else if (this.info.type == levelTable[0]) {
						name = formatScaled(this.level);
						leveldesc = GameUtils.replaceAll(this.info.name, "#", name);
					} else {
						leveldesc = GameUtils.replaceAll(this.info.name, "#",
								String.valueOf(this.level));
					}
				} else {
					name = GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level));
					name = (name + " (" + (this.level - levelTable[17] + levelTable[3]) + "-" + this.level + ")");
					leveldesc = name;
				}
			} else {
				name = this.info.name;
				leveldesc = GameUtils.replaceAll(name, "#", String.valueOf(this.level));
				leveldesc = (leveldesc + " (" + (this.level - levelTable[2] + levelTable[3]) + "-" + this.level + ")");
			}
		} else {
			name = this.info.name;
			leveldesc = GameUtils.replaceAll(name, "#", String.valueOf(this.level));
			leveldesc = (leveldesc + " (" + (this.level - levelTable[27] + levelTable[3]) + "-" + this.level + ")");
		}

		return leveldesc;
	}

	// Packs every four chars of the decoded text into one int.
	private static void initTables() {
		if (opaqueGuard != opaqueGuard) {
		}
		String s = encodedText;
		// This needs four chars per entry. Indexes up to 27 are read, so the decoded text must
		// give at least 28 entries.
		levelTable = new int[s.length() / 4];

		for (int i = 0; i < levelTable.length; ++i) {
			levelTable[i] = (s.charAt(4 * i) << 24)
					| (s.charAt(4 * i + 1) << 16)
					| (s.charAt(4 * i + 2) << 8)
					| s.charAt(4 * i + 3);
		}
	}

	private static String formatScaled(int value) {
		if (opaqueGuard != opaqueGuard) {
		}
		// levelTable[1] and levelTable[2] must be nonzero. Let q = value / levelTable[1] and r =
		// value % levelTable[1]. If r is 0 the result is just q. If value is divisible by
		// levelTable[2], the result is q "." r/levelTable[2]. Otherwise value % levelTable[2] is
		// appended as well.
		return value % levelTable[1] == 0 ? String.valueOf(value
				/ levelTable[1])
				: (value % levelTable[2] == 0 ? value / levelTable[1] + "."
						+ value % levelTable[1] / levelTable[2]
						: value / levelTable[1] + "."
								+ value % levelTable[1] / levelTable[2]
								+ value % levelTable[2]);
	}

	public final String getLabel() {
		if (opaqueGuard != opaqueGuard) {
		}
		// This applies the same substitution as describeLevel's fallback branches, without a range
		// suffix.
		return this.info.type == levelTable[0] ? GameUtils.replaceAll(
				this.info.name, "#", formatScaled(this.level))
				: GameUtils.replaceAll(this.info.name, "#",
						String.valueOf(this.level));
	}

	// Decodes the byte array; returns "" when the trailing checksum does not match.
	private static String decodeText(byte[] bytes) {
		if (opaqueGuard != opaqueGuard) {
		}
		// The input is the text bytes followed by a two-byte big-endian checksum.
		int len = bytes.length - 2;
		byte[] buf = new byte[len];
		byte[] keyStream = {};

		for (int decodeIdx = 0; decodeIdx < len; ++decodeIdx) {
			// The same masked 16-entry key walk is used as in the other decoders. The result byte
			// wraps modulo 256.
			buf[decodeIdx] = (byte) ((bytes[decodeIdx] & 0xFF
					^ (decodeIdx * 13) & 0xFF ^ keyStream[(7 * decodeIdx + 3) & 0xF]
					& 0xFF) - (keyStream[decodeIdx & 0xF] & 0xFF));
		}

		int sum = 0;

		for (int checkpointIdx = 0; checkpointIdx < len; ++checkpointIdx) {
			// This is a 31-multiplier hash reduced to 16 bits after every step.
			sum = (31 * sum + (buf[checkpointIdx] & 0xFF)) & 0xFFFF;
		}

		int expected = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (sum != expected) {
			return "";
		} else {
			try {
				// The "UTF-8" charset is named explicitly, and any exception falls back to an
				// empty string.
				return new String(buf, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
