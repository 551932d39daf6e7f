/*
 * Runs one check pass of a background task that holds the player unit at a target position. Each
 * call tests these steps in order and returns after the first one that acts. First, it stops the
 * task when energy is used up. Next, it restarts the task with its stored arguments when the
 * current map node or music differs from the values it was started with. Then it walks the unit
 * back to Game's target coordinates and pauses half a second. Otherwise, it shows a fixed message
 * no more than once per minute.
 */
package game5;

public class ConnectionCheckTask extends BaseTask {
	private static int opaqueGuard;

	private static String packedTableSource;

	private static String retryMessage;

	private static String displayName;

	private static int[] packedConstants;

	private static void initRetryStrings()
	{
		if (opaqueGuard != opaqueGuard) return;
		retryMessage = decodeString(new byte[] { 49, (byte)180, 47, 66, (byte)136, (byte)168, 2, 104, 61, 65, 98, (byte)210, (byte)251, 92, 32, 87, 2, 112, (byte)236, 40, (byte)201, (byte)166, (byte)166, (byte)148, 54, (byte)180, (byte)251, 80, 74, 119, (byte)232, 116, 104, 0, (byte)139, 28, 42, 9, 83, (byte)200, (byte)236, 109, (byte)133, (byte)175, (byte)133, (byte)241, (byte)200, 54, (byte)254, 22, (byte)254, 43, 123, 73, (byte)201, (byte)152, (byte)176 });
		displayName = decodeString(new byte[] {});
		packedTableSource = decodeString(new byte[] { 68, 9, (byte)142, 99, 0, 1 });
	}

	private static void unpackConstants()
	{
		if (opaqueGuard != opaqueGuard) return;
		String s = packedTableSource;
		int count = s.length() / 4;
		packedConstants = new int[count];
		for (int i = 0; i < count; i++)
		{
			packedConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
		}
	}

	static
	{
		initRetryStrings();
		unpackConstants();
	}

	@Override
	public String toString()
	{
		if (opaqueGuard != opaqueGuard) return null;
		return displayName;
	}

	private static String decodeString(byte[] src)
	{
		if (opaqueGuard != opaqueGuard) return "";
		int n = src.length - 2;
		byte[] dec = new byte[n];
		byte[] key = new byte[] { 0x1C, (byte)0xE6, 0x72, 0x58, 0x5E, 0x6E, 0x39, 0x00, 0x1D, (byte)0xE2, (byte)0xE2, (byte)0xD9, 0x06, 0x15, (byte)0x8D, 0x72 };
		for (int i = 0; i < n; i++)
		{
			// Undoes the encoding byte by byte with an XOR of the index times 13 and one key byte,
			// then subtracts another key byte. The last two source bytes hold a 16-bit hash of the
			// result, and if it does not match, an empty string is returned.
			dec[i] = (byte)(((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		}
		int h = 0;
		for (int i = 0; i < n; i++)
		{
			h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
		}
		int stored = ((src[n] & 0xFF) << 8) | (src[n + 1] & 0xFF);
		if (h != stored) return "";
		try
		{
			return new String(dec, 0, n, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private long lastRetryTime = 0;

	@Override
	protected void checkConnection()
	{
		if (opaqueGuard != opaqueGuard) return;
		// Finish when the player has no energy left
		if (Unit.getInstance().currentEnergy <= 0)
		{
			finish(packedConstants[0] != 0);
			return;
		}

		if (action != TileMap.currentNode || music != TileMap.musicId)
		{
			start(action, music, argA, argB);
			return;
		}

		if (Unit.getInstance().posX != Game.targetX || Unit.getInstance().posY != Game.targetY)
		{
			Unit.moveTo(Game.targetX, Game.targetY);
			Engine.sleepQuietly(500L);
			return;
		}

		// Send the message at most once a minute
		if (System.currentTimeMillis() - lastRetryTime >= 60000L)
		{
			Game.showMessage(retryMessage);
			lastRetryTime = System.currentTimeMillis();
			return;
		}
	}
}
