/*
 * Runs a single chat entry panel: a text editor plus two buttons that report their presses back
 * through handle. open or reopen sets the prompt label and stores the context text, and each
 * decides whether the panel becomes active; draw paints the editor only while it is active. handle
 * passes the typed text to the Level2 listener at most once per second, or deletes a character
 * and, once the field is empty, deactivates the panel and closes the listener. The static tables
 * are built at class load, before any instance can read them.
 */
package game11;

public final class ChatInputPanel implements Callback {
	/**
	 * Filled once at class load; the field initializer for active and the constructor index into
	 * it, so it must exist before the first instance is built.
	 */
	private static int[] intTable;
	
	private static String encodedTitle;
    private static String encodedIntTable;
    private static int opaqueInt;
    
	/**
	 * Created by the first getInstance call and returned unchanged by every later call.
	 */
	private static ChatInputPanel instance;
	public TextEditor inputField;
	
	public Button sendButton;
	public Button cursorIcon;
	public Button popup;
	
	public boolean active = intTable[0] != 0;
	/**
	 * Context text from open or reopen, passed to the listener as the second argument of
	 * sendMessage.
	 */
	public String text;
	
	/**
	 * Starts at 0, so the first send is never throttled, because the current time is far more than
	 * 1000 ms past 0.
	 */
	private long lastSendTime;
	
	/**
	 * Stays null until open succeeds; while it is null, a send press does nothing and an empty
	 * field closes nothing.
	 */
	Level2 listener;

	static {
		// Must run before initIntTable, which reads the encodedIntTable string this call sets.
		initStrings();
		initIntTable();
	}
	
	protected ChatInputPanel() {
		lastSendTime = 0L;
		// Both buttons take this panel as their callback, so their presses arrive in handle; both
		// sit at the same height, measured up from the screen bottom by
		// BattleTargetMenu.attackOffset.
		sendButton = new Button(stringTable.sendLabel, this, intTable[1], null, intTable[2],
				MainCanvas.screenHeight - BattleTargetMenu.attackOffset + intTable[2]);
		cursorIcon = new Button(stringTable.closeLabel, this, intTable[3], null, 
				MainCanvas.screenWidth - intTable[4],
				MainCanvas.screenHeight - BattleTargetMenu.attackOffset + intTable[2]);
		
		popup = null;
		inputField = new TextEditor();
		inputField.label = encodedTitle;
		inputField.x = intTable[5];
		// Editor width follows the canvas column count minus a fixed margin.
		inputField.width = GameCanvas.instance.getColumns() - intTable[6];
		inputField.height = BattleTargetMenu.baseY + intTable[7];
		inputField.focused = intTable[2] != 0;
		inputField.setMaxLength(intTable[8]);
	}
	
    private static void initStrings()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        
        encodedTitle = decodeString(new byte[]{
        });
        
        byte[] _hintBytes = new byte[38];
        _hintBytes[0] = 88;
        _hintBytes[1] = -82;
        _hintBytes[2] = -89;
        _hintBytes[3] = -58;
        _hintBytes[4] = 89;
        _hintBytes[5] = -32;
        _hintBytes[6] = 115;
        _hintBytes[7] = 9;
        _hintBytes[8] = 26;
        _hintBytes[9] = -123;
        _hintBytes[10] = 108;
        _hintBytes[11] = 71;
        _hintBytes[12] = 28;
        _hintBytes[13] = 25;
        _hintBytes[14] = -34;
        _hintBytes[15] = -3;
        _hintBytes[16] = -120;
        _hintBytes[17] = 126;
        _hintBytes[18] = 87;
        _hintBytes[19] = -21;
        _hintBytes[20] = 105;
        _hintBytes[21] = -80;
        _hintBytes[23] = 41;
        _hintBytes[24] = 74;
        _hintBytes[25] = -75;
        _hintBytes[26] = -68;
        _hintBytes[27] = 116;
        _hintBytes[28] = -20;
        _hintBytes[29] = -55;
        _hintBytes[30] = -119;
        _hintBytes[31] = 110;
        _hintBytes[32] = -8;
        _hintBytes[33] = 14;
        _hintBytes[34] = 7;
        _hintBytes[35] = -50;
        _hintBytes[36] = -110;
        _hintBytes[37] = 19;
        encodedIntTable = decodeString(_hintBytes);
    }

	public final void open(int type, Level2 level, String currentText) {
		
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
        
		cursorIcon.text = stringTable.promptLabel;
		text = currentText;
		// The key goes to the editor before the emptiness test, so the test sees the editor after
		// that key.
		inputField.handleKey(type);
		
		// The listener and the active flag change only when the editor holds text and no overlay
		// is shown; otherwise the earlier state stays.
		if (!inputField.getText().equals("") && MainCanvas.currentOverlay == null) {
			listener = level;
			active = intTable[2] != 0;
		}
		inputField.fallbackText = currentText;
	}
	
	public final void reopen(String currentText) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
        
		cursorIcon.text = stringTable.promptLabel;
		text = currentText;
		// Unlike open, reopen keeps the current listener and does not look at the editor text.
		if (MainCanvas.currentOverlay == null) {
			active = intTable[2] != 0;
			if (MainCanvas.touchMode) {
				inputField.showTextBox();
			}
		}
		inputField.fallbackText = currentText;
	}
	
	
	public static ChatInputPanel getInstance() {		
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		if (instance == null) {
			return instance = new ChatInputPanel();
		} else {
			return instance;
		}
	}
	

	@Override
	public final void handle(int code, Object obj) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
        
		switch (code) {
		case 8000: // button
		
			if (listener != null) {
				long time = System.currentTimeMillis();
				// A press within 1000 ms of the last accepted send is dropped, and lastSendTime is
				// left as it was; for example, sends at 5000 and 5600 ms give one accepted and one
				// dropped, and a press at 6000 ms is accepted.
				if (time - lastSendTime < 1000L) {
					return;
				} else {
					lastSendTime = time;
				}
				
				// The editor is cleared and the prompt label restored only after the listener has
				// taken the text.
				listener.sendMessage(inputField.getText(), text);
				inputField.setText("");
				cursorIcon.text = stringTable.promptLabel;
			}
			break;
			
			// Delete press. Once the field is empty, the panel deactivates and any listener is
			// closed.
			case 8001: 
			inputField.deleteChar();
			
			if (inputField.getText().equals("")) {
				active = intTable[0] != 0;
				if (listener != null) {
					listener.close();
				}
			}
			break;
	
		}
		
	}
	
	public final void draw(ScaledGraphics g) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
        
		
		if (active) {
			inputField.draw(g);
		}
	}
	
    private static void initIntTable()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        String encoded = encodedIntTable;
        // Integer division drops any one to three leftover characters.
        intTable = new int[encoded.length() / 4];
        for (int i = 0; i < intTable.length; i++)
        {
            int b0 = encoded.charAt(i * 4);
            int b1 = encoded.charAt(i * 4 + 1);
            int b2 = encoded.charAt(i * 4 + 2);
            int b3 = encoded.charAt(i * 4 + 3);
            // Packs four characters big-endian into one int; for example, characters 0, 0, 1, 44
            // give 256 + 44 = 300.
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
            // Each payload byte is XORed with i*13 and one mask byte, then a second mask byte is
            // subtracted, all modulo 256.
            decoded[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^
                (mask[(i * 7 + 3) & 0x0F] & 0xFF)) -
                (mask[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++)
        {
            // Rolling 16-bit hash; for example, decoded bytes 1 and 2 give 1*31 + 2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The final two bytes hold the expected checksum, high byte first.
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
    /**
     * It is not assigned in this class, so it must be set before the first getInstance call builds
     * the panel.
     */
    public static StringTable stringTable;
}
