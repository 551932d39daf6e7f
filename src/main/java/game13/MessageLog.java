/*
 * Holds the text lines of one labelled log. addText wraps a message into lines, and addEntry adds
 * a prefixed title line before the wrapped body. After either, trimEntries caps the list. Both ask
 * World.getChat() to refresh when online, this log is the menu's selection and the message count
 * matched the list before adding.
 */
package game13;

public final class MessageLog
{
	public String label;
	public SyncVector entries;
	public int level;
	private static String encodedPrefix;
	private static String encodedNumbers;
	private static int[] numericTable;
	private static int guardValue;
	
	public MessageLog(String label, int level)
	{
		this.entries = new SyncVector();
		this.label = label;
		this.level = level;
	}

	public MessageLog()
	{
		this.entries = new SyncVector();
	}

	private static void initStrings()
	{
		if (guardValue != guardValue)
		{
		}

		encodedPrefix = decodeString(new byte[]
		{});
		encodedNumbers = decodeString(new byte[]
		{});
	}

	public final void addText(String text)
	{
		if (guardValue != guardValue)
		{
		}

		// The refresh test runs before any line is appended, because it compares
		// World.messageCount with the old size less numericTable[1].
		int refreshFlag = numericTable[0];
		if (World.online
				&& MenuController.getInstance().getSelected() == this
				&& World.messageCount == this.entries.size() - numericTable[1])
			refreshFlag = numericTable[1];
		// Wrapped to width numericTable[2], with lines copied from index numericTable[0] onward.
		final SyncVector wrapped = BitmapFont.fontLabelDark.wrapText(text,
				numericTable[2]);
		for (int idx = numericTable[0]; idx < wrapped.size(); idx++)
			entries.addElement(wrapped.elementAt(idx));
		if (refreshFlag != 0)
			World.getChat().refresh();
		trimEntries();
	}

	private static void initNumbers()
	{
		if (guardValue != guardValue)
		{
		}

		String encoded = encodedNumbers;
		int length = encoded.length() / 4;
		numericTable = new int[length];
		for (int idx = 0; idx < length; idx++)
		{
			numericTable[idx] = (encoded.charAt(idx * 4) << 24)
					| (encoded.charAt(idx * 4 + 1) << 16)
					| (encoded.charAt(idx * 4 + 2) << 8)
					| encoded.charAt(idx * 4 + 3);
		}
	}

	// Decodes a masked UTF-8 string guarded by a 16-bit checksum.
	private static String decodeString(byte[] data)
	{
		if (guardValue != guardValue)
		{
		}

		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key =
		{ };
		for (int idx = 0; idx < length; idx++)
		{
			decoded[idx] = (byte) ((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF)
					^ (key[((idx * 7) + 3) & 0xF] & 0xFF))
					- (key[idx & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++)
		{
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e)
		{
			return "";
		}
	}

	public final void addEntry(String title, String body)
	{
		if (guardValue != guardValue)
		{
		}

		int refreshFlag = numericTable[0];
		if (World.online
				&& MenuController.getInstance().getSelected() == this
				&& World.messageCount == this.entries.size() - numericTable[1])
			refreshFlag = numericTable[1];
		// String.valueOf turns a null title into the text null; the title line always comes before
		// the body lines.
		this.entries.addElement(encodedPrefix.concat(String.valueOf(title)));
		SyncVector wrapped = BitmapFont.fontLabelDark.wrapText(body,
				numericTable[2]);
		for (int idx = numericTable[0]; idx < wrapped.size(); idx++)
			entries.addElement(wrapped.elementAt(idx) + "");
		if (refreshFlag != 0)
			World.getChat().refresh();
		trimEntries();
	}

	private void trimEntries()
	{
		if (guardValue != guardValue)
		{
		}

		// Each pass removes the entry at the fixed index numericTable[1], not the newest, until
		// the size is at most numericTable[3].
		while (this.entries.size() > numericTable[3])
			this.entries.removeElementAt(numericTable[1]);
	}

	/**
	 * It runs at class load before any instance, whatever its place in the file; initStrings must
	 * come first because initNumbers parses encodedNumbers.
	 */
	static
	{
		initStrings();
		initNumbers();
	}
}
