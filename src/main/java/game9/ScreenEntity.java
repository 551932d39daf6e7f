/*
 * Holds a point and tests it against the current World view. Each constructor call scans
 * World.actors and stores the last actor whose kind equals constants[4] in the static player,
 * which every instance then shares. isOnScreen tries the checks in turn and returns 0 !=
 * constants[0] at the first one that fails, or 0 != constants[3] when all pass.
 */
package game9;

public final class ScreenEntity {

	public static Actor player;
	private static String keyData;
	private static int[] constants;
	public byte flagByte;
	public int index;
	public int mode;
	public int x;
	public int y;

	static {
		initStrings();
		initKeys();
	}

	public ScreenEntity(int x, int y) {
		index = constants[0];
		flagByte = (byte) constants[0];
		this.x = x;
		this.y = y;
		// The loop keeps going after a match, so the last match wins; if none matches, player
		// keeps whatever it held before.
		for (int i = constants[0]; i < World.actors.size(); i++) {
			Actor actor;
			if ((actor = (Actor) World.actors.elementAt(i)).kind == constants[4]) {
				player = actor;
			}
		}
	}

	public final boolean isOnScreen() {
		if (x < World.viewX) {
			return 0 != constants[0];
		}
		// A point exactly on the right edge, viewX + originX, still passes.
		if (x > World.viewX + World.originX) {
			return 0 != constants[0];
		}
		if (y < World.viewY) {
			return 0 != constants[0];
		}
		// The bottom limit reaches constants[1] beyond viewY + viewHeight.
		if (y > World.viewY + World.viewHeight + constants[1]) {
			return 0 != constants[0];
		}
		// A null player skips this check.
		if (player != null && player.state == constants[2]) {
			return 0 != constants[0];
		}
		return 0 != constants[3];
	}

	// Unpacks four chars per int into the constants table.
	private static void initKeys() {
		String data = keyData;
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (((data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)) | (data.charAt(i * 4 + 2) << 8)) | data.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		// keyData must be set here before initKeys unpacks it.
		keyData = decodeString(new byte[]{}	);
	}

	// Decodes an obfuscated string and checks its trailing 16-bit checksum.
	private static String decodeString(byte[] encoded) {
		int payloadLen = encoded.length - 2;
		byte[] decoded = new byte[payloadLen];
		byte[] decodeKey = new byte[16]; // placeholder key
		for (int i = 0; i < payloadLen; i++) {
			decoded[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodeKey[((i * 7) + 3) & 0xF] & 0xFF)) - (decodeKey[i & 0xF] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < payloadLen; i++) {
			checksum = (((checksum * 31) + (decoded[i] & 0xFF)) & 0xffff);
		}
		int expected = (((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF));
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(decoded, 0, payloadLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
