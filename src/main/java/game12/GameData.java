/*
 * Groups public fields that other code fills in; the constructor sets only speed, rows and masks,
 * from two constants unpacked by the static initializer out of an encoded table.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class GameData {
	// Mob structure

	// loop speed
	public byte speed;

	private static String tableText;

	/**
	 * speed narrows constants[0] to a byte, so values outside -128..127 wrap; rows and masks share
	 * length constants[1], with the inner rows left null.
	 */
	public GameData() {
		// Default moving
		speed = (byte) constants[0];

		// row chunks
		rows = new byte[constants[1]][];
		masks = new byte[constants[1]];
	}

	public int count;

	public Motion[] sprites;
	public Image[] images;
	public byte[][] altRows;
	public byte[] masks;
	public byte[][] rows;
	public MapData[] frames;

	// kind of sprite
	public byte kind;
	private static int opaqueFlag;

	private static void initTableText() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Ten bytes minus the two checksum bytes leave at most eight characters, so at most two
		// constants.
		tableText = decodeText(new byte[] {
				-2, 50, 70, -53, -35, -25, -124, 19, 0, 4
		});
	}

	public byte flags;

	public String label;

	// image
	public byte[] pixels;

	public byte[] data;

	public byte variant;

	public short width;

	private static int[] constants;

	static {
		// initNumbers reads tableText, so this order is required.
		initTableText();
		initNumbers();
	}
	private static void initNumbers() {
		if (opaqueFlag != opaqueFlag) {
		}
		final String str = tableText;
		// Integer division ignores any one to three leftover characters.
		constants = new int[str.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			int idx = i * 4;
			constants[i] = ((str.charAt(idx)) << 24)
					| ((str.charAt(idx + 1)) << 16)
					| ((str.charAt(idx + 2)) << 8) | (str.charAt(idx + 3));
		}
	}
	private static String decodeText(final byte[] blob) {
		if (opaqueFlag != opaqueFlag) {
		}
		// The final two bytes are the checksum, not payload; a mismatch returns an empty string.
		int length = blob.length - 2;
		final byte[] result = new byte[length];
		final byte[] key = {};
		for (int i = 0; i < length; i++) {
			int decrypted = (blob[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[i * 7 + 3 & 0xF] & 0xFF);
			result[i] = (byte) ((decrypted - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int computedSum = 0;
		for (int i = 0; i < length; i++) {
			computedSum = (computedSum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((blob[length] & 0xFF) << 8) | (blob[length + 1] & 0xFF);
		if (computedSum != storedSum) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
    public static int[][] sequences;
    public static int name;
}
