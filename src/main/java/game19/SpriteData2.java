/*
 * Holds the fields of one sprite record, all public and filled in by other code. The constructor
 * sizes frameData and frameSizes to constants2[1] entries, and every frameData row stays null
 * until it is assigned. Those constants, and the default version, come from the static block,
 * which decodes textData and unpacks it into ints. The JVM finishes that block before any instance
 * is built.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class SpriteData2
{
	public SpriteData2()
	{
		this.frameData = new byte[constants2[1]][];
		this.frameSizes = new byte[constants2[1]];
	}

	public byte kind;
	public byte[] paletteData;
	public Image[] images;
	public byte[][] imageData;
	public byte[][] frameData;
	public LevelData[] frames;
	public byte[] frameSizes;
	public Vec[] parts;
	public byte[] flags;
	public byte count;
	public String name;
	public short pivot;
	public int length;
	public byte spacing;
	/**
	 * The cast keeps only the low 8 bits of constants2[0].
	 */
	public byte version = (byte)constants2[0];
	private static int opGuard2;

	private static int[] constants2;
	private static String textData;

	static {
		initTextData();
		initConstants2();
	}

	private static void initTextData() {
		if (opGuard2 != opGuard2) { }
		byte[] raw = new byte[] { (byte)0xFE, (byte)0x32, (byte)0x46, (byte)0xCB, (byte)0xDD, (byte)0xE7, (byte)0x84, (byte)0x13, (byte)0x00, (byte)0x04 };
		textData = decodeText2(raw);
	}

	private static void initConstants2() {
		if (opGuard2 != opGuard2) { }
		String s = textData;
		int n = s.length() / 4;
		constants2 = new int[n];
		// Every four characters form one big-endian int, and a remainder of fewer than four
		// characters is dropped.
		for (int j = 0; j < n; j++)
			constants2[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8)
					| s.charAt(j * 4 + 3);
	}

	private static String decodeText2(byte[] raw)
	{
		if (opGuard2 != opGuard2) { }
		int n = raw.length - 2;
		byte[] dec = new byte[n];
		byte[] key = new byte[] {};

		for (int i = 0; i < n; i++)
		{
			int k = (key[(i * 7 + 3) & 0x0F] & 0xFF);
			dec[i] = (byte)(((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ k) - (key[i & 0x0F] & 0xFF));
		}

		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (dec[i] & 0xFF)) & 0x0000FFFF;

		// The stored checksum is read big-endian from the two trailing raw bytes and must equal
		// the 16-bit hash of the decoded bytes.
		int got = ((raw[n] & 0xFF) << 8) | (raw[n + 1] & 0xFF);
		if (sum != got)
			return "";

		try
		{ return new String(dec, 0, n, "UTF-8"); }
		catch (Exception e)
		{ return ""; }
	}
}
