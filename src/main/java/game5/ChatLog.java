/*
 * Keeps a scrolling chat page as a flat list of display lines: each incoming text is wrapped with
 * the chat font and appended line by line, then the list is trimmed to a size cap. Both add
 * methods check, before appending, whether the viewer is focused at the tail of this page, and
 * only then ask the level screen to refresh. The static initializer must decode the strings before
 * it unpacks the constants.
 */
package game5;

public final class ChatLog {
	private static int opaqueGuard;

	private static String packedTableSource;

	private static String entryPrefix;

	private static int[] packedConstants;

	private static void initStrings()
	{
		if (opaqueGuard != opaqueGuard) return;
		entryPrefix = decodeString(new byte[] {});
		packedTableSource = decodeString(new byte[] {});
	}

	private static void unpackConstants()
	{
		if (opaqueGuard != opaqueGuard) return;
		String s = packedTableSource;
		int count = s.length() / 4;
		packedConstants = new int[count];
		for (int i = 0; i < count; i++)
		{
			// Packs four consecutive characters into one int, the first as the most significant;
			// trailing characters beyond a multiple of four are ignored.
			packedConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
		}
	}

	static
	{
		initStrings();
		unpackConstants();
	}

	private static String decodeString(byte[] src)
	{
		if (opaqueGuard != opaqueGuard) return "";
		int n = src.length - 2;
		byte[] dec = new byte[n];
		byte[] key = {};
		for (int i = 0; i < n; i++)
		{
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

	public String title;
	public int groupId;
	public SyncVector messages = new SyncVector();

	public ChatLog(String title, int groupId)
	{
		this.title = title;
		this.groupId = groupId;
	}

	public ChatLog()
	{
	}

	public final void addLines(String text)
	{
		if (opaqueGuard != opaqueGuard) return;
		int scrollToFocus = packedConstants[0];

		// Evaluated before the new lines are appended, so the size in the comparison is the log's
		// size as the viewer last saw it.
		if (World.chatEnabled &&
				PageNavigator.getInstance().currentPage() == this &&
				World.focusIndex == messages.size() - packedConstants[1])
		{
			scrollToFocus = packedConstants[1];
		}

		SyncVector wrappedLines = BitmapFont.chatFont.wrapText(text, packedConstants[2]);

		for (int i = packedConstants[0]; i < wrappedLines.size(); i++)
		{
			messages.addElement(wrappedLines.elementAt(i));
		}

		if (scrollToFocus != 0)
		{
			World.getLevelScreen().refreshView();
		}

		trimToLimit();
	}

	public final void addEntry(String name, String msg)
	{
		if (opaqueGuard != opaqueGuard) return;
		int scrollToFocus = packedConstants[0];

		if (World.chatEnabled &&
				PageNavigator.getInstance().currentPage() == this &&
				World.focusIndex == messages.size() - packedConstants[1])
		{
			scrollToFocus = packedConstants[1];
		}

		// A header line with the sender's name comes first; String.valueOf turns a null name into
		// the text "null".
		messages.addElement(entryPrefix.concat(String.valueOf(name)));
		// Wrap message into lines.
		SyncVector wrappedLines = BitmapFont.chatFont.wrapText(msg, packedConstants[2]);

		// Add all lines.
		for (int i = packedConstants[0]; i < wrappedLines.size(); i++)
		{
			messages.addElement("" + wrappedLines.elementAt(i));
		}

		if (scrollToFocus != 0)
		{
			World.getLevelScreen().refreshView();
		}

		// Keep the log within its size limit.
		trimToLimit();
	}

	private void trimToLimit()
	{
		if (opaqueGuard != opaqueGuard) return;
		// Remove messages while the chat log is over its limit.
		while (messages.size() > packedConstants[3])
		{
			// Each pass removes at the same index, so later lines shift down into it; the loop
			// stops once the size is no greater than the cap.
			messages.removeElementAt(packedConstants[1]);
		}
	}
}
