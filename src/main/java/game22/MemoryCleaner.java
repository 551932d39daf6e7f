/*
 * Defines a Runnable that runs cleanup and resume steps for the index given at construction. run
 * looks up a route for that index, ignoring any failure, then requests garbage collection. It
 * resets the sprite cache only while the network client reports a connection, clears pending
 * input, and finally sets the global paused flag from constants[0]. Its constant table is parsed
 * at class load from a single decoded string.
 */
package game22;

public class MemoryCleaner implements Runnable {
	/**
	 * Passed to AssetTable.findRoute each time run executes.
	 */
	private final int index;
	static {
		initStrings();
		initConstants();
	}

	private static String constantsSource;
	private static int[] constants;
	private static int guard;

	private static void initConstants() {
		String constantSource = constantsSource;
		constants = new int[constantSource.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			constants[i] = constantSource.charAt(i * 4) << 24
					| constantSource.charAt(i * 4 + 1) << 16
					| constantSource.charAt(i * 4 + 2) << 8
					| constantSource.charAt(i * 4 + 3);
		}
	}

	MemoryCleaner(int index) {
		this.index = index;
	}

	@Override
	public final void run() {
		// The exception is swallowed so that garbage collection, cache reset and input clearing
		// still happen when the lookup fails.
		try {
			AssetTable.findRoute(index);
		} catch(Exception e) {
		}

		System.gc();

		if(NetworkClient.getInstance().connected) {
			SpriteTable.getCache().reset();
		}

		GameCanvas.clearInputs();

		// Paused is set last, after inputs are cleared, so that no input left over from before
		// cleanup remains queued when the flag changes.
		GameCanvas.paused = constants[0] != 0;
	}
	
	
	private static String decodeString(byte[] bytes) {

		int len = bytes.length - 2;
		byte[] result = new byte[len];
		byte[] xormap = new byte[0];

		for(int i = 0; i < len; i++) {
			byte val = bytes[i];
			val ^= (byte) i * 13;
			val ^= xormap[(7 * i + 3) & 0xf];
			val -= xormap[(i) & 0xf];
			result[i] = val;
		}

		// calculate checksum without using crc
		int checksum = 0;
		for(int i = 0; i < len; ++i)
			checksum = 0xFFFF & (31 * checksum + (result[i] & 0xFF));
		if(checksum != (((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF)))
			return "";

		try {
			return new String(result, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}

	private static void initStrings() {

		// Six bytes: decodeString treats the last two as the checksum of the first four.
		byte[] dec = new byte[] { (byte)130, (byte)237, (byte)180, (byte)146, (byte)0, (byte)0 };
		constantsSource = decodeString(dec);

	}
}
