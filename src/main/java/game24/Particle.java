/*
 * Builds a particle whose kind comes from the static kinds table, which must be filled before any
 * construction. The stored speed is rawSpeed scaled down by an intTable divisor. The static
 * initializer decodes a checksummed string into that table.
 */
package game24;

public final class Particle
{
	public ColorSample kind;
	public int startY;
	public int speed;
	public short life;

	public static ColorSample[] kinds;
	
	public Particle(byte kindIndex, int initialY, int rawSpeed, short lifeValue)
	{
		// A negative kindIndex or one past the end of kinds throws.
		kind = kinds[kindIndex];
		startY = initialY;
		// Integer division truncates toward zero, so a raw speed of 7 or -7 over a divisor of 2
		// gives 3 or -3; a zero divisor throws ArithmeticException.
		speed = (rawSpeed / intTable[0]);
		life = lifeValue;
	}

	private static String intTableSource;
	private static int[] intTable;
	private static int opaqueFlag;

	private static String decodeText(byte[] textBytes)
	{
		int length = textBytes.length - 2;
		byte[] result = new byte[length];
		byte[] keyBytes = {};
		for(int i = 0; i < length; i++)
		{
			result[i] = (byte)(((textBytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[(i * 7 + 3) & 0x0F] & 0xFF) & 0xFF) - (keyBytes[i & 0x0F] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for(int i = 0; i < length; i++)
		{
			checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int expected = (((textBytes[length] & 0xFF) << 8) | (textBytes[length + 1] & 0xFF));
		if(checksum != expected)
			return "";
		try
		{
			return new String(result, 0, length, "UTF-8");
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/**
	 * Each int takes four chars, high char first; leftover chars are dropped.
	 */
	private static void loadIntTable()
	{
		String source = intTableSource;
		int count = source.length() / 4;
		intTable = new int[count];
		for(int i = 0; i < count; i++)
		{
				intTable[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16)
								| (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
		}
	}


	private static void initStrings()
	{
		intTableSource = decodeText(new byte[]{});
	}

	/**
	 * initStrings must run first, because loadIntTable reads the string it sets.
	 */
	static
	{
		initStrings();
		loadIntTable();
	}
	
	
	
}
