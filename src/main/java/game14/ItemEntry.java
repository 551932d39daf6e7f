/*
 * A Task tied to an integer index. On activation it compares the index with TileMap.animState. On
 * a match it passes a text built from the index to Settings2.names and clears
 * Settings2.currentTask; otherwise it calls schedule with the index and entries from its int
 * table. toString returns a fixed decoded text.
 */
package game14;

public class ItemEntry extends Task {

	private int index;
	private static String encodedValues;
	private static String encodedText;
	private static String encodedPrefix;
	private static int[] intTable;
	private static int opaqueGuard = 0;

	static {
		// The order matters: initIntTable reads encodedValues, which initStrings sets.
		ItemEntry.initStrings();
		ItemEntry.initIntTable();
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		encodedPrefix = ItemEntry.decodeString(new byte[] {  });
		encodedText = ItemEntry.decodeString(new byte[] {  });
		encodedValues = ItemEntry.decodeString(new byte[] {  });
	}

	public void setIndex(int index) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// Reusing one entry for a new index resets the inherited Task state before the index
		// changes.
		super.reset();
		this.index = index;
	}

	// Decodes a checksummed, obfuscated UTF-8 string; yields "" on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		int length = data.length - 2;
		byte[] payload = new byte[length];
		byte[] keyStream = new byte[] {  };
		for (int i = 0; i < length; i++) {
			int raw = data[i] & 0xFF;
			int saltIndex = i * 7 + 3 & 0xF;
			payload[i] = (byte) (((raw ^ i * 13 & 0xFF ^ keyStream[saltIndex] & 0xFF) - (keyStream[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
		}
		// The payload checksum must match these trailing two bytes, read high byte first.
		int stored = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (checksum != stored) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String encoded = encodedValues;
		// A decoded string shorter than four chars gives an empty table.
		int count = encoded.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			intTable[i] = encoded.charAt(i * 4) << 24
					| encoded.charAt(i * 4 + 1) << 16
					| encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}
	}

	@Override
	public String toString() {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		return encodedText;
	}

	@Override
	protected void onActivate() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}

		if (TileMap.animState == index) {
			// Example: index 3 yields encodedPrefix + "3!".
			Settings2.names(encodedPrefix + index + "!");
			Settings2.currentTask = null;
		} else {
			schedule(index, intTable[0], intTable[1], intTable[1]);
		}
	}
}
