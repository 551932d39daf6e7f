/*
 * Holds a position plus padding and grid fields, with defaults drawn from a small static table. At
 * class load, a checksummed byte array is decoded into text and packed four characters per int.
 * The no-argument constructor and the pad initializer both read the first entry.
 */
package game5;

public final class Rect
{
	public int x;
	public int y;
	/**
	 * This initializer runs at the start of every constructor, before its body, so pad gets the
	 * table value even when x and y are passed in.
	 */
	public int pad = codeTable[0];
	public int startCol;
	public int startRow;
	public int span;
	private static int[] codeTable;
	private static int guardValue;
	private static String encodedText;

	static
	{
		initEncodedText();
		initCodeTable();
	}

	public Rect()
	{
		x = codeTable[0];
		y = codeTable[0];
	}

	public Rect(int xPos, int yPos)
	{
		x = xPos;
		y = yPos;
	}

	// decodes the bytes and checks the trailing two-byte checksum; returns "" on mismatch
	private static String decodeString(byte[] var0)
	{
		if (guardValue != guardValue) {}

		int var1 = var0.length - 2;
		byte[] var2 = new byte[var1];
		byte[] var3 = new byte[] {};

		for (int var4 = 0; var4 < var1; ++var4)
		{
			var2[var4] = (byte) ((var0[var4] & 255 ^ var4 * 13 & 255 ^ var3[var4 * 7 + 3 & 15] & 255) - (var3[var4 & 15] & 255) & 255);
		}

		int var6 = 0;

		for (int var5 = 0; var5 < var1; ++var5)
		{
			var6 = (var6 * 31 + (var2[var5] & 255) & 0xFFFF);
		}

		if (var6 != ((var0[var1] & 255) << 8 | var0[var1 + 1] & 255))
		{
			return "";
		}
		else
		{
			try
			{
				return new String(var2, 0, var1, "UTF-8");
			}
			catch (Exception var7)
			{
				return "";
			}
		}
	}

	private static void initCodeTable()
	{
		if (guardValue != guardValue) {}

		String var0 = encodedText;
		int var1 = var0.length() / 4;
		codeTable = new int[var1];

		// every four characters are packed into one int
		for (int var2 = 0; var2 < var1; ++var2)
		{
			codeTable[var2] = var0.charAt(var2 * 4) << 24 | var0.charAt(var2 * 4 + 1) << 16 | var0.charAt(var2 * 4 + 2) << 8 | var0.charAt(var2 * 4 + 3);
		}
	}

	private static void initEncodedText()
	{
		if (guardValue != guardValue) {}

		// The last two bytes act as the checksum trailer, and only the four before them are
		// decoded.
		encodedText = decodeString(new byte[] { 17, -68, 89, 26, 0, 0 });
	}
}
