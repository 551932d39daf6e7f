/*
 * Shows a popup with a wrapped prompt and one text input field. The constructor fixes the field's
 * place from the screen size, and show clears the field, sets its input mode, wraps the prompt,
 * creates an OK element as lower, stores the given element as upper, places the soft keys once and
 * becomes the current popup. update ticks the field, and onKey forwards keys to it and then to
 * Widget. The layout constants come from numericTable, built once when the class loads.
 */
package game21;

public final class SingleOptionDialog extends game21.Widget {

	private static int[] numericTable;
	private static String encodedTable;

	private String[] wrappedLines;

	/**
	 * Acts as the left margin; the static block has filled numericTable before any instance
	 * exists.
	 */
	private int charCount = numericTable[0];

	private static int opaqueFlag;

	static {
		// encodedTable must be decoded before initNumericTable packs it.
		initEncodedTable();
		initNumericTable();
	}

	private static void initEncodedTable() {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		encodedTable = decodeString(new byte[]{});

	}

	public game21.TextInputField optionBox;

	public SingleOptionDialog() {
		// Narrow screens use a smaller margin, and it must be chosen before the field's x and
		// width are derived.
		if (game21.GameScreen.screenWidth <= numericTable[1]) {
			charCount = numericTable[2];
		}
		optionBox = new game21.TextInputField();
		optionBox.x = (charCount + numericTable[2]);
		optionBox.y = ((game21.GameScreen.screenHeight - game21.MenuScreen3.titleY) - numericTable[3]);
		optionBox.width = (game21.GameScreen.screenWidth - (numericTable[4] * (charCount + numericTable[2])));
		optionBox.height = (game21.MenuScreen3.titleY + numericTable[4]);
		optionBox.active = numericTable[5] != 0;
		// The centre soft key is the field's repeater, and show positions it along with the other
		// soft keys.
		center = optionBox.repeater;
	}

	@Override
	public final void onKey(int keyCode) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		optionBox.handleKey(keyCode);
		super.onKey(keyCode);
	}

	@Override
	public final void paint(game21.ScaledGraphics g) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		// The prompt block has a fixed height and start, unlike the two-field dialog, whose block
		// grows with the number of lines.
		game21.GameScreen.effectsManager
		.drawTextBlock(
				g,
				charCount,
				((game21.GameScreen.screenHeight - numericTable[11]) - game21.MenuScreen3.offsetY),
				game21.GameScreen.screenWidth - (charCount << numericTable[5]),
				numericTable[12], wrappedLines, null);
		optionBox.paint(g);
		super.paint(g);
	}

	public final void show(String promptText, game21.UiElement okOption,
			int optionType) {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		// Any exception is swallowed, so a failure before the last statement leaves the current
		// popup unchanged.
		try
		{
			optionBox.setText("");
			optionBox.setMode(optionType);
			wrappedLines = game21.BitmapFont.fontWide.wrapToArray(promptText,
					game21.GameScreen.screenWidth - (charCount << numericTable[5]));
			// A new OK element is built on each call; the element passed in becomes upper.
			lower = new game21.UiElement(game21.StringTable.okLabel,
					game21.GameScreen.getInstance(), numericTable[6], null);
			this.upper = okOption;
			if (lower != null)
			{
				// Soft keys are placed only here, relative to the screen centre, and are not
				// re-placed per frame.
				lower.x = (game21.GameScreen.screenWidth / numericTable[4])
				- numericTable[7];
				lower.y = (game21.GameScreen.screenHeight - numericTable[8]);
			}
			if (this.upper != null)
			{
				this.upper.x = (game21.GameScreen.screenWidth / numericTable[4])
				- numericTable[9];
				this.upper.y = (game21.GameScreen.screenHeight - numericTable[8]);
			}
			if (center != null)
			{
				center.x = (game21.GameScreen.screenWidth / numericTable[4])
				+ numericTable[10];
				center.y = (game21.GameScreen.screenHeight - numericTable[8]);
			}
			game21.GameScreen.currentPopup = this;
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public final void update() {
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		optionBox.tick();
		super.update();

	}

	// Packs every four chars of the decoded table into one int.
	private static void initNumericTable() {
		// Works the same way as DualOptionDialog's packing: 4 chars per int with the first char in
		// the top bits, and any extra chars ignored.
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		String s = encodedTable;
		int len = s.length() / 4;
		numericTable = new int[len];
		for (int i = 0; i < len; i++) {
			numericTable[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated byte block and verifies its trailing checksum.
	private static String decodeString(byte[] in) {
		// Works the same way as DualOptionDialog's decoder: a masked XOR and subtract per byte,
		// then a 16-bit hash with multiplier 31 checked against the last two bytes, with ""
		// returned on a mismatch.
		if (opaqueFlag != opaqueFlag)
			opaqueFlag = opaqueFlag;
		int offset, i;
		int checksum = 0;

		int dataLen = in.length - 2;
		byte[] decoded = new byte[dataLen];
		byte[] key = {};

		for (i = 0; i < dataLen; i++)
		{
			decoded[i] = (byte)(in[i] ^ (0xFF & (i * 13)) ^ key[(7 * i + 3) & 15]);
			decoded[i] = (byte)(0xFF & (decoded[i] - key[i & 15]));
		}

		for (i = 0; i < dataLen; i++)
		{
			checksum = 0xFFFF & (checksum * 31 + (0xFF & decoded[i]));
		}

		offset = ((in[dataLen] & 0xFF) << 8) | (in[dataLen + 1] & 0xFF);

		if (checksum != offset) {
			return "";
		}
		try
		{
			return new String(decoded, 0, dataLen, "UTF-8");
		}
		catch (Exception e)
		{
		}
		return "";
	}
}
