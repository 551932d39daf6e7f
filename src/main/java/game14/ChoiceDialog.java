/*
 * Shows a two-field input overlay: a wrapped prompt sits above two labelled text editors, and keys
 * or pointer taps choose which editor is active. The static block fills the values table from a
 * packed byte array before any instance exists, and most layout and state choices read from that
 * table. setChoices has to run before open and render, because it sets the label width, the column
 * width and the editor geometry that open wraps against and render draws. open clears both
 * editors, stores the action widgets and makes the dialog GameScreen.activeOverlay. update then
 * moves focus to the selected editor and ticks only that editor, and onKey sends keys to the same
 * one.
 */
package game14;

public final class ChoiceDialog extends Panel implements Handler {
	/**
	 * Index of the active editor: update and onKey treat 0 as the first editor and any other value
	 * as the second.
	 */
	private int selected;

	public TextEditor firstChoice;

	public TextEditor secondChoice;

	/**
	 * Set by setChoices to the wider of the two labels, measured in titleFont pixels, so both
	 * editors start far enough right for either label to fit in front of them.
	 */
	private int maxTextWidth;

	private int columnWidth;

	/**
	 * Taken from wrapText at the same width used to split lines; render uses it to size and place
	 * the prompt box.
	 */
	private int lineCount;

	private String[] lines;

	private static int[] values;

	private static String packedValues;

	/**
	 * Stores the decoded string in packedValues, which initConstants reads, so this must run
	 * first.
	 */
	private static void initTable() {
		byte[] encrypted_temp = new byte[] { 42, (byte) 135, 43,
				(byte) 134, (byte) 216, (byte) 217,
				(byte) 225, (byte) 181, (byte) 243,
				(byte) 134, (byte) 199, (byte) 170,
				(byte) 144, 105, 65, 117, 52, (byte) 135,
				(byte) 214, (byte) 139, 80, (byte) 183,
				(byte) 177, (byte) 197, 75, (byte) 180, 23,
				122, 96, (byte) 203, 113, 37, (byte) 138, 83,
				(byte) 134, (byte) 187, (byte) 128, 120, 65, 21, 123, 13,
				103, 10, 48, (byte) 148, (byte) 161, (byte) 213, 90, 92,
				(byte) 182, (byte) 235, (byte) 240, 20, 17, 37,
				(byte) 171, (byte) 166, (byte) 183,
				(byte) 218, 0, (byte) 198,
				(byte) 209, (byte) 133, 106, (byte) 191, 102,
				27, 32, (byte) 223, (byte) 129, 117, (byte) 219,
				70, (byte) 253, (byte) 234, (byte) 208, 41,
				(byte) 252, (byte) 181, 58, (byte) 151, 78,
				(byte) 142, 53 };

		packedValues = decodeChoiceTable(encrypted_temp);
	}

	// Unpacks four chars of the decoded table into each int.
	private static void initConstants() {
		String langStorage = packedValues;
		// Integer division drops trailing chars that do not fill a group of four, so a 10-char
		// string yields 2 ints.
		int size = langStorage.length() / 4;
		values = new int[size];
		for (int i = 0; i < size; i++) {
			values[i] = (langStorage.charAt(i * 4) << 24)
					| (langStorage.charAt(i * 4 + 1) << 16)
					| (langStorage.charAt(i * 4 + 2) << 8)
					| langStorage.charAt(i * 4 + 3);
		}
	}

	static {
		// Runs before any constructor, which already reads values[0].
		initTable();
		initConstants();
	}

	public ChoiceDialog() {
		new Widget("", values[0], null);
		firstChoice = new TextEditor();
		secondChoice = new TextEditor();
	}

	public final void setChoices(String first, String second) {
		// Picks the larger of the two label widths; measureWidth may run up to four times here.
		maxTextWidth = ((BitmapFont.titleFont.measureWidth(first) > BitmapFont.titleFont
				.measureWidth(second)) ? BitmapFont.titleFont
				.measureWidth(first) : BitmapFont.titleFont
				.measureWidth(second));
		columnWidth = values[1];
		selected = values[2];

		if (GameScreen.screenWidth <= values[3]) {
			columnWidth = values[4];
		}

		// Both editors share the same left edge, just past the column margin and the longest
		// label.
		firstChoice.originX = columnWidth + maxTextWidth + values[4];
		firstChoice.originY = GameScreen.screenHeight - values[5]
				* MenuScreen3.scaledWidth - values[6];
		// The editor width leaves out the column margins and the label width, so the editor ends
		// before the right screen edge.
		firstChoice.width = GameScreen.screenWidth - values[5] * columnWidth
				- maxTextWidth - values[7];
		firstChoice.height = MenuScreen3.scaledWidth + values[5];
		firstChoice.focused = (values[8] != 0);
		firstChoice.hint = first;

		secondChoice.originX = columnWidth + maxTextWidth + values[4];
		secondChoice.originY = GameScreen.screenHeight
				- MenuScreen3.scaledWidth - values[9];
		secondChoice.width = GameScreen.screenWidth - values[5] * columnWidth
				- maxTextWidth - values[7];
		secondChoice.height = MenuScreen3.scaledWidth + values[5];
		secondChoice.hint = second;

		// Until update runs, the panel's top widget is the first editor's item view.
		super.top = firstChoice.itemView;
	}

	public final void open(String prompt, Widget left, Widget center,
			int type1, int type2) {
		firstChoice.setText("");
		firstChoice.setInputMode(type1);

		secondChoice.setText("");
		secondChoice.setInputMode(type2);

		// Both the split and the wrap use the screen width minus the column margins.
		lines = BitmapFont.titleFont.splitText(prompt, GameScreen.screenWidth
				- (columnWidth * values[10]));
		lineCount = BitmapFont.titleFont.wrapText(prompt,
				GameScreen.screenWidth - (columnWidth * values[10])).size();

		// The parameter named left becomes the panel's right widget and center becomes its left
		// widget; update places both each frame.
		this.right = left;
		this.left = center;
		GameScreen.activeOverlay = this;
	}

	@Override
	public final void update() {
		if (GameScreen.keyHeld[values[5]]) {
			selected = values[2];
		}
		if (GameScreen.keyHeld[values[15]]) {
			selected = values[8];
		}
		// Only the selected editor gets focus, supplies the top widget and is ticked this frame.
		if (selected == 0) {
			firstChoice.focused = (values[8] != 0);
			secondChoice.focused = (values[2] != 0);
			super.top = firstChoice.itemView;
			firstChoice.tick();
		} else {
			firstChoice.focused = (values[2] != 0);
			secondChoice.focused = (values[8] != 0);
			super.top = secondChoice.itemView;
			secondChoice.tick();
		}
		// Both rectangles are tested, so if they overlap the second editor wins because its check
		// comes later.
		if (GameScreen.hasPointer && GameScreen.pointerDown && GameScreen.pointerStill) {
			if (GameScreen.isPointerInRect(firstChoice.originX,
					firstChoice.originY, firstChoice.width, firstChoice.height)) {
				selected = values[2];
			}
			if (GameScreen.isPointerInRect(secondChoice.originX,
					secondChoice.originY, secondChoice.width,
					secondChoice.height)) {
				selected = values[8];
			}
		}
		// The widgets are repositioned every frame, so their places follow the current screen
		// size.
		if (super.right != null) {
			super.right.posX = GameScreen.screenWidth / values[5] - values[16];
			super.right.posY = GameScreen.screenHeight - values[17];
		}
		if (super.left != null) {
			super.left.posX = GameScreen.screenWidth / values[5] - values[18];
			super.left.posY = GameScreen.screenHeight - values[17];
		}
		if (super.top != null) {
			super.top.posX = GameScreen.screenWidth / values[5] + values[19];
			super.top.posY = GameScreen.screenHeight - values[17];
		}
		super.update();
	}

	@Override
	public final void onKey(int key) {
		// Keys go to the selected editor first, and then the panel handles them.
		if (selected == 0) {
			firstChoice.handleKey(key);
		} else {
			secondChoice.handleKey(key);
		}
		super.onKey(key);
	}

	@Override
	public final void render(ScaledGraphics g) {
		// The box height grows by lineCount * values[12] and its top moves up by the same amount,
		// so the box grows upward from a fixed bottom edge.
		GameScreen.effects.drawTextLines(g, columnWidth,
				(GameScreen.screenHeight - (values[11] + MenuScreen3.yOffset))
						- (lineCount * values[12]), GameScreen.screenWidth
						- (columnWidth << values[8]), (lineCount * values[12])
						+ values[13], lines, null);
		// Each label is drawn to the left of its editor, starting maxTextWidth before the editor's
		// originX.
		BitmapFont.titleFont.drawText(g, firstChoice.hint + ": ",
				(firstChoice.originX - maxTextWidth) - values[14],
				firstChoice.originY + values[14], values[2]);
		firstChoice.paint(g);
		// The clip is set back to the full screen size before the second label, so that label does
		// not depend on the clip left by firstChoice.paint.
		g.setClip(values[2], values[2], GameScreen.screenWidth, GameScreen.screenHeight);
		BitmapFont.titleFont.drawText(g, secondChoice.hint + ": ",
				(secondChoice.originX - maxTextWidth) - values[14],
				secondChoice.originY + values[14], values[2]);
		secondChoice.paint(g);
		super.render(g);
	}

	// Decodes the packed table; an empty string is returned when the trailing checksum does not match.
	private static String decodeChoiceTable(byte[] data) {
		// The last two bytes hold a big-endian checksum and are excluded from decoding. For
		// decoded bytes {1, 2} the hash runs 0*31+1 = 1, then 1*31+2 = 33, so the trailing bytes
		// must be 0 and 33.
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

	/**
	 * All handler events are ignored.
	 */
	@Override
	public final void handle(int screenId, Object arg) {
	}
}
