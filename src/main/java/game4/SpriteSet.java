/*
 * Data holder for one sprite set, with public fields for frame records, raw bytes and flags,
 * palette, per-row pixel data with masks, created images, pixels, size, stride, id and layers, all
 * filled by other code. The constructor sets stride and allocates rows and palette with a length
 * taken from the static table n. A static initializer fills that table from an embedded string
 * when the class loads. Every other array field stays null until assigned.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class SpriteSet {
	public String name;
	public int length;
	public RecordData[] frames;
	public byte[] flags;
	public byte[] data;
	public byte count;

	public byte[] palette;
	public byte[][] rows;
	public byte[][] maskRows;
	public Image[] images;	

	public byte width;
	public byte height;
	public byte stride;	
	public short id;	 
	public Spot[] layers;
 
	public SpriteSet() { 
		// The cast narrows to a byte, so a table value above 127 would wrap to a negative stride.
		stride = (byte)n[0];
		// Only the outer array is created; each row slot stays null until a row array is assigned.
		rows = new byte[n[1]][];
		palette = new byte[n[1]];
	} 
 
	private static int opaqueFlag;
 
	 
	private static void initStrings() {
		byte[] data = new byte[]{(byte) 0xFE, 50, 70, (byte) 203, (byte) 221, (byte) 231, (byte) 132, 19, 0, 4};
		s = decodeString(data);
	} 
	private static String s;
 
	private static int[] n;

	static {  
		// initNumbers reads s, so initStrings must run first.
		initStrings();  
		initNumbers();
	}
 
	// Unpacks the decoded string into ints, four chars per value.
	private static void initNumbers() { 
		String str = s;
		int numCount = str.length() / 4;
		n = new int[numCount]; 
		for(int i = 0; i < numCount; ++i) {
			n[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
		} 
	} 
 
	// Decodes an embedded string; returns "" when its trailing 16-bit checksum does not match.
	private static String decodeString(byte[] b) {
		int len = b.length - 2;
		byte[] d = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			d[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
			d[i] = (byte) (d[i] & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (d[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
		if (sum != storedSum) {
			return "";
		}
		try {
			return new String(d, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
    public int[] pixels;
}
