/*
 * Drives a single on-screen chat input field. It holds the field, its two buttons, the recipient
 * text and the world listener. open and showText record the recipient and make the box visible
 * when no panel is active; only open stores the world listener. accept reacts to button code 8000
 * by sending the field text through the world, at most once per second, and to code 8001 by
 * deleting a character and closing the chat once the field empties. Because of this, a send does
 * nothing until open has supplied a listener. draw paints the field only while it is visible.
 */
package game19;

public final class ChatManager implements Listener{
	public boolean chatVisible = (numericTable[0] != 0);
	
	public String text;
	
	public TextInputField chatBox;
	
	public MenuButton inputAnim;
	public MenuButton cursorAnim;	
	public MenuButton sendAnim;
	
	World listener;
	private static ChatManager instance;
	
	/**
	 * Starting at zero means the first send passes the one-second check.
	 */
	private long lastSend = 0L;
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
			numericTable[i] = (numStr.charAt(idx++) << 24) | (numStr.charAt(idx++) << 16) | (numStr.charAt(idx++) << 8) | numStr.charAt(idx++);
			i++;
		}
}

	private static String encodedStrings;

	private static int opaqueFlag;

	private static String encodedText;

 
	private static void initStrings() {
		byte[] encoded = new byte[]{};
		
		encodedText = decodeString(encoded);
		encoded = new byte[38];
		encoded[0] = (byte)88;
		encoded[1] = (byte)174;
		encoded[2] = (byte)167;
		encoded[3] = (byte)198;
		encoded[4] = (byte)89;
		encoded[5] = (byte)224;
		encoded[6] = (byte)115;
		encoded[7] = (byte)9;
		encoded[8] = (byte)26;
		encoded[9] = (byte)133;
		encoded[10] = (byte)108;
		encoded[11] = (byte)71;
		encoded[12] = (byte)28;
		encoded[13] = (byte)25;
		encoded[14] = (byte)222;
		encoded[15] = (byte)253;
		encoded[16] = (byte)136;
		encoded[17] = (byte)126;
		encoded[18] = (byte)87;
		encoded[19] = (byte)235;
		encoded[20] = (byte)105;
		encoded[21] = (byte)176;
		encoded[23] = (byte)41;
		encoded[24] = (byte)74;
		encoded[25] = (byte)181;
		encoded[26] = (byte)188;
		encoded[27] = (byte)116;
		encoded[28] = (byte)236;
		encoded[29] = (byte)201;
		encoded[30] = (byte)137;
		encoded[31] = (byte)110;
		encoded[32] = (byte)248;
		encoded[33] = (byte)14;
		encoded[34] = (byte)7;
		encoded[35] = (byte)206;
		encoded[36] = (byte)146;
		encoded[37] = (byte)19;
		encodedStrings = decodeString(encoded);
	}

	// Decodes an obfuscated string; yields an empty string if the checksum does not match.
	private static String decodeString(byte[] encoded) {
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

	/**
	 * Created lazily on first call; every later call returns the same instance, so field and
	 * listener state is shared app-wide.
	 */
	public static ChatManager getInstance() {

		if(instance == null)
			instance = new ChatManager();
		
		return instance;
	}
	
	protected ChatManager() {
		// Both buttons sit at the same vertical position, which is derived from the screen height
		// minus the menu offset. The second button is anchored from the right edge of the screen.
		inputAnim = new MenuButton(EncodedStrings.sendLabel, this, numericTable[1], null, numericTable[2], MainCanvas.screenHeight - MenuScreen3.offsetY + numericTable[2]);
		cursorAnim = new MenuButton(EncodedStrings.cancelLabel, this, numericTable[3], null, MainCanvas.screenWidth - numericTable[4], MainCanvas.screenHeight - MenuScreen3.offsetY + numericTable[2]);
		sendAnim = null;
		
		chatBox = new TextInputField();
		chatBox.title = encodedText;
		chatBox.x = numericTable[5];
		chatBox.width = (GameCanvas.instance.getColumns() - numericTable[6]);
		
		chatBox.height = MenuScreen3.baseX + numericTable[7];
		
		chatBox.active = (numericTable[2] != 0);
		chatBox.setMaxLength(numericTable[8]);
	}
	
	public final void open(int charCode, World listener, String toWhom) {
		cursorAnim.text = EncodedStrings.sendingText;
		
		text = toWhom;
		
		// The key goes to the field first, so the emptiness check below sees the field's state
		// after this key.
		chatBox.handleKey(charCode);
		
		// The chat only becomes visible and keeps the listener if the key left text in the field
		// and no panel is open. Otherwise the recipient is still updated but nothing is shown.
		if(!chatBox.getText().equals("") && MainCanvas.activePanel == null) {
	  		this.listener = listener;
	  		chatVisible = (numericTable[2] != 0);
		} 
		
		chatBox.hint = toWhom;
	}
	
	public final void showText(String toWhom) {
		cursorAnim.text = EncodedStrings.sendingText;
		
		text = toWhom;
		
		if(MainCanvas.activePanel == null) {
			chatVisible = (numericTable[2] != 0);
			
			// The platform text box is only brought up on devices that report pointer events.
			if(MainCanvas.hasPointerEvents) chatBox.showTextBox();
		}
		
		chatBox.hint = toWhom;
	}

	@Override
	public final void accept(int code, Object param) {
		switch(code) {
			case 8000:
				if(listener != null){ 
					
			    	long currentTime = System.currentTimeMillis();
			    	long l2 = currentTime - lastSend;
			    	
			    	// Presses within 1000 ms of the last send are dropped without moving lastSend.
			    	// For example, a send at 10000 ms followed by a press at 10600 ms is ignored,
			    	// and a press at 11000 ms goes through.
			    	if(l2 < 1000)
			    		return;
			    	
			    	lastSend = currentTime;
			    	
			    	listener.sendChat(chatBox.getText(), text);
			    	// Clearing after sending leaves the field empty for the next message, and the
			    	// button label is reset.
			    	chatBox.setText("");
			    	cursorAnim.text = EncodedStrings.sendingText;
				}
			break;
	
			case 8001:
				chatBox.deleteChar();
				// Hiding happens only once the field is empty after this deletion. The listener is
				// told to close but is kept, so a later open replaces it.
				if(chatBox.getText().equals("")) {
					chatVisible = (numericTable[0] != 0);
					if(listener != null) listener.closeChat();
				}
			break;
		}
	}
	
	public final void draw(ScaledGraphics g) {
		if(chatVisible) chatBox.paint(g);
	}
}
