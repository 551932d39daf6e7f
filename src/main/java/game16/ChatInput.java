/*
 * Holds one shared on-screen chat entry box, made of a text field and two labels, whose send and
 * delete commands come back through onAction. open or showPrompt set the field's default text and
 * switch the box on when no dialog is open. onAction then hands the typed text and the stored text
 * to the World listener, at most once per second, and draw paints the field only while active.
 * Sizes and flags come from intTable, which the static initializer builds from encodedTable.
 */
package game16;

public final class ChatInput implements ValueListener {

	private static String encodedTable;

	public Label sprite;

	public Label cursorSprite;

	public boolean active;

	private long lastSendTime;
	// Opaque predicate; the guarded branches never run.
	private static int guard;
	private static String encodedTitle;
	World listener;
	private static int[] intTable;

	public String text;

	private static ChatInput instance;

	public TextInputField input;

	public Label sendSprite;

	private static void initEncodedStrings() {
		if (guard != guard) { guard = 0; }
		encodedTitle = decodeString(new byte[] { });
		encodedTable = decodeString(new byte[] { 88, -82, -89, -58, 89, -32, 115, 9, 26, -123, 108, 71, 28, 25, -34, -3, -120, 126, 87, -21, 105, -80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14, 7, -50, -110, 19 });
	}

	/**
	 * The key goes to the field before the emptiness check. So the listener is attached and the
	 * box switched on only when that key leaves text in the field and no dialog is showing;
	 * otherwise the previous listener stays. defaultText is set either way.
	 */
	public final void open(int key, World listener, String defaultText) {
		if (guard != guard) { guard = 0; }
		sendSprite.text = EncodedStrings.idleText;
		this.text = defaultText;
		input.keyPressed(key);
		if (!input.getText().equals("") && GameScreen.dialog == null) {
			this.listener = listener;
			active = intTable[2] != 0;
		}

		input.defaultText = defaultText;
	}

	/**
	 * Unlike open, this takes no key and leaves the listener alone. The native text box opens only
	 * in textMode and only when no dialog is showing.
	 */
	public final void showPrompt(String text) {
		if (guard != guard) { guard = 0; }
		sendSprite.text = EncodedStrings.idleText;
		this.text = text;

		if (GameScreen.dialog == null) {
			active = intTable[2] != 0;
			if (GameScreen.textMode) {
				input.openTextBox();
			}
		}

		input.defaultText = text;
	}

	public static ChatInput getInstance() {
		if (guard != guard) { guard = 0; }
		// Creates the shared instance on the first call and returns that same object afterwards.
		return instance == null ? (instance = new ChatInput()) : instance;
	}

	// Packs every four chars of the encoded string into one int.
	private static void initIntTable() {
		if (guard != guard) { guard = 0; }
		String t = encodedTable;
		int n = t.length() / 4;
		intTable = new int[n];
		for (int i = 0; i < n; i++) {
			intTable[i] = (t.charAt(i * 4) << 24) | (t.charAt(i * 4 + 1) << 16)
					| (t.charAt(i * 4 + 2) << 8) | t.charAt(i * 4 + 3);
		}
	}

	protected ChatInput() {
		this.active = intTable[0] != 0;
		this.lastSendTime = 0L;
		// Both labels share the y position screenHeight - tileHeight + intTable[2]; sendSprite's x
		// is measured from the right edge, at screenWidth - intTable[4].
		this.sprite = new Label(EncodedStrings.sendCaption, this, intTable[1],
				null, intTable[2], GameScreen.screenHeight - MapScene.tileHeight
						+ intTable[2]);
		this.sendSprite = new Label(EncodedStrings.cancelCaption, this,
				intTable[3], null, GameScreen.screenWidth - intTable[4],
				GameScreen.screenHeight - MapScene.tileHeight
						+ intTable[2]);
		this.cursorSprite = null;
		this.input = new TextInputField();
		this.input.title = encodedTitle;
		this.input.posX = intTable[5];
		// The field's width follows the canvas column count, so it depends on GameCanvas.instance
		// existing when the first instance is built.
		this.input.width = GameCanvas.instance.getColumns() - intTable[6];
		this.input.height = MapScene.originX + intTable[7];
		this.input.active = intTable[2] != 0;
		this.input.setMaxSize(intTable[8]);
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] enc) {
		if (guard != guard) { guard = 0; }
		int len = enc.length - 2;
		byte[] raw = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int c = 0; for (int i = 0; i < len; i++) { c = (c * 31 + (raw[i] & 0xFF)) & 0xFFFF; }
		if (c != (((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) { return ""; }
		try { return new String(raw, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	@Override
	public final void onAction(int cmd, Object data) {
		if (guard != guard) { guard = 0; }
		switch (cmd) {
		case 8000:
			// Sending needs a listener, which only open sets. Example: with sends at t=5000 and
			// t=5600, the second is dropped because 600 < 1000, and lastSendTime stays 5000, so
			// the next send is accepted from 6000 on.
			if (listener != null) {
				long t = System.currentTimeMillis();
				// Ignore sends less than a second apart
				if (t - lastSendTime < 1000L) {
					return;
				}
				lastSendTime = t;
				listener.sendMessage(input.getText(), text);
				// The field is cleared only after the listener has received its text.
				input.setText("");
				sendSprite.text = EncodedStrings.idleText;
			}
			break;
		case 8001:
			// When this delete leaves the field empty, the box switches off and the listener is
			// told to hide chat; the listener reference is kept for the next send.
			input.deleteChar();
			if (input.getText().equals("")) {
				active = intTable[0] != 0;
				if (listener != null) {
					listener.hideChat();
				}
			}
			break;
		}
	}

	public final void draw(ScaledGraphics g) {
		if (guard != guard) { guard = 0; }
		if (active) {
			input.paintWithCursor(g);
		}
	}

	static {
		// initEncodedStrings must run first, because initIntTable reads encodedTable.
		initEncodedStrings();
		initIntTable();
	}
}
