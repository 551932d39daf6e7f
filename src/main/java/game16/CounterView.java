/*
 * A task that, each time it executes, checks whether GameData2.currentCell has reached a target
 * count, and otherwise calls moveTo toward that count. Once the target is reached, it logs a
 * message built from a decoded prefix, the count and "!", then clears Settings2.activeTask.
 * setCount resets the base task before storing the new target. The decoded strings and the int
 * table are filled once, when the class loads.
 */
package game16;

public class CounterView extends BaseTask {
	private int count;
	private static String labelPrefix;
	private static String text;
	private static String tableSource;
	private static int[] intTable;
	private static int opaqueGuard;

	public void setCount(int count) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		super.reset();
		this.count = count;
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; ++i) {
			out[i] = (byte)((data[i] & 255 ^ (i * 13) & 255 ^ (key[(i * 7 + 3) & 15] & 255) & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (out[i] & 255) & 65535;
		}

		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(out, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	// Packs every four characters of the decoded table source into one int.
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		String source = tableSource;
		int count = source.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
		}

	}

	@Override
	public String toString() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		return text;
	}

	static {
		// initStrings must run before initIntTable, because initIntTable reads tableSource.
		initStrings();
		initIntTable();
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		// tableSource is decoded last among the three strings. Only initIntTable reads it.
		labelPrefix = decodeString(new byte[]{});
		text = decodeString(new byte[]{});
		tableSource = decodeString(new byte[] {});
	}

	@Override
	protected void execute() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		// The check is an exact match, so the message is logged only when currentCell equals
		// count.
		if (GameData2.currentCell == this.count) {
			Settings2.logMessage((new StringBuilder(labelPrefix)).append(this.count).append("!").toString());
			Settings2.activeTask = null;
		} else {
			moveTo(this.count, intTable[0], intTable[1], intTable[1]);
		}
	}
}
