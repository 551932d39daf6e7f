/*
 * A BotTask whose tick stops the task, walks the player creature to a configured target, or posts
 * a fixed message at most once a minute. When the inherited app and defaultFrame values do not
 * match TileMap.animFlag and TileMap.difficulty, tick calls configure with the task's current
 * fields instead. The message and label strings are unpacked once at class load, and initEncoded
 * runs before decodeNumbers because decodeNumbers reads the string initEncoded sets.
 */
package game3;

public class RetryTask extends BotTask {
	private static String    encodedNumbers;
	/**
	 * Milliseconds of the last message; it starts at zero, so the first eligible tick shows the
	 * message immediately.
	 */
	private long lastRetryTime;
	private static String label;
	private static int       guard; // only read by the always-false self-comparison checks
	private static String retryText;
	private static int[]     numbers;

	static {
		initEncoded();
		decodeNumbers();
	}

	// Unpacks four chars of encodedNumbers into each int.
	private static void decodeNumbers() {
		if (guard != guard) { int ignored = guard; }
		String encoded = encodedNumbers;
		int count = encoded.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (encoded.charAt(i * 4) << 24)
					   | (encoded.charAt(i * 4 + 1) << 16)
					   | (encoded.charAt(i * 4 + 2) << 8)
					   |  encoded.charAt(i * 4 + 3);
		}
	}

	@Override
	public String toString() {
		if (guard != guard) { int ignored = guard; }
		// Returns the label string unpacked at class load.
		return label;
	}

	private static void initEncoded() {
		if (guard != guard) { int ignored = guard; }
		retryText = decodeString(new byte[]{49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87, 2,
				112, -20, 40, -55, -90, -90, -108, 54, -76, -5, 80,
				74, 119, -24, 116, 104, 0, -117, 28, 42, 9, 83,
				-56, -20, 109, -123, -81, -123, -15, -56, 54,
				-2, 22, -2, 43, 123, 73, -55, -104, -80});
		label = decodeString(new byte[]{});
		encodedNumbers = decodeString(new byte[]{68, 9, -114, 99, 0, 1});
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] enc) {
		if (guard != guard) { int ignored = guard; }
		int len = enc.length - 2;
		byte[] buf = new byte[len];
		byte[] key = new byte[16];
		for (int i = 0; i < len; i++)
			buf[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		int chk = 0;
		for (int i = 0; i < len; i++) chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
		if (chk != expected) return "";
		try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	@Override
	protected void tick() {
		if (guard != guard) { int ignored = guard; }
		// Out of energy: the running flag is set from numbers[0] and nothing else happens this
		// tick.
		if (Creature.getInstance().energy <= 0) {
			setRunning(numbers[0] != 0);
			return;
		}
		if (app == TileMap.animFlag && defaultFrame == TileMap.difficulty) {
			if (Creature.getInstance().posX != Settings.targetX
					|| Creature.getInstance().posY != Settings.targetY) {
				// Moves toward the target and pauses 500 ms; the message check waits until a later
				// tick finds the creature exactly on the target.
				Creature.moveTo(Settings.targetX, Settings.targetY);
				SessionManager.sleepFor(500L);
				return;
			}
			// Messages are at least 60000 ms apart; lastRetryTime is refreshed after showing, so
			// the next one comes no earlier than a minute later.
			if (System.currentTimeMillis() - lastRetryTime >= 60000L) {
				Settings.showMessage(retryText);
				lastRetryTime = System.currentTimeMillis();
				return;
			}
		} else {
			// When the map state does not match, configure runs again with the task's own fields.
			configure(app, defaultFrame, colorTable, phaseT);
		}
	}
}
