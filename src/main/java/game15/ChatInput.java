/*
 * Shows the single chat entry bar along the bottom of the screen: a text field with a send button
 * and a cursor label. getInstance builds it on first use. openWith or openText set the target text
 * and make the bar visible while no other screen is active. The UI elements report taps back
 * through handleEvent, which sends the field's text through the stored World or, when deleting
 * empties the field, hides the bar and closes that World. The static block must decode the strings
 * before building the int table, because the table is read from one of them.
 */
package game15;

public final class ChatInput implements Receiver {

	private static String				packedSourceInput;
	public UiElement					sendIcon;
	public UiElement					cancelIcon;
	/**
	 * Millisecond time of the last accepted send, used for the one-second throttle; its starting
	 * value of zero lets the first send through.
	 */
	private long						lastSendTime;
	/**
	 * Instance initializers run after the static block, so the table already exists here;
	 * handleEvent reuses this same entry to hide the bar again.
	 */
	public boolean						visible				= packedIntTableInput[0] != 0;
	private static int					opaqueGuardInput;
	private static String				titleString;
	/**
	 * Set only by openWith, and only when the field already holds text; handleEvent needs it
	 * non-null to send or to close.
	 */
	World								client;
	private static int[]				packedIntTableInput;
	public String						inputText;
	private static ChatInput			instance;
	public TextInputField				inputBox;
	public UiElement					cursorIcon;

	static {
		initStrings();
		initIntTableInput();
	}

	/**
	 * Both icons sit at the same height, offset by table entry 2 from the bottom action row; the
	 * cursor label is placed table entry 4 pixels in from the right edge.
	 */
	protected ChatInput() {
		this.lastSendTime = 0L;
		this.sendIcon = new UiElement(
				EncodedStrings.sendText, this,
				packedIntTableInput[1], null,
				packedIntTableInput[2],
				GameScreen.screenHeight - ActionScreen.actionItemSpacing
						+ packedIntTableInput[2]);
		this.cursorIcon = new UiElement(
				EncodedStrings.cursorLabel, this,
				packedIntTableInput[3], null,
				GameScreen.screenWidth
						- packedIntTableInput[4],
				GameScreen.screenHeight - ActionScreen.actionItemSpacing
						+ packedIntTableInput[2]);
		this.cancelIcon = null;
		(this.inputBox = new TextInputField()).initialText = ChatInput.titleString;
		this.inputBox.style = packedIntTableInput[5];
		this.inputBox.width = GameCanvas.instance
				.scaledWidth() - packedIntTableInput[6];
		this.inputBox.offsetX = ActionScreen.offsetX
				+ packedIntTableInput[7];
		this.inputBox.focused = packedIntTableInput[2] != 0;
		this.inputBox.setMaxLength(packedIntTableInput[8]);
	}

	private static void initStrings() {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		titleString = decodeStringInput(new byte[]{});
		packedSourceInput = decodeStringInput(new byte[]{(byte) 88, (byte) -82, (byte) -89, (byte) -58, (byte) 89, (byte) -32, (byte) 115, (byte) 9, (byte) 26, (byte) -123, (byte) 108, (byte) 71, (byte) 28, (byte) 25, (byte) -34, (byte) -3, (byte) -120, (byte) 126, (byte) 87, (byte) -21, (byte) 105, (byte) -80, (byte) 0, (byte) 41, (byte) 74, (byte) -75, (byte) -68, (byte) 116, (byte) -20, (byte) -55, (byte) -119, (byte) 110, (byte) -8, (byte) 14, (byte) 7, (byte) -50, (byte) -110, (byte) 19});
	}

	public final void openWith(final int keyCode, final World world, final String text) {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		this.cursorIcon.text = EncodedStrings.idleText;
		this.inputText = text;
		// The key reaches the field first, so the emptiness check sees the text after the key; if
		// the field stays empty, or another screen is active, only the label, inputText and hint
		// change.
		this.inputBox.handleKey(keyCode);
		if (!this.inputBox.getText().equals("")
				&& GameScreen.activeScreen == null) {
			this.client = world;
			this.visible = packedIntTableInput[2] != 0;
		}
		this.inputBox.hint = text;
	}

	public final void openText(final String text) {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		this.cursorIcon.text = EncodedStrings.idleText;
		this.inputText = text;
		if (GameScreen.activeScreen == null) {
			this.visible = packedIntTableInput[2] != 0;
			// The text box is raised only on large screens; on other screens the bar is just made
			// visible.
			if (GameScreen.largeScreen) {
				this.inputBox.showTextBox();
			}
		}
		this.inputBox.hint = text;
	}

	public static ChatInput getInstance() {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		// Created on the first request and shared afterwards; the layout uses the screen sizes as
		// they were at that first call.
		if (ChatInput.instance == null) {
			return ChatInput.instance = new ChatInput();
		}
		return ChatInput.instance;
	}

	@Override
	public final void handleEvent(final int id, final Object data) {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		switch (id) {
			case 8000: {
				if (this.client != null) {
					// Sends less than 1000 ms apart are dropped: with the last send at 5000 and
					// now 5600, the difference of 600 returns early and the typed text stays in
					// the field.
					final long now = System.currentTimeMillis();
					if (now - this.lastSendTime < 1000L) {
						return;
					}
					this.lastSendTime = now;
					// The field's text goes out together with the text given to the last open
					// call; then the field is cleared and the cursor label reset for the next
					// message.
					this.client.sendMessage(this.inputBox.getText(), this.inputText
							);
					this.inputBox.setText("");
					this.cursorIcon.text = EncodedStrings.idleText;
					return;
				}
				break;
			}
			case 8001: {
				// Each delete event removes one character; only when that leaves the field empty
				// is the bar hidden and the World closed, and client still keeps its reference.
				this.inputBox.deleteChar();
				if (this.inputBox.getText().equals("")) {
					this.visible = packedIntTableInput[0] != 0;
					if (this.client != null) {
						this.client.close();
					}
				}
				break;
			}
		}
	}

	public final void render(final ScaledGraphics g) {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		if (this.visible) {
			this.inputBox.paint(g);
		}
	}
	private static void initIntTableInput() {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		String packed = packedSourceInput;
		// Four chars make one int, most significant first, so a trailing group shorter than four
		// is dropped; chars 0,0,1,44 give 1<<8 | 44 = 300.
		int count = packed.length() / 4;
		packedIntTableInput = new int[count];
		for (int i = 0; i < count; i++) {
			packedIntTableInput[i] = (packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3));
		}
	}

	private static String decodeStringInput(final byte[] data) {
		if (opaqueGuardInput != opaqueGuardInput)
			{ // Never true
		}
		// The last two bytes hold a checksum, so len counts only the payload; each payload byte is
		// XORed with 13 times its index and with one key byte, then has a second key byte
		// subtracted, all mod 256.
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
			// A base-31 hash kept to 16 bits: payload 65,66 gives 65, then 65*31+66 = 2081, which
			// must equal the trailing big-endian bytes 0x08,0x21 or the result is empty.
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


	// The game screen's key goes to the input as its event.
	public static void handleAction(int id, Object data) {
		getInstance().handleEvent(id, data);
	}
}
