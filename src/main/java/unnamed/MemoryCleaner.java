/*
 * Computes a route for one slot, then requests garbage collection, resets the session while
 * connected, closes panels and sets GameCanvas.sceneBusy from its table. An exception from the
 * route step does not stop the steps after it.
 */
package unnamed;

public class MemoryCleaner implements Runnable
{
	/**
	 * Fixed at construction and passed to TileMap.computeRoute on each run().
	 */
	private final int slotIndex;
	private static String numericTableSource;
	private static int[] numericTable;

	static
	{
		initStrings();
		initNumericTable();
	}

	private static void initStrings()
	{
		numericTableSource = decodeString(new byte[] { -126, -19, -76, -110, 0, 0 });
	}

	// Returns an empty string when the trailing checksum does not match.
	private static String decodeString(byte[] encoded)
	{
		final byte[] key = new byte[] {};
		final int msgLen = encoded.length - 2;
		final byte[] decoded = new byte[msgLen];
		
		for(int i = 0; i < msgLen; i++)
		{
			// XOR with a position mask and one key byte, then subtract another key byte modulo
			// 256.
			decoded[i] = (byte) ((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
			decoded[i] = (byte) ((decoded[i] - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}
		
		int hash = 0;
		for(int i = 0; i < msgLen; i++)
		{
			hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		
		int expected = ((encoded[msgLen] & 0xFF) << 8) | (encoded[msgLen + 1] & 0xFF);
		if(hash != expected) return "";
		
		try
		{
			return new String(decoded, 0, msgLen, "UTF-8");
		}
		catch(Exception e)
		{
			return "";
		}
	}

	private static void initNumericTable()
	{
		final String table = numericTableSource;
		final int count = table.length() / 4;
		numericTable = new int[count];
		for (int i = 0; i < count; i++)
		{
			// Packs four characters big-endian into one entry.
			numericTable[i] = (table.charAt(i * 4) << 24)
					| (table.charAt(i * 4 + 1) << 16)
					| (table.charAt(i * 4 + 2) << 8)
					| table.charAt(i * 4 + 3);
		}
	}

	MemoryCleaner(int slotIndex)
	{
		this.slotIndex = slotIndex;
	}

	@Override
	public final void run()
	{
		try
		{
			TileMap.computeRoute(slotIndex);
		}
		catch (Exception error)
		{
		}
		// System.gc() is only a request, and the JVM may ignore it.
		System.gc();
		
		if (ServerConnection.getInstance().connected)
		{
			Game.getSession().reset();
		}
		
		GameCanvas.dismissPanels();
		
		// Set last, so the flag changes only after the other steps have finished.
		GameCanvas.sceneBusy = numericTable[0] != 0;
	}
}
