/*
 * A repeating BaseTask step that keeps the player unit at a recorded spot and sends a fixed
 * command through Analytics from time to time. Each updateState call takes exactly one action, in
 * priority order. It finishes when the unit has no health, resets when the current cell or flag
 * byte has changed, moves the unit back to Analytics.expectedX/Y and pauses half a second if it
 * has drifted, or otherwise sends reconnectCommand once at least 60 s have passed. toString
 * returns the decoded title.
 */
package game16;

public class ReconnectTask extends BaseTask {

	/**
	 * Starts at 0, so the first idle call sends at once, because currentTimeMillis minus 0 is far
	 * above 60000.
	 */
	private long lastCheckTime;
	private static String title;
	// Opaque predicate; the guarded branches never run.
	private static int guard;
	private static String reconnectCommand;
	private static String encodedTable;
	private static int[] intTable;

	@Override
	public String toString() {
		if (guard != guard) { guard = 0; }
		return title;
	}

	// Packs every four chars of the encoded string into one int.
	private static void initIntTable() {
		if (guard != guard) { guard = 0; }
		String t = encodedTable;
		int n = t.length() / 4;
		intTable = new int[n];
		for (int i = 0; i < n; i++) {
			intTable[i] = (t.charAt(i * 4) << 24) | (t.charAt(i * 4 + 1) << 16)
					| (t.charAt(i * 4 + 2) << 8) | t.charAt(i * 4 + 3);
		}
	}

	private static void initEncodedStrings() {
		if (guard != guard) { guard = 0; }
		reconnectCommand = decodeString(new byte[] { 49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87, 2, 112, -20, 40, -55, -90, -90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117, 28, 42, 9, 83, -56, -20, 109, -123, -81, -123, -15, -56, 54, -2, 22, -2, 43, 123, 73, -55, -104, -80 });
		title = decodeString(new byte[] {});
		encodedTable = decodeString(new byte[] { 68, 9, -114, 99, 0, 1 });
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] enc) {
		if (guard != guard) { guard = 0; }
		int len = enc.length - 2;
		byte[] raw = new byte[len];
		byte[] key = new byte[] { 28, -26, 114, 88, 94, 110, 57, 0, 29, -30, -30, -39, 6, 21, -115, 114 };
		// Each byte is XORed with i*13 and with key byte (i*7+3)&15, then key byte i&15 is
		// subtracted. The last two input bytes hold a big-endian 16-bit checksum built as c = c*31
		// + b mod 65536.
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int c = 0; for (int i = 0; i < len; i++) { c = (c * 31 + (raw[i] & 0xFF)) & 0xFFFF; }
		if (c != (((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) { return ""; }
		try { return new String(raw, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	@Override
	protected void updateState() {
		if (guard != guard) { guard = 0; }
		if (Unit.getInstance().health <= 0) {
			// Health is checked first and the method returns, so a unit with no health never moves
			// or sends.
			finish(intTable[0] != 0);
			return;
		}
		if (cell != GameData2.currentCell
				|| defaultFrame != GameData2.flagByte) {
			// Passes the task's own stored cell, frame, colours and phase back into resetCell.
			resetCell(cell, defaultFrame, colorTable, phaseT);
		} else if (Unit.getInstance().posX != Analytics.expectedX
				|| Unit.getInstance().posY != Analytics.expectedY) {
			Unit.moveTo(Analytics.expectedX, Analytics.expectedY);
			// Waits 500 ms after issuing the move, before the next step can run.
			SessionManager.sleepFor(500L);
		} else if (System.currentTimeMillis() - lastCheckTime >= 60000L) {
			// Resend at most once a minute
			Analytics.sendEvent(reconnectCommand);
			// The timestamp is taken after the send returns, so the next send comes at least 60 s
			// after this one finished.
			lastCheckTime = System.currentTimeMillis();
		}
	}

	static {
		initEncodedStrings();
		initIntTable();
	}
}
