/*
 * Holds one sprite sheet's data in public fields. The empty constructor gives values only to
 * speed, frameData and lengths. The static block decodes a small constant table first, because
 * those three fields are set or sized from it each time an instance is created. The remaining
 * fields stay at their Java defaults until they are assigned.
 */
package game13;

import javax.microedition.lcdui.Image;

/*
 * A sprite sheet
 */

public final class SpriteData2 {
	private static int opaqueSeed; // decoy
	private static String encodedConstants;
	private static int[] constants;
	static {
		initEncodedStrings();
		initConstants();
	}

	/**
	 * The cast keeps only the low eight bits of the constant.
	 */
	public byte speed = (byte) constants[0];
	public byte version;
	/* Name */
	public String title;

	public byte count;
	/**
	 * Both arrays are sized by constants[1]. The rows of frameData start out null and must be
	 * assigned before use.
	 */
	public byte[][] frameData = new byte[constants[1]][];
	public byte[] lengths = new byte[constants[1]];

	public byte[] palette;

	public byte[] indices;
	public MapData[] parts;
	public byte[][] frameTable;

	public byte flag;
	public int level;
	public Particle[] tiles;
	public short height;

	public Image[] images;

	private static String decodeString(byte[] o) {
		if (opaqueSeed != opaqueSeed)
			return null; // decoy branch

		final int len = o.length - 2;
		byte[] r = new byte[len];
		// key table
		byte[] sym = {};

		for (int i = 0; i < len; i++) {
			r[i] = (byte) (((o[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (sym[(i * 7 + 3) & 0xF] & 0xFF)) - (sym[i & 0xF] & 0xFF));
			r[i] &= 0xFF;
		}

		int s = 0;
		for (int i = 0; i < len; i++) {
			s = (s * 31 + (r[i] & 0xFF)) & 0xFFFF;
		}

		int ck = ((o[len] & 0xFF) << 8) | (o[len + 1] & 0xFF);
		if (s != ck)
			return "";

		try {
			return new String(r, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public SpriteData2() {
	}

	private static void initConstants() {
		if (opaqueSeed != opaqueSeed)
			return;
		String s = encodedConstants;
		constants = new int[s.length() / 4];
		for (int i = 0; i < constants.length; ++i)
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}
	private static void initEncodedStrings() {
		if (opaqueSeed != opaqueSeed)
			return;
		// Eight payload bytes followed by the two-byte big-endian checksum.
		encodedConstants = decodeString(new byte[] { (byte) 0xfe, (byte) 0x32, (byte) 0x46, (byte) 0xcb, (byte) 0xdd, (byte) 0xe7, (byte) 0x84, (byte) 0x13, (byte) 0x00, (byte) 0x04 });
	}
    public int frameName;
    public int spriteId;
}
