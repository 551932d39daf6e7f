/*
 * Builds a Cell2 array whose length depends on a kind code, using a size table built once at class
 * load. The static block first decodes a checksummed byte array into text, then packs that text
 * four characters at a time into ints. The constructor compares kind against entries of that table
 * to choose the length.
 */
package game5;

public final class CellArray
{
	private static int sizeTable[] = null;

	public Cell2[] cells;
	private static String encodedTable = null;
	private static int guardValue;

	/**
	 * Order matters: initSizeTable reads encodedTable, so running it first would dereference a
	 * null string.
	 */
	static
	{
		initEncodedTable();
		initSizeTable();
	}

	public CellArray(int kind)
	{
		// The checks are not exclusive: if several table entries equal kind, the last matching
		// block sets the length, and a kind that matches none leaves cells null. Array slots start
		// out null.
		if (kind == 0)
		{
			cells = new Cell2[sizeTable[0]];
		}

		if (kind == sizeTable[1])
		{
			cells = new Cell2[sizeTable[2]];
		}

		if (kind == sizeTable[3])
		{
			cells = new Cell2[sizeTable[4]];
		}

		if (kind == sizeTable[5])
		{
			cells = new Cell2[sizeTable[3]];
		}
	}

	private static void initEncodedTable()
	{
		if (guardValue != guardValue) {}

		encodedTable = decodeString(new byte[] { -5, 100, -33, -114, 3, 80, 4, -60, -59, 90, 1, 86, -37, -70, -2, 47, 43, -76, 47, 88, 51, 0, 84, -74, -56, 42 });
	}

	private static void initSizeTable()
	{
		if (guardValue != guardValue) {}

		String var1 = encodedTable;
		int var2 = var1.length() / 4;
		sizeTable = new int[var2];

		// every four characters are packed into one int
		for (int var3 = 0; var3 < var2; ++var3)
		{
			sizeTable[var3] = var1.charAt(var3 * 4) << 24 | var1.charAt(var3 * 4 + 1) << 16 | var1.charAt(var3 * 4 + 2) << 8 | var1.charAt(var3 * 4 + 3);
		}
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
}
