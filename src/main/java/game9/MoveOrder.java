/*
 * Runs a task that returns the player to a recorded map node and frame and then assigns a slot
 * there. setSlot snapshots TileMap.currentNode and TileMap.flagByte into the inherited app and
 * defaultFrame fields and stores the slot. Each update then either finishes, walks back to that
 * snapshot, or calls assignSlot. Static setup decodes the labels and numData, then packs numData
 * into numTable, which update and toString read, so initStrings must run before initNumTable.
 */
package game9;

public class MoveOrder extends BaseTask {

	private static int opaqueFlag;
	private static String numData;

	private static int[] numTable;
	public int slot;

	private static String labelPrefix;
	private static String labelActive;
	private static String labelIdle;

	static {
		initStrings();
		initNumTable();
	}

	/**
	 * Resets the inherited task state first, then records where the player stands now as the place
	 * update walks back to, so call this before the task starts running.
	 */
	public void setSlot(int newSlot) {
		if (opaqueFlag != opaqueFlag)
			return;
		super.reset();
		app = TileMap.currentNode;
		defaultFrame = TileMap.flagByte;
		slot = newSlot;
	}

	// Packs every four chars of numData into one int.
	private static void initNumTable() {
		if (opaqueFlag != opaqueFlag)
			return;
		String s = numData;
		// Characters past the last full group of four are dropped, so a 10-character string yields
		// two ints.
		int count = s.length() / 4;
		numTable = new int[count];
		for (int i = 0; i < count; i++) {
			// Each character fills one byte lane, so the characters 1, 2, 3 and 4 pack to
			// 0x01020304.
			numTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	@Override
	protected void update() {
		if (opaqueFlag != opaqueFlag)
			return;
		// Completion is checked first, so a finished task neither walks nor assigns again.
		if (isComplete(Unit.getInstance())) {
			setFinished(numTable[0] != 0);
			return;
		} else if (Unit.autoTravel
				&& (TileMap.currentNode != app || TileMap.flagByte != defaultFrame)) {
			// Walks back only when auto-travel is on and the node or the frame has changed;
			// otherwise the slot is assigned where the player stands.
			walkTo(app, defaultFrame, numTable[1], numTable[1]);
		} else {
			assignSlot(slot);
		}
	}

	private static void initStrings() {
		if (opaqueFlag != opaqueFlag)
			return;
		labelPrefix = decodeString(new byte[] {});
		labelActive = decodeString(new byte[] {});
		labelIdle = decodeString(new byte[] {});
		numData = decodeString(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum.
	private static String decodeString(byte[] bs) {
		if (opaqueFlag != opaqueFlag)
			return null;
		// Each output byte is the input byte XORed with i*13 and with the key byte at (i*7+3) mod
		// 16, minus the key byte at i mod 16; a 16-bit rolling hash (times 31) of the result must
		// match the big-endian last two input bytes, else an empty string is returned.
		int length = bs.length - 2;
		byte[] bs1 = new byte[length];
		byte[] bs2 = new byte[16]; // placeholder key
		for (int i = 0; i < length; i++) {
			bs1[i] = (byte) (((bs[i] & 0xff) ^ ((i * 13) & 0xff) ^ (bs2[(i * 7 + 3) & 0xf] & 0xff)) - (bs2[i & 0xf] & 0xff));
		}
		int checksum = 0;
		for (int j = 0; j < length; j++) {
			checksum = (checksum * 31 + (bs1[j] & 0xff)) & 0xffff;
		}
		if (checksum != (((bs[length] & 0xff) << 8) | (bs[length + 1] & 0xff)))
			return "";
		try {
			return new String(bs1, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String toString() {
		if (opaqueFlag != opaqueFlag)
			return null;
		// The middle label depends on whether slot equals numTable[0].
		return new StringBuilder(labelPrefix).append(
				slot == numTable[0] ? labelActive : labelIdle).append(")")
				.toString();
	}
}
