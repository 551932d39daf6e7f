/*
 * Keeps one shared chat entry box with send and delete buttons, reached through getInstance. open
 * or openDirect shows it and records a target string, and open also types the first key and binds
 * the World that receives messages. onEvent handles the two button events: 8000 hands the editor
 * text and target string to that World, at most once per second, and 8001 deletes a character and
 * hides the box once it is empty. paint draws the editor only while visible.
 */
package game13;

public final class ChatInput implements Listener
{
	public MultiTapEditor chatBox;
	public MenuItem sendButton;
	public MenuItem cancelButton;
	public MenuItem backButton;
	private static ChatInput instance;
	public boolean visible;
	public String text;
	private long lastSendTime;
	/**
	 * Set only by open, and openDirect leaves it unchanged, so if the box was shown through
	 * openDirect with no earlier open, event 8000 sends nothing.
	 */
	World listener;
	private static String title;
	private static String encodedText;
	private static int[] numericTable;
	private static int guardValue;
	
	/**
	 * initStrings fills encodedText before initNumbers parses it, and swapping the calls would
	 * hand initNumbers a null string; both finish before any constructor reads numericTable.
	 */
	static
	{
		initStrings();
		initNumbers();
	}

	protected ChatInput()
	{
		lastSendTime = 0L;
		visible = numericTable[0] != 0;
		// Both buttons sit a fixed distance up from the screen bottom, and the cancel button is
		// measured in from the right edge.
		sendButton = new MenuItem(StringTable.sendLabel, this, numericTable[1], null,
				numericTable[2], MainCanvas.screenHeight
						- MenuScreen3.offsetY + numericTable[2]);
		cancelButton = new MenuItem(StringTable.cancelLabel, this, numericTable[3],
				null, MainCanvas.screenWidth - numericTable[4],
				MainCanvas.screenHeight - MenuScreen3.offsetY + numericTable[2]);
		backButton = null;
		chatBox = new MultiTapEditor();
		chatBox.title = title;
		chatBox.x = numericTable[5];
		chatBox.width = GameCanvas.instance.getColumns() - numericTable[6];
		chatBox.y = MenuScreen3.rowHeight + numericTable[7];
		chatBox.active = numericTable[2] != 0;
		chatBox.setMaxLength(numericTable[8]);
	}

	private static void initStrings()
	{
		if (guardValue != guardValue)
		{
		}

		title = decodeString(new byte[]
		{});
		byte[] encodedBytes = new byte[38];
		encodedBytes[0] = 88;
		encodedBytes[1] = -82;
		encodedBytes[2] = -89;
		encodedBytes[3] = -58;
		encodedBytes[4] = 89;
		encodedBytes[5] = -32;
		encodedBytes[6] = 115;
		encodedBytes[7] = 9;
		encodedBytes[8] = 26;
		encodedBytes[9] = -123;
		encodedBytes[10] = 108;
		encodedBytes[11] = 71;
		encodedBytes[12] = 28;
		encodedBytes[13] = 25;
		encodedBytes[14] = -34;
		encodedBytes[15] = -3;
		encodedBytes[16] = -120;
		encodedBytes[17] = 126;
		encodedBytes[18] = 87;
		encodedBytes[19] = -21;
		encodedBytes[20] = 105;
		encodedBytes[21] = -80;
		encodedBytes[23] = 41;
		encodedBytes[24] = 74;
		encodedBytes[25] = -75;
		encodedBytes[26] = -68;
		encodedBytes[27] = 116;
		encodedBytes[28] = -20;
		encodedBytes[29] = -55;
		encodedBytes[30] = -119;
		encodedBytes[31] = 110;
		encodedBytes[32] = -8;
		encodedBytes[33] = 14;
		encodedBytes[34] = 7;
		encodedBytes[35] = -50;
		encodedBytes[36] = -110;
		encodedBytes[37] = 19;
		encodedText = decodeString(encodedBytes);
	}

	public final void open(int key, World world, String text)
	{
		if (guardValue != guardValue)
		{
		}

		this.cancelButton.text = StringTable.deleteLabel;
		this.text = text;
		// The opening key is typed first, and the box binds world and shows only if that produced
		// text and no overlay is up, so a key that adds nothing leaves it hidden.
		this.chatBox.handleKey(key);
		if (!this.chatBox.getText().equals("")
				&& MainCanvas.activeOverlay == null)
		{
			this.listener = world;
			this.visible = numericTable[2] != 0;
		}
		this.chatBox.hint = text;
	}

	public final void openDirect(String text)
	{
		if (guardValue != guardValue)
		{
		}

		this.cancelButton.text = StringTable.deleteLabel;
		this.text = text;
		// No key is typed here, so the box shows whenever no overlay is open; pointer devices also
		// get the editor's text box.
		if (MainCanvas.activeOverlay == null)
		{
			this.visible = numericTable[2] != 0;
			if (MainCanvas.hasPointer)
				this.chatBox.openTextBox();
		}
		this.chatBox.hint = text;
	}

	public final static ChatInput getInstance()
	{
		if (guardValue != guardValue)
		{
		}

		// Built on first call with no locking; the same object, with its editor text and listener,
		// is reused by every later opening.
		if (instance == null)
			return instance = new ChatInput();
		return instance;
	}

	@Override
	public final void onEvent(int eventId, Object data)
	{
		if (guardValue != guardValue)
		{
		}

		switch (eventId)
		{
		case 8000:
		{
			if (this.listener != null)
			{
				long now;
				// ignore sends less than a second apart
				if ((now = System.currentTimeMillis()) - this.lastSendTime < 1000L)
					return;
				this.lastSendTime = now;
				// The target string from open or openDirect goes with the text, and clearing the
				// editor readies it for the next message while the box stays shown.
				this.listener
						.sendMessage(this.chatBox.getText(), this.text);
				this.chatBox.setText("");
				this.cancelButton.text = StringTable.deleteLabel;
				return;
			}
		}
			break;
		case 8001:
		{
			// Emptying the editor ends the session by hiding the box and resuming the bound World,
			// which stays bound.
			this.chatBox.deleteChar();
			if (this.chatBox.getText().equals(""))
			{
				this.visible = numericTable[0] != 0;
				if (this.listener != null)
					this.listener.resumeWorld();
			}
		}
			break;
		default:
			break;
		}
	}

	public final void paint(ScaledGraphics graphics)
	{
		if (guardValue != guardValue)
		{
		}

		if (this.visible)
			this.chatBox.drawField(graphics);
	}

	private static void initNumbers()
	{
		if (guardValue != guardValue)
		{
		}

		String encoded = encodedText;
		int length = encoded.length() / 4;
		numericTable = new int[length];
		for (int idx = 0; idx < length; idx++)
		{
			// Packs four chars per entry, most significant first: chars 0, 0, 1, 44 give (1 << 8)
			// | 44 = 300; chars past the last multiple of four are ignored.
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

		// The last two bytes hold a big-endian checksum, so only the bytes before them are
		// payload.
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
			// A 31-based rolling hash cut to 16 bits each step: bytes 1 then 2 give 1, then 1 * 31
			// + 2 = 33.
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		// A mismatch, like a failed UTF-8 conversion below, yields an empty string instead of an
		// exception.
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
    /** Does nothing: no log of the game is drawn by its line count, so there is no end to follow. */
    public void refresh() {
    }
}
