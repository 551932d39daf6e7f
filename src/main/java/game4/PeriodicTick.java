/*
 * A menu screen whose show() counts its own calls in tickCounter. Once the counter is above
 * constants[0], show() builds the game screens and activates one of two menus: the level menu when
 * OptionsMenu.loadScore() returns zero or more, the options menu otherwise. The static block fills
 * constants before show() can run, and show() indexes that array.
 */
package game4;

public final class PeriodicTick extends MenuScreen5 {
	private static int[] constants;
	private static String constantsKey;
	public static int tickCounter;
	private static int opaqueGuard;

	private static void initStrings() {
		constantsKey = decodeString(new byte[] {});
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] data = new byte[len];
		byte[] key = new byte[] {};
		for (int i = 0; i < len; i++) {
			int value = (encoded[i] & -1) ^ ((i * 13) & 255);
			value ^= key[((i * 7) + 3) & 15] & -1;
			value -= key[i & 15] & 255;
			data[i] = (byte) value;
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = ((checksum * 31) + (data[i] & 255)) & 65535;
		}
		int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(data, 0, len, "UTF-8");
		} catch (Exception ignored) {
			return "";
		}
	}

	@Override
	public final void show() {
		if (tickCounter > constants[0]) {
			if (OptionsMenu.loadScore() >= 0) {
				GameScreen.initScreens();
				GameScreen.levelMenu.activate();
			} else {
				GameScreen.initScreens();
				GameScreen.optionsMenu.activate();
			}
		}
		// The step is added after the test, so the menu switch happens on the first call that
		// finds the counter already above the threshold.
		tickCounter += constants[1];
	}

	private static void initConstants() {
		String s = constantsKey;
		int len = s.length() / 4;
		constants = new int[len];
		for (int i = 0; i < len; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	static {
		initStrings();
		initConstants();
	}
}
