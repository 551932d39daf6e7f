/*
 * Keeps a static tick counter that reset raises by a table step on each call. Once the counter
 * passes a table threshold, each later call rebuilds the screens and enters the main menu when the
 * record count is zero or more, and the map screen otherwise. The table is unpacked in the static
 * initializer, so it is ready before reset runs.
 */
package game11;

public final class ResourceTicker extends BattleTargetMenu {

	private static int[] numbers;
	public static int ticks;

	private static String numberData;

	@Override
	public final void reset() {
	
		// The counter is never lowered, so once the threshold is passed every later call switches
		// screens again.
		if (ticks > numbers[0]) {
			if (MainMenuScreen.getRecordCount() >= 0) {
				MainCanvas.initScreens();
				MainCanvas.mainMenu.enter();
			} else {
				MainCanvas.initScreens();
				MapScreen.getInstance().enter();
			}
		}

		ticks += numbers[1];
	}

	// === decryption method ===
	private static String decode(byte[] input) {
	
		int len = input.length - 2;
		byte[] data = new byte[len];

		byte[] key = { };
		for (int i = 0; i < len; i++) {
			int decrypted = (input[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
			data[i] = (byte) ((decrypted - (key[i & 0xF] & 0xFF)) & 0xFF);
		}

		int hash = 0;
		int i = 0;
		while (i < len) {
			hash = (hash * 31 + (data[i] & 0xFF)) & 0xFFFF;
			i++;
		}

		// The last two input bytes are not decoded; they hold a big-endian 16-bit checksum, and a
		// mismatch with the checksum of the decoded bytes yields an empty string.
		int hashed = ((input[len] & 0xFF) << 8) | (input[(len + 1)] & 0xFF);
		if (hash != hashed) {
			return "";
		}

		try {
			return new String(data, 0, len, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}

	// === static init ===
	private static void initStrings() {
	
		numberData = decode(new byte[] { });
	}

	// Unpacks four chars into each int
	private static void initNumbers() {
	
		String data = numberData;
		int count = data.length() / 4;
		numbers = new int[count];
		for (int n = 0; n < count; n++) {
			// Packs four chars big-endian into one int: chars 0, 0, 1 and 44 give 0x0000012C,
			// which is 300. One to three leftover chars are dropped by the division above.
			numbers[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16
					| data.charAt(n * 4 + 2) << 8 | data.charAt(n * 4 + 3);
		}
	}

	static {
		initStrings();
		initNumbers();
	}
}
