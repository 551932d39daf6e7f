/*
 * Takes the player back to a position saved in OptionsForm4 and stops there. loadSavedPosition
 * resets the base and copies the saved map state and level into mode and level, and the saved
 * coordinates into targetX and targetY. Each tick finishes if isDone holds and travels while the
 * map state or level differs. Once on the right map, it either stops all navigation on reaching
 * the saved spot or keeps moving toward it.
 */
package game15;

public class ReturnTask extends ActionBase {
	private static String initText;
	private static String textDefault;
	private static int[] intTable;
	private static int opaqueValue;

	private static void initStrings() {
		byte[] defaultTextEnc = {};
		textDefault = xorDecode(defaultTextEnc);

		byte[] initTextEnc = {};
		initText = xorDecode(initTextEnc);

		int i = opaqueValue;
		i = (i ^ 0x13668f18 ^ 0x13668f18
				^ opaqueValue);
	}

	// Packs every four characters of initText into one int.
	private static void initIntTable() {
		int guard = opaqueValue;
		guard = (guard ^ 0x3db07940 ^ 0x3db07940
				^ opaqueValue);
		String string = initText;
		int count = string.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; index++)
			intTable[index] = (string.charAt(4 * index) << 24
					| string.charAt(1 + index * 4) << 16
					| string.charAt(2 + index * 4) << 8 | string.charAt(3 + 4 * index));
	}

	// Decodes an encoded string; yields "" when the trailing checksum does not match.
	private static String xorDecode(byte[] is) {
		int i = opaqueValue;
		i = i != opaqueValue ? i : i;
		int length = is.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int pos = 0; pos < length; pos++) {
			int value = is[pos] & 0xff;
			int mixed = value ^ pos * 13 & 0xff;
			int keyByte = key[3 + pos * 7 & 0xf] & 0xff;
			mixed ^= keyByte;
			int offset = key[pos & 0xf] & 0xff;
			mixed -= offset;
			decoded[pos] = (byte) mixed;
		}
		int checksum = 0;
		for (int pos = 0; pos < length; pos++) {
			int value = decoded[pos] & 0xff;
			checksum = checksum * 31 + value & 0xffff;
		}
		int expected = (is[length] & 0xff) << 8
				| is[length + 1] & 0xff;
		if (checksum != expected)
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}

	@Override
	protected void tick() {
		int guard = opaqueValue;
		guard = guard != opaqueValue ? guard : guard;
		Unit ps = Unit.getLocalPlayer();
		if (isDone(ps)) {
			finish(intTable[0] != 0);
		} else if (TileMap.animState == mode
				&& TileMap.gridSize == level) {
			if (ps.posX == OptionsForm4.maxCombo
					&& ps.posY == OptionsForm4.hitPoints) {
				Navigator2.stopAll();
			} else {
				// An unset saved position is replaced by the current one.
				if (OptionsForm4.maxCombo == intTable[1]
						|| OptionsForm4.hitPoints == intTable[1]) {
					// If either coordinate matches the second entry, both are replaced, so a
					// half-set position is overwritten as a whole.
					OptionsForm4.maxCombo = ps.posX;
					OptionsForm4.hitPoints = ps.posY;
				} else
					Unit.moveTo(OptionsForm4.maxCombo,
							OptionsForm4.hitPoints);
				// Both the capture and the move are followed by a half-second pause.
				AppController.sleep(500L);
			}
		} else
			travel(mode, level, intTable[1], intTable[1]);
	}

	public void loadSavedPosition() {
		int guard = opaqueValue;
		guard = guard != opaqueValue ? guard : guard;
		super.reset();
		// This must run before ticking, since tick compares the map against the mode and level set
		// here; tick reads the coordinates from OptionsForm4 directly, not from targetX and
		// targetY.
		mode = OptionsForm4.initialScore;
		level = OptionsForm4.initialLives;
		targetX = OptionsForm4.maxCombo;
		targetY = OptionsForm4.hitPoints;
	}

	@Override
	public String toString() {
		int i = opaqueValue;
		i = i != opaqueValue ? i : i;
		return textDefault;
	}
	
	static {
		initStrings();
		initIntTable();
	}

	public int level;
	public int mode;
	public int targetX;
	public int targetY;
}
