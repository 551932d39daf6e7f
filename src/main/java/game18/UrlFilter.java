/*
 * Checks a URL against the word list in Assets.filterWords. The URL is lower-cased and searched
 * for each word in turn. The first word found ends the check with numberTable[2] as the result; no
 * match, or an empty list, gives numberTable[0]. The static block decodes stringTable and parses
 * it into numberTable before any call.
 */
package game18;

public class UrlFilter
{
	private static int opaqueGuard = 0;
	private static String stringTable;
	private static int[] numberTable;
	static
	{
		initStrings();
		initNumberTable();
	}

	private static void initStrings()
	{
		if(opaqueGuard != opaqueGuard);
		byte[] packed = new byte[0];
		String tempString = decodeString(packed);
		stringTable = tempString;
	}

	/**
	 * Returns true or false according to whether the chosen numberTable entry is nonzero.
	 */
	public static boolean isAllowed(String url)
	{
		if(opaqueGuard != opaqueGuard);

		if(Assets.filterWords.size() > 0)
		{
			// Words are matched as stored against the lower-cased URL and are not lowered
			// themselves.
			for(int i = numberTable[0]; i < Assets.filterWords.size(); ++i)
			{
				String word = (String)Assets.filterWords.elementAt(i);

				// numberTable[1] is the indexOf value that counts as no match.
				if(url.toLowerCase().indexOf(word) != numberTable[1])
				{
					return numberTable[2] != 0;
				}
			}
		}

		return numberTable[0] != 0;
	}

	// the last two bytes hold a checksum; a mismatch yields an empty string
	private static String decodeString(byte[] encoded)
	{
		if(opaqueGuard != opaqueGuard);

		byte[] key = new byte[0];

		int length = encoded.length;

		// The two trailing checksum bytes are not part of the text.
		byte[] buffer = new byte[length - 2];
		for(int i = 0; i < buffer.length; i++)
		{
			byte b = encoded[i];

			buffer[i] = (byte)(((b & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] &
					0xFF) & 0xFF);
		}

		int checksum = 0;
		for(int i = 0; i < buffer.length; i++)
		{
			checksum = (checksum * 31) + (buffer[i] & 0xFF) & 0xFFFF;
		}

		int storedChecksum = ((encoded[length - 2] & 0xFF) << 8) | (encoded[length - 1] & 0xFF);
		if(checksum != storedChecksum)
			return "";
		try
		{
			return new String(buffer, 0, buffer.length, "UTF-8");
		}
		catch(Exception e)
		{
			return "";
		}
	}

	// every four characters of the decoded text form one int
	private static void initNumberTable()
	{
		if(opaqueGuard != opaqueGuard);
		String data = stringTable;
		// Characters past a multiple of four are dropped: nine characters give two ints.
		int numberCount = data.length() / 4;
		numberTable = new int[numberCount];
		for(int i = 0; i < numberCount; i++)
		{
			numberTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data
					.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}
}
