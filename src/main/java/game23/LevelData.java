/*
 * Holds one level's data as public fields that callers fill in; only defaultIndex, frames and
 * frameIndex are set by the constructor, from constants decoded and packed in the static block,
 * and the remaining arrays and references start null.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class LevelData {
	public String label;
	public int count;
	public byte flagBits;
	public byte layerCount;
	public byte version;
	public byte defaultIndex;
	public short seed;
	public TileData[] tiles;
	public byte[] flags;
	public byte[][] frames;
	public byte[][] frameData;
	public byte[] frameIndex;
	public byte[] tileIds;
	public Point3[] sprites;
	public Image[] images;
	private static String packedConstants;
	private static int T;
	private static int[] constants;

	static {
		// Order matters: initConstants packs the string that initStrings has just decoded.
		initStrings();
		initConstants();
	}

	public LevelData() {
		// The byte cast keeps only the low 8 bits, so a constant of 300 becomes 44.
		this.defaultIndex = (byte) constants[0];
		// frames and frameIndex share the length constants[1]; each row of frames starts null
		// until assigned.
		this.frames = new byte[constants[1]][];
		this.frameIndex = new byte[constants[1]];
	}

	// The last two bytes of the source hold a checksum of the decoded text.
	private static String decodeText(byte[] source) {
		int len = source.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < len; idx++) {
			out[idx] = (byte) (((source[idx] & 0xFF) ^ (idx * 13 & 0xFF)
					^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF));
		}
		int actualCrc = 0;
		for (int k = 0; k < len; k++) {
			// Each step multiplies the running hash by 31, adds the next byte and masks to 16 bits
			// before it is compared with the trailing pair.
			actualCrc = actualCrc * 31 + (out[k] & 0xFF);
			actualCrc &= 0xFFFF;
		}
		int expectedCrc = ((source[len] & 0xFF) << 8) | (source[len + 1] & 0xFF);
		if (actualCrc != expectedCrc) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		packedConstants = decodeText(
				new byte[] { (byte) 0xFE, (byte) 0x32, (byte) 0x46, (byte) 0xCB, (byte) 0xDD, (byte) 0xE7, (byte) 0x84,
						(byte) 0x13, (byte) 0x00, (byte) 0x04 });
	}

	// Packs every four chars of the decoded string into one constant.
	private static void initConstants() {
		String joined = packedConstants;
		int count = joined.length() / 4;
		constants = new int[count];
		for (int idx = 0; idx < count; idx++) {
			// Four chars per constant, so a 10-char string yields 2 constants and its last 2 chars
			// are ignored.
			constants[idx] = (joined.charAt(idx * 4) << 24) | (joined.charAt(idx * 4 + 1) << 16)
					| (joined.charAt(idx * 4 + 2) << 8) | joined.charAt(idx * 4 + 3);
		}
	}
    public int cellCount;
    public int[] cycleFrames;
    public int name;
    public int range;
}
