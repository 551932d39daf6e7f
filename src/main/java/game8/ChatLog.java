/*
 * Holds one chat channel's display lines, tagged with an author string and an int kind. appendText
 * and appendMessage wrap incoming text with the normal font and append each wrapped line to lines;
 * appendMessage first adds a header line made of encodedPrefix plus the author. Before adding
 * anything, both decide whether the view should follow: only when chat is visible, this log is the
 * navigator's current one, and World.chatScroll sits at the last-line position. After appending
 * they ask World to scroll to the end if so, and every append ends with trimLines to enforce the
 * size limit.
 */
package game8;

public final class ChatLog {

	/**
	 * Display lines oldest first; the append methods add to the end and trimLines removes from the
	 * front area.
	 */
	public SyncVector lines;
	public int kind;
	public String author;
	private static int[] constants;
	private static int opaqueZero = 0;
	private static String encodedPrefix;
	private static String encodedConstants;

	static
	{
		// initConstants reads encodedConstants, so initEncodedStrings must run first.
		initEncodedStrings();
		initConstants();
	}

	{
		lines = new SyncVector();
	}

	public ChatLog(String s, int kind) {
		this.author = s;
		this.kind = kind;
	}

	public ChatLog() {
	}

	private static void initEncodedStrings()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		encodedPrefix = decodeString(new byte[]{});
		encodedConstants = decodeString(new byte[]{});
	}

	public final void appendText(String text) {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		// Keep following the log only if it is shown and scrolled to the last line.
		int follow = constants[0];
		// This check must come before lines grows, since it compares against the current size;
		// after appending, the scroll position would no longer match.
		if(((World.chatVisible && (Navigator.getInstance().current() == this)) && (World.chatScroll == (lines.size() - constants[1]))))
		{
			follow = constants[1];
		}
		// The wrap width comes from the table at index 2.
		SyncVector wrapped = BitmapFont.fontNormal.wrapText(text, constants[2]);
		for(int i = constants[0]; i < wrapped.size(); i++)
		{
			lines.addElement(wrapped.elementAt(i));
		}
		if(follow != 0)
		{
			World.getInstance().scrollChatToEnd();
		}
		trimLines();
	}

	// Packs every four chars of the decoded string into one int.
	private static void initConstants()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		String table = encodedConstants;

		constants = new int[(table.length() / 4)];
		for(int i = 0; i < constants.length; i++)
		{
			constants[i] = (((table.charAt((i * 4)) << 24) | (table.charAt(((i * 4) + 1)) << 16)) | (table.charAt(((i * 4) + 2)) << 8)) | table.charAt(((i * 4) + 3));
		}
	}

	// Decodes a byte array whose last two bytes hold a checksum of the result.
	private static String decodeString(byte[] encoded)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		int dataLen = (encoded.length - 2);
		byte[] out = new byte[dataLen];

		byte[] key = new byte[]{};
		for(int i = 0; i < dataLen; i++)
		{
			int b = ((int)encoded[i] & 255);

			b ^= ((i * 13) & 255);

			b ^= ((int)key[((i * 7) + 3) & 15] & 255);

			b -= ((int)key[(i & 15)] & 255);
			out[i] = (byte)(b & 255);
		}

		int chk = 0;
		for(int i = 0; i < dataLen; i++)
		{
			chk = (((chk * 31) + ((int)out[i] & 255)) & 65535);
		}
		int expected = ((((int)encoded[dataLen] & 255) << 8) | ((int)encoded[(dataLen + 1)] & 255));
		if(chk != expected)
		{
			return "";
		}
		try
		{
			return new String(out, 0, dataLen, "UTF-8");
		}catch(Exception ex)
		{
			return "";
		}
	}

	public final void appendMessage(String author, String text) {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		int follow = constants[0];
		if(((World.chatVisible && (Navigator.getInstance().current() == this)) && (World.chatScroll == (lines.size() - constants[1]))))
		{
			follow = constants[1];
		}
		// The header goes in before the body so the author line comes before its text.
		lines.addElement((encodedPrefix + author));

		SyncVector wrapped = BitmapFont.fontNormal.wrapText(text, constants[2]);
		for(int i = constants[0]; i < wrapped.size(); i++)
		{
			// Concatenating with the empty string stores each wrapped element as a String.
			lines.addElement(("" + wrapped.elementAt(i)));
		}
		if(follow != 0)
		{
			World.getInstance().scrollChatToEnd();
		}
		trimLines();
	}

	// Drops the oldest lines after the first until the log fits its limit.
	private void trimLines() {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		// For example, with a limit of 100 and 103 lines the loop removes three times at the same
		// index, each removal shifting later lines down. A log already within the limit is left
		// unchanged.
		while(lines.size() > constants[3])
		{
			lines.removeElementAt(constants[1]);
		}
	}
}
