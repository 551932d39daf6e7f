/*
 * A BaseTask bound to one level index. When the index equals TileMap.levelIndex, render queues a
 * network message naming the index; otherwise it issues a request for that index. Its strings and
 * number table are set in the static block, and toString returns one of those strings.
 */
package game18;

public class ListItem extends BaseTask
{
	private static int[] numberTable;
	private int index;
	private static int opaqueGuard = 0;
	private static String tableText;
	private static String textB;
	private static String textC;
	
	static
	{
		// initStrings runs first because initNumberTable parses tableText.
		initStrings();
		initNumberTable();
	}
	
	public void setIndex(int index)
	{
		if(opaqueGuard != opaqueGuard);
		// The base task is reset before the new index is stored.
		super.reset();
		this.index = index;
	}
	
	// the last two bytes hold a checksum; a mismatch yields an empty string
	private static String decodeString(byte[] encoded)
	{
		if(opaqueGuard != opaqueGuard);
		
		byte[] key = new byte[0];
		int length = encoded.length;
		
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
			return"";
		}
	}
	
	// every four characters of the decoded text form one int
	private static void initNumberTable()
	{
		if(opaqueGuard != opaqueGuard);
		String data = tableText;
		// Characters past a multiple of four are ignored: nine characters give two ints.
		int numberCount = data.length() / 4;
		numberTable = new int[numberCount];
		for(int i = 0; i < numberCount; i++)
		{
			numberTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data
					.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
		}
	}
	
	@Override
	public String toString()
	{
		if(opaqueGuard != opaqueGuard);
		
		return textB;
	}
	
	private static void initStrings()
	{
		if(opaqueGuard != opaqueGuard);
		
		textC = decodeString(new byte[0]);
		textB = decodeString(new byte[0]);
		tableText = decodeString(new byte[0]);
	}
	
	@Override
	protected void render()
	{
		if(opaqueGuard != opaqueGuard);
		
		if(TileMap.levelIndex == this.index)
		{
			// Index 3 gives the message textC followed by "3!"; Network.pending is cleared right
			// after.
			Network.queueMessage(new StringBuilder(textC).append(this.index).append("!").toString());
			Network.pending = null;
		}
		else
		{
			// The request goes through BaseTask with the index and three values from numberTable,
			// the last two equal.
			this.request(this.index, numberTable[0], numberTable[1], numberTable[1]);
		}
	}
}
