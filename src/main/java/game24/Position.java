/*
 * Holds a map coordinate and an optional layer. Every instance starts mode and index from intTable
 * entries, which the static initializer loads from a decoded, checksummed string. The constructors
 * without a layer argument leave layer at zero.
 */
package game24;

// 位置
public final class Position
{
	public Position(int positionX, int positionY)
	{
		posX = positionX;
		posY = positionY;
	}

	public Position(int positionX, int positionY, int mapLayer)
	{
		posX = positionX;
		posY = positionY;
		// The byte cast keeps only the low 8 bits, so a layer of 300 becomes 44.
		layer = (byte)mapLayer;
	}

	public Position() {}

	public int posX;
	public int posY;
	public byte mode = (byte)intTable[0];
	public short index = (short)intTable[1];
	public byte layer;

	private static String intTableSource;
	private static int opaqueFlag;
	private static int[] intTable;

	/**
	 * Runs before any field initializer reads intTable; the string must be decoded before the
	 * table is parsed.
	 */
	static
	{
		initStrings();
		loadIntTable();
	}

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
		// The last two bytes hold the expected checksum, high byte first; on a mismatch the result
		// is "".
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
}
