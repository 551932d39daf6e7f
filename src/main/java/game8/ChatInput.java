/*
 * A single shared chat entry box that wraps a TextInput with send and close menu items and hands
 * submitted text to a World listener. getInstance builds the one instance on first use. open
 * passes a first key press to the field, and it binds the listener and shows the box only when
 * that key left text in the field and no dialog is active. openWithText shows the box without a
 * key and may bring up the native text box. onEvent sends at most once per second on event 8000
 * and deletes a character on 8001, closing once the field is empty, while draw paints the field
 * only while visible.
 */
package game8;

public final class ChatInput implements ValueListener
{

	/**
	 * Receives sent messages and the close notice; it stays null until open succeeds, and both
	 * event branches check it before use.
	 */
	World listener;
	/**
	 * Clock time in milliseconds of the last accepted send, compared with the current time in
	 * onEvent.
	 */
	private long lastSendTime;
	public MenuItem cancelButton;
	public TextInput inputField;
	/**
	 * Extra text passed with every message to sendChatMessage; both open methods replace it.
	 */
	public String text;
	public boolean visible;
	public MenuItem sendButton;
	public MenuItem closeButton;
	private static ChatInput instance;
	/**
	 * Filled by initConstants. The instance initializer and constructor index into it, so it must
	 * exist before any ChatInput is built.
	 */
	private static int[] constants;
	private static String encodedTitle;
	private static String encodedConstants;
	private static int opaqueZero = 0;

	static
	{
		// Order matters: initConstants reads encodedConstants, which initEncoded sets.
		initEncoded();
		initConstants();
	}

	{
		lastSendTime = 0L;
		// The instance initializer runs before the constructor body, so both buttons and the field
		// exist by the time the constructor configures the field.
		sendButton = new MenuItem(StringTable.sendLabel, this, constants[1], null, constants[2], ((GameView.viewHeight - GameScene2.offsetY) + constants[2]));
		closeButton = new MenuItem(StringTable.closeLabel, this, constants[3], null, (GameView.viewWidth - constants[4]), ((GameView.viewHeight - GameScene2.offsetY) + constants[2]));
		cancelButton = null;
		inputField = new TextInput();
	}

	protected ChatInput() {
		visible = (constants[0] != 0);

		inputField.title = encodedTitle;
		inputField.x = constants[5];
		// The field width follows the canvas column count minus a margin taken from the table.
		inputField.width = (GameCanvas.instance.getColumnCount() - constants[6]);
		inputField.height = (GameScene2.centerX + constants[7]);
		inputField.cursorVisible = (constants[2] != 0);
		inputField.setMaxLength(constants[8]);
	}

	private static void initEncoded()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		encodedTitle = decodeString(new byte[]{});

		encodedConstants = decodeString((new byte[]{
	(88), (-82), (-89), (-58), (89), (-32), 
	(115), (9), (26), (-123), (108), (71), 
	(28), (25), (-34), (-3), (-120), (126), 
	(87), (-21), (105), (-80), (0), (41), 
	(74), (-75), (-68), (116), (-20), (-55), 
	(-119), (110), (-8), (14), (7), (-50), 
	(-110), (19)
}));
	}

	public final void open(int key, World listener, String initialText) {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		closeButton.label = StringTable.backLabel;
		text = initialText;
		// The key is handled before the emptiness check. A key that produces no text leaves the
		// box hidden and the listener unchanged, but defaultText is still set below.
		inputField.handleKey(key);
		if((!inputField.getText().equals("") && (GameView.activeDialog == null)))
		{
			this.listener = listener;
			visible = (constants[2] != 0);
		}
		inputField.defaultText = initialText;
	}

	/**
	 * Unlike open, this never binds a listener, so sends are ignored until open has set one.
	 */
	public final void openWithText(String initialText) {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		closeButton.label = StringTable.backLabel;
		text = initialText;
		if(GameView.activeDialog == null)
		{
			visible = (constants[2] != 0);
			// The native text box is shown only when the view uses native input.
			if(GameView.useNativeInput)
			{
				inputField.showTextBox();
			}
		}
		inputField.defaultText = initialText;
	}

	public static ChatInput getInstance() {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		if(instance == null)
		{
			instance = new ChatInput();
		}
		return instance;
	}

	@Override
	public final void onEvent(int eventId, Object data)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		// Any other event id falls through and does nothing.
		switch(eventId)
		{
		case 8000: 
			if(listener != null)
			{
				// Ignore sends that come less than a second apart.
				long now = System.currentTimeMillis();
				// For example, with the last send at 5000 ms, a send at 5600 ms gives 600 < 1000
				// and returns without clearing the field. One at 6100 ms gives 1100 and goes
				// through.
				if((now - lastSendTime) < 1000L)
				{
					return;
				}

				lastSendTime = now;
				listener.sendChatMessage(inputField.getText(), text);
				// The field is cleared only after the listener has taken its text.
				inputField.setText("");
				closeButton.label = StringTable.backLabel;
			}
			break;
		case 8001: 
			inputField.deleteChar();
			// This also fires when the field was already empty before the delete, so repeated
			// deletes keep calling closeChat.
			if(inputField.getText().equals(""))
			{
				// Resets visible to the same flag the constructor starts with.
				visible = (constants[0] != 0);
				if(listener != null)
				{
					listener.closeChat();
				}
			}
			break;
		}
	}

	public final void draw(ScaledGraphics g) {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		if(visible)
		{
			inputField.paint(g);
		}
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

		// Integer division drops any trailing one to three chars. Each char is ORed in at its
		// shift, so for example chars 0, 0, 1, 44 give (1 << 8) | 44 = 300.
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
		// For each byte: XOR with (i * 13) & 255, XOR with the key byte at ((i * 7) + 3) & 15,
		// subtract the key byte at i & 15, and keep the low eight bits. At i = 1 this uses key
		// indices 10 and 1.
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
			// A rolling hash modulo 65536. For example, output bytes 65, 66 give 65, then 65 * 31
			// + 66 = 2081, so the trailing pair must be 0x08, 0x21.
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
}
