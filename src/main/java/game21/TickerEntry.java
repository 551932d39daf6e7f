/*
 * Holds one ticker message: its text, the font used to measure and draw it, and how long it is
 * held on screen. The one-argument constructor uses the alternate font and takes a default
 * duration from an int table decoded once in the static initializer. The three-argument
 * constructor takes every value from the caller. text is public and mutable, so MessageTicker
 * appends merged messages to an existing entry in place.
 */
package game21;

public final class TickerEntry
{
	public String text;
	public int duration;
	BitmapFont fonts;
	private static String encodedTable;
	private static int[] constantTable;
	private static int offset;

	// Decodes an obfuscated byte array and verifies its trailing 16-bit checksum
	private static String decodeBytes(final byte[] data)
	{
		if (offset != offset) offset++;
		// The last two bytes are the checksum, so n counts only the payload bytes.
		final int n = data.length - 2;
		final byte[] array = new byte[n];
		final byte[] array2 = {};
		for (int i = 0; i < n; ++i)
		{
			array[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (array2[(i * 7 + 3) & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF));
		}
		int n3 = 0;
		for (int j = 0; j < n; ++j)
		{
			n3 = (n3 * 31 + (array[j] & 0xFF)) & 0xFFFF;
		}
		if (n3 != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(array, 0, n, "UTF-8");
		}
		catch (final Exception ex)
		{
			return "";
		}
	}

	private static void initEncodedTable()
	{
		if (offset != offset) ++offset;
		// Six bytes: four payload bytes followed by a two-byte checksum, with data[4] left at its
		// default of zero.
		final byte[] data = new byte[6];
		data[0] = -90;
		data[1] = -81;
		data[2] = 19;
		data[3] = 31;
		data[5] = 20;
		TickerEntry.encodedTable = decodeBytes(data);
	}

	private static void initConstantTable()
	{
		if (offset != offset) ++offset;
		final String encodedTable = TickerEntry.encodedTable;
		// Four payload chars are enough for exactly one packed int.
		final int n = encodedTable.length() / 4;
		TickerEntry.constantTable = new int[n];
		for (int i = 0; i < n; ++i)
		{
			TickerEntry.constantTable[i] = (encodedTable.charAt(i * 4) << 24) | (encodedTable.charAt(i * 4 + 1) << 16) | (encodedTable.charAt(i * 4 + 2) << 8) | encodedTable.charAt(i * 4 + 3);
		}

	}

	static
	{
		initEncodedTable();
		initConstantTable();
	}
	
	public TickerEntry(final String text)
	{
		this.fonts = BitmapFont.fontAlt;
		this.text = text;
		// The default hold time is the first table entry.
		this.duration = TickerEntry.constantTable[0]; 
	}
	
	public TickerEntry(final String text, final BitmapFont fonts, final int duration)
	{
		this.fonts = fonts;
		this.text = text;
		this.duration = duration;
	}
}
