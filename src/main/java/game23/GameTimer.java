/*
 * Counts calls to onHide and, once the count passes a threshold from the constant table, starts a
 * new game session and shows the main menu when MenuScreen.loadIndex() is non-negative, or the
 * help screen otherwise. The static block decodes the string holding the constants before
 * unpacking it, since initConstants reads that string.
 */
package game23;

public final class GameTimer extends MenuScreen2 {
	public static int tickCounter;
	private static int[] intConstants;
	private static int opaqueGuard;
	private static String encodedStringTable;

	static {
		initStrings();
		initConstants();
	}

	@Override
	public final void onHide() {
		
		// Compared before the increment, so the switch happens on the call after the count first
		// exceeds the threshold, and again on every later call.
		if (tickCounter > intConstants[0]) {
			if (MenuScreen.loadIndex() >= 0) {
				GameScreen.initGameSession();
				GameScreen.mainMenu.activate();
			} else {
				GameScreen.initGameSession();
				GameScreen.helpScreen.activate();
			}
		}
		tickCounter += intConstants[1];
	}

	private static void initStrings() {
		
		encodedStringTable = decodeString(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum.
	private static String decodeString(byte[] data) {
		
		int n = data.length - 2;
		byte[] decoded = new byte[n];
		byte[] key = new byte[] {};
		for (int i = 0; i < n; i++) {
			int value = data[i] & 0xFF;
			int salt = i * 13 & 0xFF;
			int mask = key[(i * 7 + 3 & 0x0F)] & 0xFF;
			int mixed = value ^ salt ^ mask;
			int offset = key[(i & 0x0F)] & 0xFF;
			decoded[i] = ((byte) (mixed - offset & 0xFF));
		}
		int hash = 0;
		for (int i = 0; i < n; i++) {
			int b = decoded[i] & 0xFF;
			hash = (hash * 31 + b & 0xFFFF);
		}
		// Big-endian two-byte checksum; a mismatch returns the empty string.
		int expected = (data[n] & 0xFF) << 8 | data[(n + 1)] & 0xFF;
		if (hash != expected) return "";
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
		}
		return "";
	}

	// Unpacks four chars per int into the constant table.
	private static void initConstants() {
		
		String encoded = encodedStringTable;
		// Four characters make one int; a remainder is dropped.
		int count = encoded.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			int value = encoded.charAt(i * 4) << 24;
			value |= encoded.charAt(i * 4 + 1) << 16;
			value |= encoded.charAt(i * 4 + 2) << 8;
			value |= encoded.charAt(i * 4 + 3);
			intConstants[i] = value;
		}
	}
}
