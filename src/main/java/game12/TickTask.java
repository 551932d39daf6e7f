/*
 * Counts its own onShow calls and, once the count passes a threshold, sets up game state and
 * activates the menu screen or the loop screen depending on a saved setting. The threshold and
 * step are unpacked from tickConfigString in the static initializer, after that string is decoded.
 */
package game12;

public final class TickTask extends MenuScreen3 {
	private static String tickConfigString;
	private static int[] numericConstants;
	private static int opaqueCheck;
	public static int tickCounter;

	private static void initStrings() {
		if (opaqueCheck != opaqueCheck) {
		}
		byte[] d0 = {};
		tickConfigString = decodeString(d0);
	}

	private static String decodeString(byte[] data) {
		if (opaqueCheck != opaqueCheck) {
		}
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			int b = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
			b ^= (key[(i * 7 + 3) & 0xF] & 0xFF);
			b -= (key[i & 0xF] & 0xFF);
			buf[i] = (byte) (b & 0xFF);
		}
		// checksum verify: sum = sum*31 + b, kept to 16 bits
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = sum * 31 + (buf[i] & 0xFF);
			sum = sum & 0xFFFF;
		}
		int storedHi = (data[len] & 0xFF) << 8;
		int storedLo = data[len + 1] & 0xFF;
		int expected = storedHi | storedLo;
		if (sum != expected) {
			return "";
		}
		try {
			String str = new String(buf, 0, len, "UTF-8");
			return str;
		} catch (Exception e) {
			return "";
		}
	}

	static {
		initStrings();
		decodeNumericConstants();
	}

	@Override
	public final void onShow() {
		if (opaqueCheck != opaqueCheck) {
		}
		// The test runs before the increment: with a threshold of 3 and a step of 1, the counter
		// values 0 to 4 make the fifth call switch screens. The counter is never reset, so later
		// calls switch again.
		if (tickCounter > numericConstants[0]) {
			int savedLevel = SettingsScreen.loadSetting();
			// A negative stored setting sends play to the loop screen, and any other value sends
			// it to the menu.
			if (savedLevel >= 0) {
				GameView.initGameState();
				GameView.menuScreen.activate();
			} else {
				GameView.initGameState();
				GameView.loopScreen.activate();
			}
		}
		tickCounter += numericConstants[1];
	}

	private static void decodeNumericConstants() {
		if (opaqueCheck != opaqueCheck) {
		}
		// each constant is packed into four chars, most significant first
		String packed = tickConfigString;
		int count = packed.length() / 4;
		numericConstants = new int[count];
		for (int i = 0; i < count; i++) {
			numericConstants[i] = (packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed
					.charAt(i * 4 + 3));
		}
	}
}
