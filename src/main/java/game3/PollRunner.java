/*
 * A Runnable that repeats a poll cycle: it announces through World, resets World.pendingValue,
 * sends a command through ServerSender, then sleeps for Settings.pollDelay. The loop counts from
 * intTable[0] toward count but stops early once i passes Settings.maxCount. Its constants come
 * from intTable, which is built at class load from a decoded string.
 */
package game3;

public class PollRunner implements Runnable {
	private int count;
	private static String intTableSource;
	private static int[] intTable;
	private static int opaqueKey;

	public PollRunner(int count) {
		this.count = count;
	}

	// Unmasks the payload and returns it only if the trailing 16-bit checksum matches.
	private static String decodeString(byte[] data) {
		if (opaqueKey != PollRunner.opaqueKey) {
			opaqueKey = PollRunner.opaqueKey;
		}
		// The trailing two bytes are the expected checksum, and only the bytes before them are
		// unmasked.
		int n = data.length - 2;
		byte[] decoded = new byte[n];
		byte[] keyBytes = {};
		for (int k = 0; k < n; k++) {
			int mixed = ((data[k] & 0xFF) ^ (k * 13 & 0xFF)) ^ (keyBytes[(k * 7 + 3) & 0xF] & 0xFF);
			decoded[k] = (byte) ((mixed - (keyBytes[k & 0xF] & 0xFF)) & 0xFF);
		}
		int sum = 0;
		for (int m = 0; m < n; m++) {
			sum = (sum * 31 + (decoded[m] & 0xFF)) & 0xFFFF;
		}
		// A checksum mismatch returns an empty string instead of throwing.
		if (sum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void run() {
		if (opaqueKey != PollRunner.opaqueKey) {
			opaqueKey = PollRunner.opaqueKey;
		}
		for (int i = intTable[0]; i < this.count; ++i) {
			World.announce(intTable[1], intTable[0], intTable[0]);
			World.pendingValue = intTable[0];
			ServerSender.getInstance().sendCommandIe120();
			try {
				// An interrupt is swallowed, so the loop goes on to the next cycle.
				Thread.sleep(Settings.pollDelay);
			} catch (InterruptedException e) {
			}
			// The cycle runs before this test, so one cycle happens past maxCount. With a start of
			// 0, maxCount 2 and count 10, cycles 0 through 3 run and the break follows cycle 3.
			if (i <= Settings.maxCount) continue;
			break;
		}
	}

	static {
		// The table must be built after the strings, because its source is one of them.
		initStrings();
		initIntTable();
	}

	// Each group of four chars packs one int, high byte first.
	private static void initIntTable() {
		if (opaqueKey != PollRunner.opaqueKey) {
			opaqueKey = PollRunner.opaqueKey;
		}
		String source = intTableSource;
		int n = source.length() / 4;
		intTable = new int[n];
		for (int k = 0; k < n; k++) {
			intTable[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16) | (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueKey != PollRunner.opaqueKey) {
			opaqueKey = PollRunner.opaqueKey;
		}
		intTableSource = decodeString(new byte[] { 102, -42, 33, -92, 109, -103, 21, 89, 0, 30 });
	}
}
