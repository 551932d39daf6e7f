/*
 * Counts how many times this screen is entered and, once the running count passes the threshold
 * numericConstants[0], re-initializes the game through GameCanvas and activates a follow-up screen
 * chosen by MenuScreen2.readSetting(). The static initializer has to unpack the constant table
 * from constantsString before onEnter can run. The count lives in the public static tickCount, so
 * every instance shares it and other code can read or reset it.
 */
package game17;

/**
 * Counts its calls; once more than {@code numericConstants[0]} have passed it
 * re-initializes the game and shows the sound panel, or the intro screen
 * when {@link MenuScreen2#readSetting()} is negative.
 */
public final class PeriodicTask extends MenuScreen5 {

	/**
	 * Shared by all instances; grows by numericConstants[1] on every onEnter, including the call
	 * that triggers the switch.
	 */
	public static int tickCount;
	private static String constantsString;
	private static int[] numericConstants;
	private static int opaqueGuard;

	static {
		// Order matters: initNumericConstants reads constantsString, which is still null until
		// initStrings has assigned it.
		initStrings();
		initNumericConstants();
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		constantsString = decodeString(new byte[] {});
	}

	private static String decodeString(byte[] bytes) {
		if (opaqueGuard != opaqueGuard) {
			return null;
		}
		// The last two input bytes are a 16-bit checksum, not payload, so only the first len bytes
		// are decoded.
		int len = bytes.length - 2;
		byte[] decoded = new byte[len];
		
		byte[] keySchedule = new byte[] {};
		
		for (int i = 0; i < len; i++) {
			int b1 = bytes[i] & 0xFF;
			int b2 = (i * 13) & 0xFF;
			int xor1 = b1 ^ b2;
			
			int k1 = keySchedule[(i * 7 + 3) & 15] & 0xFF;
			int xor2 = xor1 ^ k1;
			
			int k2 = keySchedule[i & 15] & 0xFF;
			int sub = xor2 - k2;
			
			decoded[i] = (byte)(sub & 0xFF);
		}
		
		int hash = 0;
		for (int i = 0; i < len; i++) {
			// Rolling base-31 hash cut to 16 bits after each byte; a mismatch with the stored
			// checksum yields an empty string instead of the decoded text.
			hash = (hash * 31) + (decoded[i] & 0xFF);
			hash &= 0xFFFF;
		}
		
		int expectedHash = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (hash == expectedHash) {
			try {
				return new String(decoded, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	@Override
	public final void onEnter() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// The test runs before the increment, so the switch fires on the first call made after
		// tickCount has already passed the threshold, and keeps firing on later calls while it
		// stays above.
		if (tickCount > numericConstants[0]) {
			if (MenuScreen2.readSetting() >= 0) {
				GameCanvas.initGame();
				GameCanvas.soundPanel.activate();
			} else {
				GameCanvas.initGame();
				GameCanvas.introScreen.activate();
			}
		}
		tickCount += numericConstants[1];
	}

	private static void initNumericConstants() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String s = constantsString;
		// Each int is packed into 4 chars
		int count = s.length() / 4;
		// Integer division drops any trailing chars that do not fill a whole group of four.
		numericConstants = new int[count];
		
		for (int i = 0; i < count; i++) {
			// Read 4 chars and shift
			int c1 = s.charAt(i * 4);
			int c2 = s.charAt(i * 4 + 1);
			int c3 = s.charAt(i * 4 + 2);
			int c4 = s.charAt(i * 4 + 3);
			
			// Big-endian packing: chars 0, 0, 1, 2 give 0x00000102 = 258; the parts are ORed, so a
			// char above 0xFF would overlap its neighbour's bits.
			numericConstants[i] = (c1 << 24) | (c2 << 16) | (c3 << 8) | c4;
		}
	}
}
