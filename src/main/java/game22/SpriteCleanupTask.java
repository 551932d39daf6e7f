/*
 * Counts onExit calls in the static tickCounter. Once the count passes a decoded threshold, each
 * call rebuilds the scenes and activates either the overlay scene or the title screen, depending
 * on MainMenuScreen's record count.
 */
package game22;

public final class SpriteCleanupTask extends BattleHud {
	private static String constantsEncoded;
	private static int[] numericConstants;
	public static int tickCounter;
	private static int guardValue;
	
	static {
		initStrings();
		decodeNumericConstants();
	}

	@Override
	public final void onExit() {
		// tickCounter is static and nothing here resets it, so every call after the threshold
		// repeats the scene switch.
		if (tickCounter > numericConstants[0]) {
			// A record count of zero or more leads to sceneOverlay; only a negative count falls
			// back to titleScreen.
			if (MainMenuScreen.getRecordCount() >= 0) {
				GameCanvas.initScenes();
				GameCanvas.sceneOverlay.activate();
			} else {
				GameCanvas.initScenes();
				GameCanvas.titleScreen.activate();
			}
		}
		// The counter is increased after the check, so the switch first happens on the call after
		// tickCounter exceeds numericConstants[0].
		tickCounter += numericConstants[1];
	}
	
	private static void initStrings() {
		constantsEncoded = decodeString(new byte[] {});
	}
		
	// Decodes an obfuscated string; the last two bytes hold a checksum
	private static String decodeString(byte[] data) {
		int n = data.length - 2;
		byte[] buf = new byte[n];
		byte[] key = {};
		int i = 0;
		while (i < n) {
			int v = (data[i] & 0xFF);
			v ^= (i * 13) & 0xFF;
			v ^= key[((i * 7) + 3) & 0xF] & 0xFF;
			v -= key[i & 0xF] & 0xFF;
			buf[i] = (byte) (v & 0xFF);
			i++;
		}
		i = 0;
		int ck = 0;
		while (i < n) {
			ck = ((ck * 31) + (buf[i] & 0xFF)) & 0xFFFF;
			i++;
		}
		int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
		if (ck != expected) {
			return "";
		}
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four chars of the encoded string into one int
	private static void decodeNumericConstants() {
		String s = constantsEncoded;
		int n = s.length() / 4;
		numericConstants = new int[n];
		for (int i = 0; i < n; i++) {
			numericConstants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}
}
