/*
 * Shows a single-field input overlay: a wrapped prompt above one text editor, with a confirm
 * widget on one side and a back widget supplied by the caller on the other. The static block fills
 * values before the constructor reads them to place the editor. open resets the editor, splits the
 * prompt, builds and positions the widgets, and makes this dialog the active overlay. update and
 * onKey pass to the editor first and then to the panel.
 */
package game14;

public final class TextDialog extends Panel {
	public TextEditor textBox;

	private String[] lines;

	private int columnWidth;

	private static int[] values;

	/**
	 * The editor geometry is fixed when the dialog is built, using the screen size at that moment.
	 */
	public TextDialog() {
		columnWidth = values[0];
		if (GameScreen.screenWidth <= values[1]) {
			columnWidth = values[2];
		}
		textBox = new TextEditor();
		textBox.originX = columnWidth + values[2];
		textBox.originY = GameScreen.screenHeight - MenuScreen3.scaledWidth
				- values[3];
		textBox.width = GameScreen.screenWidth - (values[4] * (columnWidth + values[2]));
		textBox.height = MenuScreen3.scaledWidth + values[4];
		textBox.focused = (values[5] != 0);
		super.top = textBox.itemView;
	}

	public final void open(String message, Widget backAction, int inputMode) {
		// Any exception is caught and dropped; if one occurs before the last step, the dialog is
		// not made the active overlay.
		try {
			textBox.setText("");
			textBox.setInputMode(inputMode);
			lines = BitmapFont.titleFont.splitText(message,
					GameScreen.screenWidth - (columnWidth << values[5]));
			// A new confirm widget is created on every call.
			right = new Widget(Texts.confirmLabel, GameScreen.getInstance(), values[6], null);
			left = backAction;
			if (super.right != null) {
				super.right.posX = GameScreen.screenWidth / values[4] - values[7];
				super.right.posY = GameScreen.screenHeight - values[8];
			}
			if (super.left != null) {
				super.left.posX = GameScreen.screenWidth / values[4] - values[9];
				super.left.posY = GameScreen.screenHeight - values[8];
			}
			if (super.top != null) {
				super.top.posX = GameScreen.screenWidth / values[4] + values[10];
				super.top.posY = GameScreen.screenHeight - values[8];
			}
			GameScreen.activeOverlay = this;
		} catch (Exception e) {
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		// The prompt box has a fixed height of values[12], whatever the number of lines.
		GameScreen.effects.drawTextLines(g, columnWidth,
				GameScreen.screenHeight - values[11] - MenuScreen3.yOffset,
				GameScreen.screenWidth - (columnWidth << values[5]), values[12], lines,
				null);
		textBox.paint(g);
		super.render(g);
	}

	@Override
	public final void update() {
		textBox.tick();
		super.update();
	}

	@Override
	public final void onKey(int key) {
		textBox.handleKey(key);
		super.onKey(key);
	}

	// Unpacks four chars of the decoded table into each int.
	private static void loadValues() {
		String table = packedValues;
		int size = table.length() / 4;
		values = new int[size];
		for (int i = 0; i < size; i++) {
			values[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
					| (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		byte[] encrypted_temp = new byte[] {};
		packedValues = decodeTextTable(encrypted_temp);
	}

	// Decodes the packed table; an empty string is returned when the trailing checksum does not match.
	private static String decodeTextTable(byte[] data) {
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < length; idx++) {
			decoded[idx] = (byte) ((((data[idx] & 255) ^ ((13 * idx) & 255) ^ (key[(idx * 7 + 3) & 15] & 255)) - (key[idx & 15] & 255)) & 255);
		}
		int computed = 0;
		for (int idx = 0; idx < length; idx++) {
			computed = (computed * 31 + (decoded[idx] & 255)) & 65535;
		}
		if (computed != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String packedValues;

	static {
		initStrings();
		loadValues();
	}
}
