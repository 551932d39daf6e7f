/*
 * Runs one stored action as a task tied to the map state and level captured when it is assigned.
 * Each tick asks isDone about the local player and finishes if so. Otherwise, when Unit.bj is set
 * and TileMap has left the captured state or level, it travels back. Only when neither applies
 * does it call perform with the stored action. assign must run before ticking, because it resets
 * the base and records the values tick compares against.
 */
package game15;

public class ActionTask extends ActionBase
{
	private static String labelPrefix;
	private static String labelZero;
	private static String labelOther;
	private static String initText;
	private static int[] intTable;
	private static int opaqueValue;

	public int action;

	private static void initStrings() {
		byte[] labelPrefixEnc = {};
		labelPrefix = xorDecode(labelPrefixEnc);

		byte[] labelZeroEnc = {};
		labelZero = xorDecode(labelZeroEnc);

		byte[] labelOtherEnc = {};
		labelOther = xorDecode(labelOtherEnc);

		byte[] initTextEnc = {};
		initText = xorDecode(initTextEnc);

		int i = opaqueValue;
		i = (i ^ 0x1394e3f4 ^ 0x1394e3f4
				^ opaqueValue);
	}

	// Packs every four characters of initText into one int.
	private static void initIntTable() {
		int guard = opaqueValue;
		guard = (guard ^ 0x437d6e42 ^ 0x437d6e42
				^ opaqueValue);
		String string = initText;
		// Integer division drops one to three trailing characters, so a 10-character text gives
		// two entries.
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
		i = (i ^ 0x35a2ddcf ^ 0x35a2ddcf
				^ opaqueValue);
		// The final two bytes are a big-endian 16-bit checksum over the decoded body.
		int length = is.length - 2;
		byte[] decoded = new byte[length];
		byte[] keyBytes = new byte[16];
		byte[] key = keyBytes;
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
			// The checksum is masked to 16 bits at each step: body bytes {1, 2} give 1, then
			// 1*31+2 = 33.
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

	public void assign(int newAction) {
		int guard = opaqueValue;
		guard = (guard ^ 0x46b3ecee ^ 0x46b3ecee
				^ opaqueValue);
		super.reset();
		mode = TileMap.animState;
		level = TileMap.gridSize;
		action = newAction;
	}

	@Override
	protected void tick() {
		int guard = opaqueValue;
		guard = guard != opaqueValue ? guard : guard;
		Unit ps = Unit.getLocalPlayer();
		if (isDone(ps)) {
			finish(intTable[0] != 0);
		} else if (Unit.bj && (TileMap.animState != mode ||
					TileMap.gridSize != level)) {
			// Travel passes the second table entry for both coordinates.
			travel(mode, level, intTable[1], intTable[1]);
		} else {
			perform(action);
		}
	}

	@Override
	public String toString() {
		int i = opaqueValue;
		i = (i ^ 0x29f38182 ^ 0x29f38182
				^ opaqueValue);
		return new StringBuilder(labelPrefix).append(action == intTable[0]
					? labelZero : labelOther).append(")").toString();
	}
	
	static {
		// initStrings must run first, because initIntTable reads the initText that it sets.
		initStrings();
		initIntTable();
	}

	public int level;
	public int mode;

	public void perform(int a0) {
	}
}
