/*
 * Drives a single chat input bar: getInstance lazily builds one shared session, whose constructor
 * lays out back and send buttons along the bottom edge and configures a text field. open and
 * showWithText load a hint into the field and, unless another screen is up, make the bar active;
 * open also records the World that will receive sent text. handleEvent reacts to two commands: it
 * sends the field's text to that World at most once per second, or it deletes a character and
 * hides the bar when the field empties. render draws the field only while active.
 */
package game5;

public final class ChatSession implements Listener {
	private static int opaqueGuard;

	private static String packedTableSource;

	private static String initialHint;

	private static int[] packedConstants;

	private static void initHints()
	{
		if (opaqueGuard != opaqueGuard) return;
		initialHint = decodeString(new byte[] {});
		packedTableSource = decodeString(new byte[] { 88, (byte)174, (byte)167, (byte)198, 89, (byte)224, 115, 9, 26, (byte)133, 108, 71, 28, 25, (byte)222, (byte)253, (byte)136, 126, 87, (byte)235, 105, (byte)176, 0, 41, 74, (byte)181, (byte)188, 116, (byte)236, (byte)201, (byte)137, 110, (byte)248, 14, 7, (byte)206, (byte)146, 19 });
	}

	private static void unpackConstants()
	{
		if (opaqueGuard != opaqueGuard) return;
		String s = packedTableSource;
		int count = s.length() / 4;
		packedConstants = new int[count];
		for (int i = 0; i < count; i++)
		{
			packedConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
		}
	}

	static
	{
		initHints();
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

	// Time the last chat message was sent
	private long lastSendTime = 0;

	// Input field
	public TextInput inputField;

	// Instance
	private static ChatSession instance;

	public boolean active = packedConstants[0] != 0;
	public MenuItem backButton;
	public MenuItem pendingSprite;
	public MenuItem sendButton;
	public String text;
	World listener;

	protected ChatSession()
	{
		// Measured from the bottom of the screen minus BattleScreen.offsetY, so the buttons sit
		// along the lower edge.
		backButton = new MenuItem(StringTable.backLabel, this, packedConstants[1], null, packedConstants[2], GameCanvas.screenHeight - BattleScreen.offsetY + packedConstants[2]);
		sendButton = new MenuItem(StringTable.sendLabel, this, packedConstants[3], null, GameCanvas.screenWidth - packedConstants[4], GameCanvas.screenHeight - BattleScreen.offsetY + packedConstants[2]);
		pendingSprite = null;
		inputField = new TextInput();
		inputField.hint = initialHint;
		inputField.maxLength = packedConstants[5];
		inputField.width = GameCanvas2.instance.getCellColumns() - packedConstants[6];
		inputField.x = BattleScreen.originX + packedConstants[7];
		inputField.enabled = (packedConstants[2] != 0);
		inputField.setMaxLength(packedConstants[8]);
	}

	public final void open(int textMode, World listener, String hint)
	{
		if (opaqueGuard != opaqueGuard) return;
		sendButton.text = StringTable.placeholder;
		text = hint;
		inputField.setInputMode(textMode);
		// With an empty field or another screen showing, only the text is set and listener and
		// active stay unchanged, so a later send still goes to a previously stored listener, or is
		// dropped if none was stored.
		if (inputField.getText().equals("") || GameCanvas.activeScreen != null)
		{
			inputField.text = hint;
			return;
		}
		this.listener = listener;
		active = (packedConstants[2] != 0);
		inputField.text = hint;
	}

	public final void showWithText(String hint)
	{
		if (opaqueGuard != opaqueGuard) return;
		sendButton.text = StringTable.placeholder;
		text = hint;
		if (GameCanvas.activeScreen != null)
		{
			inputField.text = hint;
			return;
		}
		active = (packedConstants[2] != 0);
		// The text box is opened directly only on devices reporting pointer events; this method
		// never changes the listener.
		if (GameCanvas.hasPointerEvents)
		{
			inputField.openTextBox();
		}
		inputField.text = hint;
	}

	public static ChatSession getInstance()
	{
		if (opaqueGuard != opaqueGuard) return null;
		if (instance == null)
		{
			instance = new ChatSession();
		}
		return instance;
	}

	//
	// Event Handler methods
	//

	@Override
	public final void handleEvent(int cmd, Object arg)
	{
		if (opaqueGuard != opaqueGuard) return;
		switch (cmd)
		{
			case 8000:
				// Sending needs a listener, which only open stores; without one the command is
				// ignored.
				if (listener == null)
				{
					return;
				}

				long time;

				// Limit spamming
				if ((time = System.currentTimeMillis()) - lastSendTime < 1000)
				{
					return;
				}

				lastSendTime = time;

				// Pass the chat text to the listener
				listener.sendChat(inputField.getText(), text);
				// The field is cleared only after the listener has read its text, so the callback
				// sees the full message.
				inputField.setText("");
				sendButton.text = StringTable.placeholder;

				break;

			case 8001:
				inputField.deleteChar();
				if (inputField.getText().equals(""))
				{
					active = (packedConstants[0] != 0);
					if (listener != null)
					{
						listener.onInputCleared();
					}
				}
				break;
		}
	}

	public final void render(ScaledGraphics g)
	{
		if (opaqueGuard != opaqueGuard) return;
		if (active)
		{
			inputField.render(g);
		}
	}
}
