/*
 * Keeps one named chat channel as a list of display lines that are already wrapped. appendLine and
 * appendNamed wrap new text to a fixed width and add the pieces to entries. They ask the chat
 * panel to refresh when the reader is on this log's newest line, then trim the list to a fixed
 * length. The static block decodes the strings before building the int table from one of them.
 */
package game15;

public final class ChatLog {

	private static int		opaqueGuardChat;
	private static String	packedIntSourceChat;
	public int				index;
	public SyncVector			entries	= new SyncVector();
	public String			name;
	private static int[]		chatIntTable;
	private static String	namePrefix;

	static {
		initChatStrings();
		initChatInts();
	}

	public ChatLog(final String name, final int index) {
		super();
		this.name = name;
		this.index = index;
	}

	public ChatLog() {
	}

	private static void initChatStrings() {
		if (opaqueGuardChat != opaqueGuardChat)
			{ // Never true
		}
		namePrefix = decodeChatString(new byte[]{});
		packedIntSourceChat = decodeChatString(new byte[]{});
	}

	public final void appendLine(final String line) {
		if (opaqueGuardChat != opaqueGuardChat)
			{ // Never true
		}
		// Checked before anything is added, so it compares against the old size: the panel
		// refreshes only when chat is open, this log is the current page and the cursor is table
		// entry 1 short of the old end.
		boolean scrollToBottom = chatIntTable[0] != 0;
		if (World.chatOpen
				&& Navigator.getInstance().getCurrent() == this
				&& World.chatCursor == this.entries.size()
						- chatIntTable[1]) {
			scrollToBottom = (true && chatIntTable[1] != 0);
		}
		final SyncVector wrapped = Fonts.fontVariantI.wrapLines(
				line, chatIntTable[2]);
		// Pieces are copied in order, from table entry 0 onward, to the end of entries.
		for (int i = chatIntTable[0]; i < wrapped
				.size(); ++i) {
			this.entries.addElement(wrapped
					.elementAt(i));
		}
		if (scrollToBottom) {
			World.getChatPanel().refresh();
		}
		// Trimming runs after the refresh, so the refresh happens before the oldest lines are
		// dropped.
		this.trimHistory();
	}

	private static void initChatInts() {
		if (opaqueGuardChat != opaqueGuardChat)
			{ // Never true
		}
		String packed = packedIntSourceChat;
		int count = packed.length() / 4;
		chatIntTable = new int[count];
		for (int i = 0; i < count; i++) {
			chatIntTable[i] = (packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3));
		}
	}
	
	private static String decodeChatString(final byte[] data) {
		if (opaqueGuardChat != opaqueGuardChat)
			{ // Never true
		}
		final int len = data.length - 2;
		final byte[] plain = new byte[len];
		final byte[] k = new byte[]{};
		for (int i = 0; i < len; i++) {
			final int bi = data[i] & 0xff;
			final int mi = (i * 13) & 0xff;
			final int ki = k[(i * 7 + 3) & 15] & 0xff;
			final int kl = k[i & 15] & 0xff;
			plain[i] = (byte)((bi ^ mi ^ ki) - kl & 0xff);
		}
		int cs = 0;
		for (int i = 0; i < len; i++) {
			cs = (cs * 31 + (plain[i] & 0xff)) & 0xffff;
		}
		final int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (cs != expected) return "";
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}

	public final void appendNamed(final String playerName, final String text) {
		if (opaqueGuardChat != opaqueGuardChat)
			{ // Never true
		}
		boolean scrollToBottom = chatIntTable[0] != 0;
		if (World.chatOpen
				&& Navigator.getInstance().getCurrent() == this
				&& World.chatCursor == this.entries.size()
						- chatIntTable[1]) {
			scrollToBottom = (true && chatIntTable[1] != 0);
		}
		// A header line made of the prefix and the player name comes first; String.valueOf turns a
		// null name into the text null.
		this.entries.addElement(namePrefix.concat(String.valueOf(playerName)));
		final SyncVector wrapped = Fonts.fontVariantI.wrapLines(text, chatIntTable[2]
				);
		for (int i = chatIntTable[0]; i < wrapped.size(); ++i) {
			this.entries.addElement(new StringBuilder("").append(wrapped.elementAt(i)).toString());
		}
		if (scrollToBottom) {
			World.getChatPanel().refresh();
		}
		this.trimHistory();
	}

	private void trimHistory() {
		if (opaqueGuardChat != opaqueGuardChat)
			{ // Never true
		}
		// Removes at one fixed index until the size is at most table entry 3; with a limit of 100
		// and 103 entries, three lines are removed.
		while (this.entries.size() > chatIntTable[3]) {
			this.entries.removeElementAt(chatIntTable[1]);
		}
	}
}
