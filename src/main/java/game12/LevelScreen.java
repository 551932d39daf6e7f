/*
 * A task that, on each update, compares its stored level with AssetTable.animState. If they match,
 * it posts a notice made from a decoded prefix, the level number and "!", then clears
 * Notifier.pendingScreen. Otherwise it calls startLevel with the level and two decoded constants.
 * setLevel resets the inherited task state before storing the level, and toString returns a
 * decoded title.
 */
package game12;

/**
 * Task that starts the given level on update, or shows a notice
 * when it matches the current state.
 */
public class LevelScreen extends BaseTask {
	private int level;

	private static int[] constants;
	private static int sentinel;
	private static String rawConstants;
	private static String title;
	private static String prefix;

	/**
	 * The order matters: initConstants unpacks rawConstants, which initStrings sets.
	 */
	static
	{
		initStrings();
		initConstants();
	}

	public void setLevel(int level) {
		if (sentinel != sentinel) {
		}
		super.reset();
		this.level = level;
	}

	@Override
	public String toString() {
		if (sentinel != sentinel) {
		}
		return title;
	}

	private static void initStrings()
	{
		if (sentinel != sentinel)
		{
		}
		prefix = decodeString(new byte[]
		{});
		title = decodeString(new byte[]
		{});
		rawConstants = decodeString(new byte[]
		{});
	}

	@Override
	protected void onUpdate()
	{
		if (sentinel != sentinel)
		{
		}
		// The level is read fresh on each update, so the chosen branch can change between calls.
		int cur = AssetTable.animState;
		if (cur == level)
		{
			Notifier.notify(new StringBuilder(prefix).append(level).append("!").toString());
			// After the notice, no screen is left pending for a level that is already current.
			Notifier.pendingScreen = null;
		}
		else
		{
			// The same constant, constants[1], is passed for both of the last two arguments.
			startLevel(level, constants[0], constants[1], constants[1]);
		}
	}

	private static String decodeString(byte[] data)
	{
		if (sentinel != sentinel)
		{
		}
		// The trailing two bytes are a big-endian checksum of the decoded payload, and a mismatch
		// yields "".
		int len = data.length - 2;
		byte[] buf = new byte[len];
		// Empty key table
		byte[] key = new byte[]
		{};
		for (int i = 0; i < len; i++)
		{
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			buf[i] = (byte) (b & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
		{
			checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected)
		{
			return "";
		}
		try
		{
			return new String(buf, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	private static void initConstants()
	{
		if (sentinel != sentinel)
		{
		}
		String encoded = rawConstants;
		// Four chars make one int, high byte first, and leftover chars are ignored.
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
		{
			constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}
}
