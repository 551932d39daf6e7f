/*
 * A Runnable that walks the registry entries, takes the name after each entry's first dot, and for
 * each name that resolves to a level, updates the menu and sends a name/value pair to the server.
 * Clearing Settings.running stops the pass between entries with a message. The value comes from
 * Registry, and a random value replaces it when the stored one equals intTable[2]. A finished pass
 * shows a done message and resets Settings.running.
 */
package game3;

public class SyncRunner implements Runnable {
	private static String stopMessage;
	private static String missingPrefix;
	private static String missingSuffix;
	private static String doneMessage;
	private static String intTableSource;
	private static int[] intTable;
	private static int opaqueKey;

	private static void initStrings() {
		if (opaqueKey != SyncRunner.opaqueKey) {
			opaqueKey = SyncRunner.opaqueKey;
		}
		stopMessage = decodeString(new byte[] { 0, 85, -112, -77, -15, -116, -78, -100, -84, 24, 100, 51, -116, 111, -85, 59, -66, -60, -101, -89, -65, -91, -34, 118 });
		missingPrefix = decodeString(new byte[] {});
		missingSuffix = decodeString(new byte[] {});
		doneMessage = decodeString(new byte[] {});
		intTableSource = decodeString(new byte[] {});
	}

	@Override
	public void run() {
		if (opaqueKey != SyncRunner.opaqueKey) {
			opaqueKey = SyncRunner.opaqueKey;
		}
		SyncVector vector = Registry.listEntries();
		for (int i = intTable[0]; i < vector.size(); ++i) {
			// The flag is checked before each entry, so a stop takes effect between entries and
			// never partway through one.
			if (!Settings.running) {
				Settings.showMessage(stopMessage);
				return;
			}
			String entry = (String) vector.elementAt(i);
			// The name starts intTable[1] chars after the first dot. With no dot, indexOf returns
			// -1, so the offset is counted from the start of the entry.
			String name = entry.substring(entry.indexOf(".") + intTable[1]).trim();
			if (SessionManager.findLevelByName(name) != null) {
				int value;
				int stored = value = Registry.getValue(name);
				// A stored value equal to intTable[2] is replaced by
				// GameUtil.randomUpTo(intTable[3], intTable[4]).
				if (stored == intTable[2]) {
					value = GameUtil.randomUpTo(intTable[3], intTable[4]);
				}
				// The entry is updated in the menu first, then sent, then marked done in Settings.
				MenuNavigator.getInstance().updateEntry(name, Creature.getInstance().getDisplayName(), String.valueOf(value));
				ServerSender.getInstance().sendNamedPair(name, String.valueOf(value));
				Settings.markDone(name);
				continue;
			}
			// Names with no matching level only produce a message, and nothing is sent for them.
			Settings.showMessage(new StringBuilder(missingPrefix).append(name).append(missingSuffix).toString());
		}
		Settings.showMessage(doneMessage);
		// running is reset only after a full pass, because the early stop returns before this
		// point.
		Settings.running = intTable[0] != 0;
	}

	static {
		initStrings();
		initIntTable();
	}

	// Each group of four chars packs one int, high byte first.
	private static void initIntTable() {
		if (opaqueKey != SyncRunner.opaqueKey) {
			opaqueKey = SyncRunner.opaqueKey;
		}
		String source = intTableSource;
		int n = source.length() / 4;
		intTable = new int[n];
		for (int k = 0; k < n; k++) {
			intTable[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16) | (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	// Unmasks the payload and returns it only if the trailing 16-bit checksum matches.
	private static String decodeString(byte[] data) {
		if (opaqueKey != SyncRunner.opaqueKey) {
			opaqueKey = SyncRunner.opaqueKey;
		}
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
		// The payload is accepted only when its 16-bit hash equals the two trailing bytes, read
		// high byte first.
		if (sum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
