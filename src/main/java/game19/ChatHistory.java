/*
 * Keeps a bounded, scrolling list of wrapped chat lines for one conversation, identified by a key
 * and a group id. Both append methods wrap the message with the shared symbol font and add the
 * pieces to the synchronized line vector. When the chat view was already following this history,
 * they ask the world to scroll to the end, then trim the oldest lines. The static initialiser
 * fills the lookup table from a decoded string before any instance exists, and every instance
 * method reads that table.
 */
package game19;

public final class ChatHistory {
	public int groupId;
	
	public SyncVector lines = new SyncVector();
	public String key;
	
	public ChatHistory(String key, int groupId) { 
		this.key = key;
		this.groupId = groupId;
	}
	public ChatHistory() {
	};
	private static int[] numericTable;
	static {
		initStrings();
		initNumbers();
	}
	// Packs each group of four characters into one int.
	private static void initNumbers() {
	
		String numStr = encodedStrings;
		numericTable = new int[numStr.length() / 4];
		int i = 0;
		int idx = 0;
		while(i < numericTable.length)
		{
			// Each entry takes four consecutive chars, shifted by 24, 16, 8 and 0 bits and OR-ed
			// together; for example chars 0, 1, 0, 2 give 0x00010002, which is 65538.
			numericTable[i] = (numStr.charAt(idx++) << 24) | (numStr.charAt(idx++) << 16) | (numStr.charAt(idx++) << 8) | numStr.charAt(idx++);
			i++;
		}
}

	private static String encodedStrings;

	private static int opaqueFlag;

	private static String prefix;

  
	private static void initStrings() {
		byte[] encoded = new byte[]{};
		
		prefix = decodeString(encoded);
		encoded = new byte[]{};
		
		encodedStrings = decodeString(encoded);
	}

	// Decodes an obfuscated string; yields an empty string if the checksum does not match.
	private static String decodeString(byte[] encoded) {
		// The last two bytes hold a big-endian 16-bit checksum of the decoded bytes, built as
		// checksum*31+byte; for example decoded bytes 1, 2 give 1*31+2 = 33, so the trailer must
		// be 0x00, 0x21, or the result is empty.
		int len = encoded.length - 2;
		byte[] key = new byte[16];
		
		byte[] buffer = new byte[len];
		
		for(int i = 0; i < len; i++)
			buffer[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		
		int checksum = 0;
		for(int i = 0; i < len; i++) 
			checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
		
		int expectedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
		
		if(checksum != expectedChecksum)
			return "";
		
		try {
			return new String(buffer, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}

	public final void appendText(String message) {
		int maxLines = numericTable[0];
		
		// The scroll choice switches only when chat is shown, this history is the current menu
		// item, and the scroll position sits exactly a table offset below the current line count,
		// before new lines are added.
		if(World.chatShown && (MenuController.getInstance().getCurrentItem() == this && World.chatScroll == lines.size() - numericTable[1])) maxLines = numericTable[1];
		
		
		SyncVector wrapped = BitmapFont.fontSymbols.wrapLines(message, numericTable[2]);
		
		// Wrapped pieces before the table's starting index are skipped rather than appended.
		for(int i = numericTable[0]; i < wrapped.size(); i++) lines.addElement(wrapped.elementAt(i));
		
		if(maxLines != 0) World.getInstance().scrollToEnd();
		
		trim();
	}
	
	public final void appendPrefixed(String prefixStr, String message) {
		int maxLines = numericTable[0];
		if(World.chatShown && (MenuController.getInstance().getCurrentItem() == this && World.chatScroll == lines.size() - numericTable[1])) maxLines = numericTable[1];
		
		
		// The header line is the decoded prefix joined to the caller's prefix, stored as its own
		// line ahead of the wrapped body.
		lines.addElement(prefix + prefixStr);
		
		SyncVector wrapped = BitmapFont.fontSymbols.wrapLines(message, numericTable[2]);
		
		for(int i = numericTable[0]; i < wrapped.size(); i++) lines.addElement(wrapped.elementAt(i) + "");
		
		if(maxLines != 0) World.getInstance().scrollToEnd();
		
		trim();
	}
	
	private void trim() {
		// Removes at a fixed table index rather than the end, so lines before that index survive
		// and the oldest ones after it go first, until the size is within the table limit.
		while(lines.size() > numericTable[3]) {
			lines.removeElementAt(numericTable[1]);
		}
	}
}
