/*
 * Implements a single on-screen text entry panel with a send button and a close/delete button,
 * created lazily by getInstance. open and setText show the panel with a query string that travels
 * with each sent message. The buttons' events reach onEvent, which handles event 8000 by sending
 * the field's text to the stored board and event 8001 by deleting a character. When the field
 * empties, the panel hides and tells the board. paint draws the field only while the panel is
 * visible.
 */
package game10;

public final class InputPanel implements Listener {
	private static String poolText;
	private static String titleText;
	private static int[] pool;
	private static InputPanel instance;
	private long lastSendTime;
	public boolean visible;
	public TextInputField textField;
	public MenuItem sendButton;
	public MenuItem cursor;
	public MenuItem cancelButton;
	Board board;
	public String text;

	static {
		initEncoded();
		initPool();
	}

	protected InputPanel() {
		this.visible = pool[0] != 0;
		this.lastSendTime = 0L;
		// Both buttons sit a fixed offset above the menu box at the bottom of the screen, one near
		// the left edge and one near the right.
		this.sendButton = new MenuItem(StringTable.sendLabel, this, pool[1],
				null, pool[2],
				GameCanvas.screenHeight - MenuScreen3.boxHeight + pool[2]);
		this.cursor = new MenuItem(StringTable.closeLabel, this, pool[3],
				null, GameCanvas.screenWidth - pool[4],
				GameCanvas.screenHeight - MenuScreen3.boxHeight + pool[2]);
		this.cancelButton = null;
		this.textField = new TextInputField();
		this.textField.title = titleText;
		this.textField.left = pool[5];
		this.textField.width = GameCanvas2.instance.columns() - pool[6];
		this.textField.height = MenuScreen3.menuY + pool[7];
		this.textField.caretVisible = pool[2] != 0;
		this.textField.setMaxLength(pool[8]);
	}

	private static void initEncoded() {
		titleText = decode(new byte[] {});
		poolText = decode(new byte[] { 88, -82, -89, -58, 89, -32, 115, 9, 26, -123, 108, 71, 28, 25, -34, -3,
				-120, 126, 87, -21, 105, -80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14, 7, -50,
				-110, 19 });
	}

	// Packs four chars of the decoded text into each pool entry.
	private static void initPool() {
		String s = poolText;
		int count = s.length() / 4;
		pool = new int[count];
		for (int i = 0; i < count; i++) {
			pool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	// The last two bytes of the data hold a checksum of the decoded text.
	private static String decode(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The first key goes straight into the field. The panel opens and takes the board only if that
	 * key produced text and no other screen is open; otherwise the previous board is kept.
	 */
	public final void open(int keyCode, Board board, String queryText) {
		this.cursor.text = StringTable.deleteLabel;
		this.text = queryText;
		this.textField.handleKey(keyCode);
		if (!this.textField.getText().equals("")
				&& GameCanvas.currentScreen == null) {
			this.board = board;
			this.visible = pool[2] != 0;
		}
		this.textField.defaultText = queryText;
	}

	/**
	 * Unlike open, this shows the panel without a key or a board. On pointer devices it also opens
	 * the text box.
	 */
	public final void setText(String queryText) {
		this.cursor.text = StringTable.deleteLabel;
		this.text = queryText;
		if (GameCanvas.currentScreen == null) {
			this.visible = pool[2] != 0;
			if (GameCanvas.hasPointer) {
				this.textField.showTextBox();
			}
		}
		this.textField.defaultText = queryText;
	}

	@Override
	public final void onEvent(int eventId, Object data) {
		switch (eventId) {
		case 8000:
			if (this.board != null) {
				long now;
				// Sends are limited to one per 1000 ms. After a send at 5000, a press at 5600 is
				// ignored and one at 6000 goes through.
				if ((now = System.currentTimeMillis()) - this.lastSendTime < 1000L) {
					return;
				}
				this.lastSendTime = now;
				// The query text given to open or setText goes with the typed text.
				this.board.sendMessage(this.textField.getText(), this.text);
				this.textField.setText("");
				this.cursor.text = StringTable.deleteLabel;
				return;
			}
			break;
		case 8001:
			this.textField.deleteChar();
			// Deleting the last character hides the panel and lets the board react.
			if (this.textField.getText().equals("")) {
				this.visible = pool[0] != 0;
				if (this.board != null) {
					this.board.onInputCleared();
				}
			}
			break;
		}
	}

	public final void paint(ScaledGraphics g) {
		if (this.visible) {
			this.textField.drawPanel(g);
		}
	}

	/**
	 * The panel is built on the first call and that same object is returned afterward.
	 */
	public static InputPanel getInstance() {
		if (instance == null) {
			return instance = new InputPanel();
		}
		return instance;
	}
}
