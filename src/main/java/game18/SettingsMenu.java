/*
 * A menu screen that shows a titled panel of selectable rows, plus back and exit buttons. A static
 * initializer first decodes a byte block into a string, then packs it into the int table
 * `constants`, which supplies nearly every number used for layout, colours, indices and event ids.
 * `activate` picks the layout, rolls `TileMap.volumeLevel` from the clock, and sizes and places
 * the panel and buttons. `render` and `handleInput` both use the panel fields and the row step
 * `constants[19]`, so a drawn row and its hit area line up. `loadValue` and `saveValue` read and
 * write one int in RMS under `storeKey`.
 */
package game18;

public final class SettingsMenu extends MenuScreen3 implements Callback {

	/**
	 * This instance initializer can read `constants` because the static block below has already
	 * run before any instance is built.
	 */
	private int selectedIndex = constants[0];

	/**
	 * Decoded text whose characters `initConstants` packs into `constants`.
	 */
	private static String constantData;
	/**
	 * RMS key shared by `loadValue` and `saveValue`.
	 */
	private static String storeKey;
	private static int[] constants;
	private static int unusedFlag;

	/**
	 * Panel geometry set in `activate`; `render` draws with it and `handleInput` hit-tests with
	 * it.
	 */
	private int panelX;
	private int panelY;
	private int panelWidth;
	private int panelHeight;

	// Decodes an obfuscated string; returns "" if the trailing checksum does not match
	private static String decodeBytes(byte[] data) {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		// The last two bytes hold a 16-bit big-endian checksum, so only the bytes before them are
		// payload.
		int length = data.length - 2;
		byte[] decoded = new byte[length];

		byte[] keyTable = new byte[]{};
		byte[] key = keyTable;
		// Each byte is XORed with a position mask, then with one key byte, then has another key
		// byte subtracted, keeping the low 8 bits; at i=2 the mask is 26 and the key indices are 1
		// and 2.
		for (int i = 0; i < length; i++) {
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			decoded[i] = (byte) (b & 0xFF);
		}

		// Rolling hash modulo 65536: bytes 1 and 2 give 1, then 31*1+2=33.
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int expectedHigh = (data[length] & 0xFF) << 8;
		int expectedLow = data[length + 1] & 0xFF;
		int expected = expectedHigh | expectedLow;

		// On a mismatch the result is "", so `initConstants` then builds a zero-length table.
		if (sum != expected) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Fills `storeKey` and `constantData`; it must run before `initConstants`, which reads
	 * `constantData`.
	 */
	private static void initStrings() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		storeKey = decodeBytes(new byte[]{});

		byte[] encodedConstants = new byte[]{(byte) 0x23, (byte) 0x41, (byte) 0xC7, (byte) 0x81, (byte) 0xF1, (byte) 0x90, (byte) 0x28, (byte) 0x79,
			(byte) 0xCB, (byte) 0x66, (byte) 0x18, (byte) 0x2B, (byte) 0xAA, (byte) 0xFF, (byte) 0x4B, (byte) 0x94,
			(byte) 0xB6, (byte) 0xD6, (byte) 0x68, (byte) 0x9B, (byte) 0x86, (byte) 0x81, (byte) 0x25, (byte) 0xCE,
			(byte) 0x9B, (byte) 0x56, (byte) 0xC8, (byte) 0xF9, (byte) 0x5A, (byte) 0x2F, (byte) 0x7B, (byte) 0xC5,
			(byte) 0xC6, (byte) 0xA6, (byte) 0x38, (byte) 0xCC, (byte) 0x56, (byte) 0x71, (byte) 0xD5, (byte) 0xDA,
			(byte) 0xC1, (byte) 0x06, (byte) 0xB8, (byte) 0x8D, (byte) 0xC4, (byte) 0x48, (byte) 0xAB, (byte) 0x34,
			(byte) 0x16, (byte) 0x34, (byte) 0x88, (byte) 0xF0, (byte) 0x26, (byte) 0x21, (byte) 0xD8, (byte) 0xD8,
			(byte) 0x7B, (byte) 0xF6, (byte) 0x68, (byte) 0xDF, (byte) 0x3A, (byte) 0x4F, (byte) 0xDB, (byte) 0x26,
			(byte) 0x46, (byte) 0x46, (byte) 0xD8, (byte) 0x00, (byte) 0xB1, (byte) 0x57, (byte) 0xB5, (byte) 0x78,
			(byte) 0x0B, (byte) 0x5C, (byte) 0x58, (byte) 0x6D, (byte) 0xE7, (byte) 0xFC, (byte) 0xE3, (byte) 0x54,
			(byte) 0x76, (byte) 0xF4, (byte) 0xF6, (byte) 0xEB, (byte) 0xC6, (byte) 0xC1, (byte) 0x7A, (byte) 0xC8,
			(byte) 0xDB, (byte) 0x96, (byte) 0x08, (byte) 0x18, (byte) 0x9A, (byte) 0xEF, (byte) 0x3B, (byte) 0x7C,
			(byte) 0x86, (byte) 0xE6, (byte) 0x78, (byte) 0x46, (byte) 0x96, (byte) 0xB1, (byte) 0x15, (byte) 0xD4,
			(byte) 0xEB, (byte) 0x46, (byte) 0xF8, (byte) 0xC4, (byte) 0x4A, (byte) 0xDF, (byte) 0x6B, (byte) 0xC2,
			(byte) 0xD6, (byte) 0xB6, (byte) 0x48, (byte) 0xA8, (byte) 0x66, (byte) 0x61, (byte) 0xC5, (byte) 0xBA,
			(byte) 0xBB, (byte) 0x36, (byte) 0xA8, (byte) 0x89, (byte) 0x7A, (byte) 0x0F, (byte) 0x9B, (byte) 0x18,
			(byte) 0xE6, (byte) 0x29, (byte) 0xC1, (byte) 0x97, (byte) 0x36, (byte) 0x2F, (byte) 0x4D, (byte) 0xFA,
			(byte) 0x23, (byte) 0xA4, (byte) 0xF0, (byte) 0xAD, (byte) 0x2A, (byte) 0x7F, (byte) 0xC3, (byte) 0x14,
			(byte) 0x36, (byte) 0x56, (byte) 0xF7, (byte) 0x10, (byte) 0x06, (byte) 0x01, (byte) 0x96, (byte) 0x48,
			(byte) 0x1B, (byte) 0xD6, (byte) 0x82, (byte) 0x48, (byte) 0xBA};

		constantData = decodeBytes(encodedConstants);
	}

	// Packs every four chars of the decoded string into one int
	private static void initConstants() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		// Integer division drops any 1 to 3 trailing chars; 10 chars give 2 ints.
		int size = constantData.length() / 4;
		constants = new int[size];
		for (int i = 0; i < size; i++) {
			// The four chars are combined by OR, so the fields stay separate only when each char
			// is below 256.
			constants[i] = (constantData.charAt(i * 4) << 24)
					| (constantData.charAt(i * 4 + 1) << 16)
					| (constantData.charAt(i * 4 + 2) << 8)
					| constantData.charAt(i * 4 + 3);
		}
	}

	static {
		// Order matters: `initConstants` reads the string that `initStrings` sets.
		initStrings();
		initConstants();
	}

	@Override
	public final void onHide() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		// The timer advances each time the screen hides and wraps back to the base value once it
		// passes a bound that grows with screen width.
		World.timerValue += constants[6];
		int baseValue = constants[7];
		if (World.timerValue > MainGameCanvas.screenWidth * constants[32] + baseValue) {
			World.timerValue = constants[7];
		}
		super.onHide();
	}

	@Override
	public final void activate() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		World.viewHeight = MainGameCanvas.screenHeight;

		// This branch reads `volumeLevel` before it is rerolled below, so the layout loaded comes
		// from the previous value.
		if (MainGameCanvas.layoutId == constants[1]) {
			MainGameCanvas.loadLayout(constants[2]);
		} else {
			MainGameCanvas.loadLayout(TileMap.volumeLevel);
		}
		super.activate();

		if (World.pendingDialog != null) {
			World.pendingDialog = null;
		}

		// The clock is positive, so this yields 0 to 8.
		TileMap.volumeLevel = (byte) (System.currentTimeMillis() % 9);

		// Two values are excluded and replaced by `constants[5]`.
		if (TileMap.volumeLevel == constants[3] || TileMap.volumeLevel == constants[4]) {
			TileMap.volumeLevel = (byte) constants[5];
		}

		World.setFading(constants[6] != 0);

		int baseValue = constants[7];
		// Same base value that `onHide` wraps back to.
		World.timerValue = baseValue;

		panelWidth = constants[8];
		panelHeight = constants[9];

		// A specific screen width or a short screen switches to the alternate panel size.
		if (MainGameCanvas.screenWidth == constants[10] || MainGameCanvas.screenHeight <= constants[11]) {
			panelWidth = constants[12];
			panelHeight = constants[13];
		}

		// Each term is divided by `constants[1]` on its own, so integer rounding applies
		// separately to the screen and panel sizes.
		panelX = MainGameCanvas.screenWidth / constants[1] - panelWidth / constants[1];
		panelY = MainGameCanvas.screenHeight / constants[1] - panelHeight / constants[1];
		if (MainGameCanvas.screenHeight <= constants[14]) {
			panelY -= constants[15];
		}

		// On pointer devices the back button has an empty label; this screen receives its events,
		// while the exit button reports to the canvas.
		backButton = new ActionItem(MainGameCanvas.hasPointer ? "" : StringTable.backLabel, this, constants[16], null);
		nextButton = new ActionItem(StringTable.exitLabel, MainGameCanvas.instance, constants[17], null);

		selectedIndex = constants[0];

		// Without a pointer the selection starts at `constants[2]` rather than `constants[0]`.
		if (!MainGameCanvas.hasPointer) {
			selectedIndex = constants[2];
		}

		// Only wide pointer screens get explicit button positions, on either side of the x from
		// width/`constants[1]`, at a shared y measured up from the bottom.
		if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constants[18]) {
			backButton.posX = MainGameCanvas.screenWidth / constants[1] - constants[19];
			nextButton.posX = MainGameCanvas.screenWidth / constants[1] + constants[20];
			backButton.posY = nextButton.posY = MainGameCanvas.screenHeight - constants[21];
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		g.setColor(constants[2]);
		g.fillRect(constants[2], constants[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
		MainGameCanvas.drawBackground(g);

		WidgetRenderer.drawFramedBox(panelX, panelY, panelWidth, panelHeight, g);

		g.setColor(WidgetRenderer.borderColor);
		// The title backing is sized from the title's string width plus padding; the outline below
		// repeats the same geometry, so both calls must change together.
		g.fillRoundRect(MainGameCanvas.halfWidth - BitmapFont.dialogFont.stringWidth(StringTable.titleText) / constants[1] - constants[22], panelY + constants[23],
				BitmapFont.dialogFont.stringWidth(StringTable.titleText) + constants[24],
				constants[25], constants[4],
				constants[4]);
		g.setColor(WidgetRenderer.selectionColor);
		g.drawRoundRect(MainGameCanvas.halfWidth - BitmapFont.dialogFont.stringWidth(StringTable.titleText) / constants[1] - constants[22], panelY + constants[23],
				BitmapFont.dialogFont.stringWidth(StringTable.titleText) + constants[24],
				constants[25], constants[4],
				constants[4]);

		BitmapFont.dialogFont.drawString(g, StringTable.titleText, MainGameCanvas.halfWidth, panelY + constants[22], constants[1]);

		String[] items = StringTable.menuItems;
		// Rows start `constants[26]` below the panel top and are `constants[19]` apart.
		int startY = panelY + constants[26];

		for (int i = constants[2]; i < items.length; i++) {
			g.setColor(WidgetRenderer.borderColor);
			g.fillRect(panelX + constants[15], startY + i * constants[19],
					panelWidth - constants[27], constants[28]);
			g.setColor(constants[29]);
			g.drawRect(panelX + constants[15], startY + i * constants[19],
					panelWidth - constants[27], constants[28]);

			// The selected row is painted over its normal fill in the selection colours.
			if (i == selectedIndex) {
				g.setColor(WidgetRenderer.selectionColor);
				g.fillRect(panelX + constants[15], startY + i * constants[19],
						panelWidth - constants[27], constants[28]);
				g.setColor(constants[30]);
				g.drawRect(panelX + constants[15], startY + i * constants[19],
						panelWidth - constants[27], constants[28]);
			}

			BitmapFont.titleFont.drawString(g, items[i], panelX + panelWidth / constants[1],
					startY + i * constants[19] + constants[31], constants[1]);
		}

		super.render(g);
		// Buttons are drawn after the parent's render, so they appear on top.
		WidgetRenderer.drawMenuItems(g, prevButton, backButton, nextButton);
	}

	@Override
	public final void handleInput() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		if (MainGameCanvas.screenVisited[constants[1]] || MainGameCanvas.screenVisited[constants[5]]
				|| MainGameCanvas.screenVisited[constants[4]] || MainGameCanvas.screenVisited[constants[31]]) {
			// Any of the four key flags toggles the selection: from 0 it goes to `constants[6]`,
			// otherwise to `constants[2]`.
			selectedIndex = (selectedIndex == 0) ? constants[6] : constants[2];
		}

		// The hit area starts at `constants[33]` below the panel top, measured separately from the
		// `constants[26]` offset that `render` uses.
		if (MainGameCanvas.isInteracting && MainGameCanvas.isInsideRect(panelX + constants[15],
				panelY + constants[33], panelWidth - constants[15], constants[34])) {
			if (MainGameCanvas.isDragged) {
				// The pointer offset divided by the row step gives the row; an offset of 75 with a
				// step of 30 gives row 2.
				selectedIndex = (MainGameCanvas.pointerY - (panelY + constants[33])) / constants[19];
			}
			// A tap anywhere in the area fires the event id that the back button was given.
			onEvent(constants[16], null);
		}

		super.handleInput();
		// Touch flags are cleared only after this screen and its parent have read them.
		MainGameCanvas.resetTouchFlags();
	}

	@Override
	public final void onEvent(int eventId, Object data) {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		switch (eventId) {
			// Clears the active screen, resets RMS, rebuilds the screens, selects level
			// `constants[2]` and refreshes the HUD; any other id is ignored.
			case 1000:
				MainGameCanvas.activeScreen = null;
				RMS.reset();
				MainGameCanvas.initScreens();
				LevelSelectScreen.selectLevel(constants[2]);
				MainGameCanvas.hud.refresh();
				break;
		}
	}

	/**
	 * Reads the int stored under `storeKey`; `saveValue` writes to the same key.
	 */
	public static int loadValue() {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		return RMS.getInt(storeKey);
	}

	public static void saveValue(int value) {
		if (unusedFlag != unusedFlag) {
			unusedFlag++;
		}

		RMS.putInt(storeKey, value);
	}
}
