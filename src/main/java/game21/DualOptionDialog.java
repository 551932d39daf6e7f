/*
 * Shows a popup with a wrapped prompt above two labelled text input fields, where one field has
 * focus at a time. layout sizes both fields from the wider label and the screen size, and sets
 * textX, which show then uses as the wrap margin, so layout is expected to run before show. show
 * resets both fields, stores the two soft-key elements and makes this dialog the current popup.
 * Each frame, update moves focus by latched keys or pointer drags, marks and ticks the focused
 * field, and re-anchors the soft keys. paint draws the prompt, the labels and the fields, and
 * every layout constant comes from numericTable, which is built once when the class loads.
 */
package game21;

public final class DualOptionDialog extends game21.Widget
		implements game21.Callback {

	private static int opaqueFlag;

	/**
	 * Returns the fixed 85-byte input for decodeString, which reads the first 83 bytes as payload
	 * and the last two as the stored checksum.
	 */
	private static byte[] dod_idx() {
		byte[] bytes = new byte[85];
		int pos = 0;
		bytes[pos++] = 42;
		bytes[pos++] = -121;
		bytes[pos++] = 43;
		bytes[pos++] = -122;
		bytes[pos++] = -40;
		bytes[pos++] = -39;
		bytes[pos++] = -31;
		bytes[pos++] = -75;
		bytes[pos++] = -13;
		bytes[pos++] = -122;
		bytes[pos++] = -57;
		bytes[pos++] = -86;
		bytes[pos++] = -112;
		bytes[pos++] = 105;
		bytes[pos++] = 65;
		bytes[pos++] = 117;
		bytes[pos++] = 52;
		bytes[pos++] = -121;
		bytes[pos++] = -42;
		bytes[pos++] = -117;
		bytes[pos++] = 80;
		bytes[pos++] = -73;
		bytes[pos++] = -79;
		bytes[pos++] = -59;
		bytes[pos++] = 75;
		bytes[pos++] = -76;
		bytes[pos++] = 23;
		bytes[pos++] = 122;
		bytes[pos++] = 96;
		bytes[pos++] = -53;
		bytes[pos++] = 113;
		bytes[pos++] = 37;
		bytes[pos++] = -118;
		bytes[pos++] = 83;
		bytes[pos++] = -122;
		bytes[pos++] = -69;
		bytes[pos++] = -128;
		bytes[pos++] = 120;
		bytes[pos++] = 65;
		bytes[pos++] = 21;
		bytes[pos++] = 123;
		bytes[pos++] = 13;
		bytes[pos++] = 103;
		bytes[pos++] = 10;
		bytes[pos++] = 48;
		bytes[pos++] = -108;
		bytes[pos++] = -95;
		bytes[pos++] = -43;
		bytes[pos++] = 90;
		bytes[pos++] = 92;
		bytes[pos++] = -74;
		bytes[pos++] = -21;
		bytes[pos++] = -16;
		bytes[pos++] = 20;
		bytes[pos++] = 17;
		bytes[pos++] = 37;
		bytes[pos++] = -85;
		bytes[pos++] = -90;
		bytes[pos++] = -73;
		bytes[pos++] = -38;
		bytes[pos++] = 0;
		bytes[pos++] = -58;
		bytes[pos++] = -47;
		bytes[pos++] = -123;
		bytes[pos++] = 106;
		bytes[pos++] = -65;
		bytes[pos++] = 102;
		bytes[pos++] = 27;
		bytes[pos++] = 32;
		bytes[pos++] = -33;
		bytes[pos++] = -127;
		bytes[pos++] = 117;
		bytes[pos++] = -37;
		bytes[pos++] = 70;
		bytes[pos++] = -3;
		bytes[pos++] = -22;
		bytes[pos++] = -48;
		bytes[pos++] = 41;
		bytes[pos++] = -4;
		bytes[pos++] = -75;
		bytes[pos++] = 58;
		bytes[pos++] = -105;
		bytes[pos++] = 78;
		bytes[pos++] = -114;
		bytes[pos++] = 53;
		return bytes;
	}

	public game21.TextInputField bottomOption;
	public game21.TextInputField topOption;

	/**
	 * Holds the layout and key constants at indexes 0 to 19, packed by initNumericTable from
	 * encodedTable; every method here indexes into it.
	 */
	private static int[] numericTable;
	private static String encodedTable;
	/**
	 * Set by show from the prompt text and drawn by paint.
	 */
	private String[] wrappedLines;
	/**
	 * Number of wrapped prompt lines; paint uses it to set how tall the prompt block is and how
	 * high it starts.
	 */
	private int lineCount;
	/**
	 * Left margin in pixels: it sets the prompt's x, the wrap width in show, and, through layout,
	 * where the fields sit.
	 */
	private int textX;
	/**
	 * 0 means the top field has focus; onKey and update send every other value to the bottom
	 * field.
	 */
	private int selectedIndex;

	/**
	 * The wider of the two label widths, so that both fields start at the same x after their
	 * labels.
	 */
	private int maxTextWidth;

	static {
		// Must run first, because initNumericTable reads the encodedTable string that this call
		// fills.
		initEncodedTable();
		initNumericTable();
	}

	private static void initEncodedTable() {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		encodedTable = decodeString(dod_idx());
	}

	public DualOptionDialog() {
		new game21.UiElement("", numericTable[0], null); 
		// Both fields start out unplaced; layout gives them position, size and prompt.
		topOption = new game21.TextInputField();
		bottomOption = new game21.TextInputField();
	}

	@Override
	public final void handle(int event, Object data) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
	}

	public final void layout(String optionLabel1, String optionLabel2) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		// Measures the wider label; for example, label widths of 40 and 55 give 55.
		maxTextWidth = game21.BitmapFont.fontWide
		                            .stringWidth(optionLabel1) > game21.BitmapFont
		                            	.fontWide.stringWidth(optionLabel2) ? game21.BitmapFont.fontWide
		                            			.stringWidth(optionLabel1)
		                            			: game21.BitmapFont.fontWide
		                            			.stringWidth(optionLabel2);
		textX = numericTable[1];
		selectedIndex = numericTable[2];
		// Narrow screens switch to a different margin before any field x or width is derived from
		// it.
		if (game21.GameScreen.screenWidth <= numericTable[3]) {
			textX = numericTable[4];
		}
		// Both fields use the same x, to the right of the margin and the widest label; the width
		// removes the margins and label width so each field fits on screen.
		topOption.x = (textX + maxTextWidth) + numericTable[4];
		topOption.y = ((game21.GameScreen.screenHeight
				- (numericTable[5] * game21.MenuScreen3.titleY)) - numericTable[6]);
		topOption.width = (((game21.GameScreen.screenWidth - (numericTable[5] * textX)) - maxTextWidth) - numericTable[7]);
		topOption.height = (game21.MenuScreen3.titleY + numericTable[5]);
		topOption.active = numericTable[8] != 0;
		topOption.prompt = optionLabel1;
		bottomOption.x = (textX + maxTextWidth) + numericTable[4];
		bottomOption.y = ((game21.GameScreen.screenHeight - game21.MenuScreen3.titleY) - numericTable[9]);
		bottomOption.width = (((game21.GameScreen.screenWidth - (numericTable[5] * textX)) - maxTextWidth) - numericTable[7]);
		bottomOption.height = (game21.MenuScreen3.titleY + numericTable[5]);
		bottomOption.prompt = optionLabel2;
		// The centre soft key starts as the top field's repeater, and update reassigns it each
		// frame to follow focus.
		center = topOption.repeater;
	}

	@Override
	public final void onKey(int keyCode) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		// Only the focused field receives the key, and the key is then passed on to Widget.
		if (selectedIndex == 0) {
			topOption.handleKey(keyCode);
		} else {
			bottomOption.handleKey(keyCode);
		}

		super.onKey(keyCode);
	}

	@Override
	public final void paint(game21.ScaledGraphics g) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		// The y drops by one row height for each wrapped line and the height grows by the same
		// amount, so a longer prompt extends upward from a fixed bottom edge.
		game21.GameScreen.effectsManager
		.drawTextBlock(
				g,
				textX,
				(((game21.GameScreen.screenHeight - numericTable[11]) - game21.MenuScreen3.offsetY) - (lineCount * numericTable[12])),
				game21.GameScreen.screenWidth - (textX << numericTable[8]),
				numericTable[13] + (lineCount * numericTable[12]), wrappedLines,
				null);
		// The label is drawn to the left of its field, offset by the widest label width plus a
		// gap.
		game21.BitmapFont.fontWide.drawString(g, topOption.prompt + ": ", topOption.x
				- maxTextWidth - numericTable[14], topOption.y
				+ numericTable[14], numericTable[2]);
		topOption.paint(g);

		// Resets the clip to the full screen, so that any clip left by drawing the top field does
		// not cut off the bottom label.
		g.setClip(numericTable[2], numericTable[2], game21.GameScreen.screenWidth, game21.GameScreen.screenHeight);
		game21.BitmapFont.fontWide.drawString(g, bottomOption.prompt + ": ",
				bottomOption.x - maxTextWidth - numericTable[14], bottomOption.y
				+ numericTable[14], numericTable[2]);
		bottomOption.paint(g);

		super.paint(g);
	}

	public final void show(String promptText, game21.UiElement okOption,
			game21.UiElement cancelOption, int optionType1, int optionType2) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		topOption.setText("");
		topOption.setMode(optionType1);
		bottomOption.setText("");
		bottomOption.setMode(optionType2);
		// The prompt is wrapped twice: the array is kept for drawing, and the list size is kept as
		// lineCount for paint's height arithmetic.
		wrappedLines = game21.BitmapFont.fontWide.wrapToArray(promptText,
				game21.GameScreen.screenWidth - (textX * numericTable[10]));
		lineCount = game21.BitmapFont.fontWide.wrap(promptText,
				game21.GameScreen.screenWidth - (textX * numericTable[10])).size();
		// lower takes okOption and upper takes cancelOption, and update repositions both each
		// frame whenever they are non-null.
		lower = okOption;
		upper = cancelOption;
		game21.GameScreen.currentPopup = this;
	}

	@Override
	public final void update() {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		// If both latched keys are set in one frame, the second check runs later and wins, so the
		// bottom field gets focus.
		if (game21.GameScreen.keyLatched[numericTable[5]]) {
			selectedIndex = numericTable[2];
		}
		if (game21.GameScreen.keyLatched[numericTable[15]]) {
			selectedIndex = numericTable[8];
		}
		// Exactly one field is active and ticked per frame, and the centre soft key follows that
		// field.
		if (selectedIndex == 0) {
			topOption.active = numericTable[8] != 0;
			bottomOption.active = numericTable[2] != 0;
			center = topOption.repeater;
			topOption.tick();
		} else {
			topOption.active = numericTable[2] != 0;
			bottomOption.active = numericTable[8] != 0;
			center = bottomOption.repeater;
			bottomOption.tick();
		}

		// Focus follows a pointer drag inside a field's box; if the boxes overlapped, the bottom
		// field would win because it is tested last.
		if (game21.GameScreen.hasPointerEvents && game21.GameScreen.isPointerDown && game21.GameScreen.isDragging) {
			if (game21.GameScreen.isPointerInBox(topOption.x, topOption.y, topOption.width,
					topOption.height)) {
				selectedIndex = numericTable[2];
			}
			if (game21.GameScreen.isPointerInBox(bottomOption.x, bottomOption.y,
					bottomOption.width, bottomOption.height)) {
				selectedIndex = numericTable[8];
			}
		}

		// Soft keys are re-anchored to the screen centre and bottom every frame, so they follow
		// any change in screen size.
		if (lower != null) {
			lower.x = game21.GameScreen.screenWidth
			/ numericTable[5] - numericTable[16];
			lower.y = (game21.GameScreen.screenHeight - numericTable[17]);
		}

		if (upper != null) {
			upper.x = game21.GameScreen.screenWidth
			/ numericTable[5] - numericTable[18];
			upper.y = (game21.GameScreen.screenHeight - numericTable[17]);
		}

		if (center != null) {
			center.x = game21.GameScreen.screenWidth
			/ numericTable[5] + numericTable[19];
			center.y = (game21.GameScreen.screenHeight - numericTable[17]);
		}
		super.update();
	}

	// Decodes an obfuscated byte block and verifies its trailing checksum.
	private static String decodeString(byte[] in) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		int offset, i;
		int checksum = 0;

		int dataLen = in.length - 2;
		byte[] decoded = new byte[dataLen];
		byte[] key = {};

		// Each byte is XORed with (i*13)&0xFF and a key byte, and then a second key byte is
		// subtracted, all kept to 8 bits.
		for (i = 0; i < dataLen; i++)
		{
			decoded[i] = (byte)(in[i] ^ (0xFF & (i * 13)) ^ key[(7 * i + 3) & 15]);
			decoded[i] = (byte)(0xFF & (decoded[i] - key[i & 15]));
		}

		for (i = 0; i < dataLen; i++)
		{
			// A 16-bit rolling hash with multiplier 31; for example, decoded bytes 0x41 and 0x42
			// give 65, then 65*31+66 = 2081.
			checksum = 0xFFFF & (checksum * 31 + (0xFF & decoded[i]));
		}

		// Reads the stored checksum with its high byte first; for example, trailing bytes 0x08 and
		// 0x21 give 2081.
		offset = ((in[dataLen] & 0xFF) << 8) | (in[dataLen + 1] & 0xFF);

		// On a mismatch the result is an empty string, and initNumericTable then builds an empty
		// table.
		if (checksum != offset) {
			return "";
		}
		try
		{
			// Decodes as UTF-8; a charset failure falls through to the empty string below.
			return new String(decoded, 0, dataLen, "UTF-8");
		}
		catch (Exception e)
		{
		}
		return "";
	}

	// Packs every four chars of the decoded table into one int.
	private static void initNumericTable() {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		String s = encodedTable;
		int len = s.length() / 4;
		numericTable = new int[len];
		for (int i = 0; i < len; i++) {
			// The first char goes into the top 8 bits; for example, chars 0, 0, 1 and 44 give 300.
			// A char above 0xFF would overlap its neighbour's bits, and leftover chars after the
			// last full group of four are ignored.
			numericTable[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}
}
