/*
 * Defines a menu screen that shows a framed panel with a header and selectable rows, and quits
 * when a row is confirmed. Its static setup decodes every label plus a packed integer table, and
 * every size, colour, key index and offset is read from that table by position. activate lays out
 * the panel and resets camera and colour state, and render draws from that layout. handleInput
 * turns keys or a pointer press into a selection and sends command 1000 to handle. handle stores
 * the chosen row's value under saveKey and exits the process.
 */
package game22;

public final class BoardScreen extends BattleHud implements Listener {
	static {
		initStrings();
		initConstants();
	}

	private static String titleText;
	private static String scoreText;
	private static String fallbackText;
	private static String firstLabel;
	private static String secondLabel;
	private static String thirdLabel;
	private static String fourthLabel;
	private static String constantsSource;
	/**
	 * One int per four characters of constantsSource, filled by initConstants; code indexes it by
	 * position throughout.
	 */
	private static int[] constants;
	private static String saveKey;
	private static int guard;

	/**
	 * Highlighted row index; render highlights a row only when this is 0, and handle acts only
	 * when it lies inside the key array.
	 */
	private int selection = constants[0];
	/**
	 * Top-left corner of the panel, computed in activate from the screen size and the cell size.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Panel size, set in activate; a second pair replaces it on screens that pass the size tests
	 * there.
	 */
	private int cellWidth;
	private int cellHeight;

	@Override
	public final void onExit() {
		// The camera drifts by constants[6] on each exit and wraps back to constants[7], the same
		// base that activate sets, once it passes screenWidth * constants[22] beyond that base.
		SpriteTable.cameraX += constants[6];
		if(SpriteTable.cameraX > constants[7] + GameCanvas.screenWidth * constants[22]) {
			SpriteTable.cameraX = constants[7];
		}

		super.onExit();
	}

	private static void initConstants() {
		String constantSource = constantsSource;
		// Integer division drops trailing characters that don't fill a group of four; characters
		// 0x00, 0x00, 0x01, 0x2C pack to 300, and a character above 0xFF spills into the next
		// higher byte.
		constants = new int[constantSource.length() / 4];
		for(int i = 0; i < constants.length; i++) {
			constants[i] = constantSource.charAt(i * 4) << 24 | constantSource.charAt(i * 4 + 1) << 16 | constantSource.charAt(i * 4 + 2) << 8 | constantSource.charAt(i * 4 + 3);
		}
	}

	@Override
	public final void handleInput() {

		// Rebuilds the same key array that handle uses, so both agree on the row count.
		int[] is = new int[constants[6]];
		is[constants[2]] = constants[2];
		int optionCount = is.length;

		// Any of these four keys moves the highlight to the row at index constants[2].
		if(GameCanvas.keyPressedFlags[constants[1]] || GameCanvas.keyPressedFlags[constants[5]] || GameCanvas.keyPressedFlags[constants[4]] || GameCanvas.keyPressedFlags[constants[28]]) {
			int oldSelection = selection;
			selection = constants[2];
		}

		if(GameCanvas.anyPressed && GameCanvas.touchMoved) {
			// Pointer distance below the first row's top; only a value in [0, constants[30]) is
			// accepted, and dividing it by constants[30] then gives row 0.
			int sel = GameCanvas.pointerY - (offsetY + constants[29]);
			if(sel >= 0 && sel < constants[30]) {
				selection = sel / constants[30];
				// A pointer press acts at once through handle, which reacts only to command 1000.
				handle(constants[31], null);
			}
		}

		super.handleInput();
	} // END OF -- handleInput

	private static String decodeString(byte[] bytes) {

		// The last two input bytes are a big-endian checksum rather than text, so only len bytes
		// are decoded.
		int len = bytes.length - 2;
		byte[] result = new byte[len];
		
		byte[] xormap = new byte[] { 
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
		};

		for (int i = 0; i < len; i++) {
			byte val = bytes[i];
			// The cast applies to i before the multiply, and the compound assignment narrows the
			// result back to a byte.
			val ^= (byte) i * 13;
			val ^= xormap[(7 * i + 3) & 0xf];
			val -= xormap[(i) & 0xf];
			result[i] = val;
		}

		// calculate checksum without using crc
		int checksum = 0;
		// A 16-bit rolling hash: decoded bytes 0x41, 0x42 give 65, then 31*65+66 = 2081 (0x0821),
		// which must equal the trailing two bytes.
		for (int i = 0; i < len; ++i)
			checksum = 0xFFFF & (31 * checksum + (result[i] & 0xFF));
		// A mismatch returns an empty string instead of throwing, and so does a failed UTF-8
		// conversion.
		if (checksum != (((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF)))
			return "";

		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	private static void initStrings() {
		byte[] dec;

		dec = new byte[] {};
		firstLabel = decodeString(dec);
		dec = new byte[] {};
		secondLabel = decodeString(dec);
		dec = new byte[] {};
		scoreText = decodeString(dec);
		dec = new byte[] {};
		titleText = decodeString(dec);
		dec = new byte[] {};
		thirdLabel = decodeString(dec);
		dec = new byte[] {};
		fourthLabel = decodeString(dec);
		dec = new byte[] {};
		fallbackText = decodeString(dec);
		dec = new byte[] {};
		saveKey = decodeString(dec);
		dec = new byte[] {};
		constantsSource = decodeString(dec);
	} // END OF -- initStrings

	@Override
	public final void handle(int cmd, Object listener) {
		switch(cmd) {
		case 1000:

			int[] is = new int[constants[6]];
			is[constants[2]] = constants[2];
			int[] wk = is;

			if(selection >= 0 && selection < wk.length) {

				// The row's key value is saved under saveKey after RMS.deleteAllResInNso runs and
				// the popup is cleared, and then the process exits with status constants[0].
				int saveAndQuitTimestamp = wk[selection];

				GameCanvas.activePopup = null;

				RMS.deleteAllResInNso();
				RMS.saveInt(saveKey, saveAndQuitTimestamp);

				System.exit(constants[0]);
			}
			break;
		}
	} // END OF -- handle

	@Override
	public final void activate() {

		SpriteTable.viewHeight = GameCanvas.screenHeight;

		// Layout constants[2] is used in one layout mode; otherwise the layout follows the
		// previous colour index, read before it is re-rolled below.
		if(GameCanvas.layoutMode == constants[1]) {
			GameCanvas.loadLayout(constants[2]);
		} else {
			GameCanvas.loadLayout(AssetTable.colorIndex);
		}

		super.activate();

		if(SpriteTable.cache != null) {
			SpriteTable.cache = null;
		}

		// currentTimeMillis() % 9 yields 0 to 8, and either of the two excluded values is replaced
		// by constants[5].
		AssetTable.colorIndex = (byte)(System.currentTimeMillis() % 9L);

		if(AssetTable.colorIndex == constants[3] || AssetTable.colorIndex == constants[4]) {
			AssetTable.colorIndex = (byte)constants[5];
		}

		SpriteTable.setActive(constants[6] != 0);
		SpriteTable.cameraX = constants[7];

		cellWidth = constants[8];
		cellHeight = constants[9];
		if(GameCanvas.screenWidth == constants[10] || GameCanvas.screenHeight <= constants[11]) {
			cellWidth = constants[12];
			cellHeight = constants[13];
		}
		// Each offset is screen/constants[1] minus cell/constants[1] in integer division; with a
		// divisor of 2, a 240 screen and a 200 cell give 120 - 100 = 20.
		offsetX = GameCanvas.screenWidth / constants[1] - cellWidth / constants[1];
		offsetY = GameCanvas.screenHeight / constants[1] - cellHeight / constants[1];
		if(GameCanvas.screenHeight <= constants[14]) {
			offsetY -= constants[15];
		}
		leftSlot = new MenuItem(firstLabel, GameCanvas.instance, constants[16], null);
		rightSlot = new MenuItem(secondLabel, GameCanvas.instance, constants[17], null);
		// Without a pointer the highlight starts on row constants[2] instead of constants[0].
		selection = constants[0];

		if(!GameCanvas.hasPointer) {
			selection = constants[2];
		}
	} // END OF -- activate

	@Override
	public final void render(ScaledGraphics g) {
		g.setColor(constants[2]);
		g.setClip(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameCanvas.drawBackground(g);

		WidgetRenderer.drawPanel(offsetX, offsetY, cellWidth, cellHeight, g);

		String naniter = BoardScreen.scoreText;

		// render score text
		{
			g.setColor(WidgetRenderer.shadowColor);

			// The box is the text width plus constants[20] wide, and it starts constants[18] left
			// of the text's centred left edge; the fill and the outline share one rectangle.
			g.fillRoundRect(GameCanvas.centerX - BitmapFont.headerFont.getStringWidth(naniter) / constants[1] - constants[18], offsetY + constants[19], BitmapFont.headerFont.getStringWidth(naniter) + constants[20], constants[21], constants[4], constants[4]);

			g.setColor(WidgetRenderer.normalColor);
			g.drawRoundRect(GameCanvas.centerX - BitmapFont.headerFont.getStringWidth(naniter) / constants[1] - constants[18], offsetY + constants[19], BitmapFont.headerFont.getStringWidth(naniter) + constants[20], constants[21], constants[4], constants[4]);

			BitmapFont.headerFont.drawString(g, naniter, GameCanvas.centerX, offsetY + constants[18], constants[1]);
		}

		// Row texts indexed by key values; slots constants[2], constants[6] and constants[1] take
		// the three labels.
		String[] strarr = new String[constants[22]];
		strarr[constants[2]] = BoardScreen.titleText;
		strarr[constants[6]] = BoardScreen.thirdLabel;
		strarr[constants[1]] = BoardScreen.fourthLabel;
		String[] text = strarr;

		int[] piarr = new int[constants[6]];
		piarr[constants[2]] = constants[2];
		int[] keys = piarr;

		String label;

		for(int i = offsetY + constants[23], itemIdx = constants[2]; itemIdx < keys.length; itemIdx++) {

			// A key outside the text array shows fallbackText instead.
			if(keys[constants[2]] >= 0 && keys[constants[2]] < text.length) {
				label = text[keys[constants[2]]];
			} else {
				label = BoardScreen.fallbackText;
			}

			g.setColor(WidgetRenderer.shadowColor);

			// Clip and fill cover the row strip, which is inset by constants[15] and narrowed by
			// constants[24].
			g.setClip(offsetX + constants[15], i, cellWidth - constants[24], constants[25]);

			g.setColor(constants[26]);
			g.fillRect(offsetX + constants[15], i, cellWidth - constants[24], constants[25]);

			// render highlight in selection
			if(selection == 0) {
				g.setColor(WidgetRenderer.normalColor);

				g.setClip(offsetX + constants[15], i, cellWidth - constants[24], constants[25]);

				// The highlight repaints the strip in constants[27] over the plain row colour
				// constants[26].
				g.setColor(constants[27]);
				g.fillRect(offsetX + constants[15], i, cellWidth - constants[24], constants[25]);
			}

			// Label centred across the panel width, constants[28] below the row top.
			BitmapFont.menuFont.drawString(g, label, offsetX + cellWidth / constants[1], i + constants[28], constants[1]);

		}

		// The base HUD draws after the rows, then the three soft-key slots are drawn on top.
		super.render(g);

		WidgetRenderer.drawSlots(g, leftSlot, centerSlot, rightSlot);

	} // END OF -- render

    public MenuItem centerSlot;
}
