/*
 * Keeps one sender's chat history as a vector of display lines. appendText and appendMessage wrap
 * incoming text with the subtitle font, append the wrapped lines, and refresh the display when the
 * open chat view showing this log was at its last line, then trimEntries caps the history.
 * appendMessage also puts a header line, a prefix plus the sender, before the message body.
 */
package game11;

public final class ChatLog {
	
	private static int[] intTable;
	private static String senderPrefix;
    private static String encodedIntTable;
    private static int opaqueInt;

	
	/**
	 * Holds each wrapped line as its own element; it is shared by both append methods and trimmed
	 * after each append.
	 */
	public SyncVector entries = new SyncVector();
	public String sender;
	public int priority;

	static {
		initStrings();
		initIntTable();
	}
	
	public ChatLog(String sender, int priority) {
		
		this.sender = sender;
		this.priority = priority;
	}
	
	/**
	 * Leaves sender null and priority 0.
	 */
	public ChatLog() {
		// don't construct anything
	}
	
	
    private static void initStrings()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        
        senderPrefix = decodeString(new byte[]{
        });
        encodedIntTable = decodeString(new byte[]{
        });
    }
	
	public final void appendText(String text) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }

		// Decided before anything is appended, because the test compares Level2.scrollIndex with
		// the current size, and that size grows once lines are added.
		boolean scrollToBottom = intTable[0] != 0;
		if (Level2.chatOpen && MenuCursor.getInstance().getCurrent() == this
				&& Level2.scrollIndex == entries.size() - intTable[1]) {
			scrollToBottom = intTable[1] != 0;
		}
        
		// Wraps to a fixed width; the loop below copies lines from a fixed first index.
		SyncVector wrappedLines = BitmapFont.fontSubtitle.wrapText(text, intTable[2]);
		
		for (int i = intTable[0]; i < wrappedLines.size(); i++) {
			entries.addElement(wrappedLines.elementAt(i));
		}
		
		if (scrollToBottom) {
			// Refreshes only when this log is the one selected in an open chat and was scrolled to
			// its end.
			Level2.getAudio().refreshDisplay();
		}
		
		trimEntries();
	}
	
	private static void initIntTable()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        String encoded = encodedIntTable;
        intTable = new int[encoded.length() / 4];
        for (int i = 0; i < intTable.length; i++)
        {
            int b0 = encoded.charAt(i * 4);
            int b1 = encoded.charAt(i * 4 + 1);
            int b2 = encoded.charAt(i * 4 + 2);
            int b3 = encoded.charAt(i * 4 + 3);
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    private static String decodeString(byte[] data)
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] mask = new byte[] {
        };
        for (int i = 0; i < payloadLen; i++)
        {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^
                (mask[(i * 7 + 3) & 0x0F] & 0xFF)) -
                (mask[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++)
        {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (checksum != storedChecksum)
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, payloadLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
	
	public final void appendMessage(String sender, String text) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		
		boolean scrollToBottom = intTable[0] != 0;
		if (Level2.chatOpen && MenuCursor.getInstance().getCurrent() == this
				&& Level2.scrollIndex == entries.size() - intTable[1]) {
			scrollToBottom = intTable[1] != 0;
		}
        
		// The header goes in before the body, so each message adds at least one line.
		entries.addElement(senderPrefix + sender);
		
		SyncVector wrappedLines = BitmapFont.fontSubtitle.wrapText(text, intTable[2]);
		
		for (int i = intTable[0]; i < wrappedLines.size(); i++) {
			// Concatenation turns each wrapped element into a String.
			entries.addElement("" + wrappedLines.elementAt(i));
		}
		if (scrollToBottom) {
			Level2.getAudio().refreshDisplay();
		}
		
		trimEntries();
	}
	
	private void trimEntries() {
		if (opaqueInt != opaqueInt) { opaqueInt--; }
        
		// Removes at one fixed index until the size falls to the limit, so a long append is cut
		// back within this single call.
		while (entries.size() > intTable[3]) {
			entries.removeElementAt(intTable[1]);
		}
	}

}
