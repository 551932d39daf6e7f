/*
 * Runs a singleton setup screen where the player types into a text field, steps through a list of
 * levels and a per-level option column, and sees a preview of three sprites picked by that choice.
 * All layout numbers and array indices come from the int table constants50, which the static block
 * unpacks before it builds the levelTiles, sideIndex and thirdFrameIds lookups, so every
 * constructor and method relies on that block having run first. handleInput and accept move the
 * static cursors menuIndex, level and column, and paint reads them to choose sprites and labels.
 * Because the cursors are static, they keep their values across reuse of the single instance.
 */
package game19;

public final class PlayScreen extends MenuScreen3 implements Listener {
	/**
	 * Per-level index into World.followers for the sprite that paint draws first.
	 */
	private static int[] sideIndex;
	private static TextInputField hud;
	/**
	 * Per-level index into World.followers for the sprite that paint draws second.
	 */
	private static int[] thirdFrameIds;
	/**
	 * Indexed as [level][column]; the entry picks the sprite paint draws last, and accept sends
	 * the same value with the typed text.
	 */
	private static int[][] levelTiles;
	/**
	 * Filled by decodeConstants; every index used in this class must fall within its length.
	 */
	private static int[] constants50;
	private static String encodedConstants;
	private static int zeroFlag;
	private MenuButton leftPanel;
	private MenuButton rightPanel;
	/**
	 * Row into levelTiles, levelNames and levelOptions; it wraps within levelNames in handleInput
	 * and accept.
	 */
	private static int level;
	private static int column;
	/**
	 * Focus row: 0 is the text field, constants50[7] the level panel and constants50[3] the option
	 * panel, as handleInput and paint test it.
	 */
	private static int menuIndex;
	private int cursorMode;
	private static PlayScreen instance;

	public PlayScreen() {
		// Chooses one of two World layouts by an exact screen-width match and centres the area by
		// dividing the spare width by constants50[3].
		cursorMode = constants50[0];
		if (MainCanvas.screenWidth == constants50[1]) {
			World.setBounds(constants50[1], constants50[2]);
			World.originX = (MainCanvas.screenWidth - constants50[1]) / constants50[3];
			World.originY = constants50[0];
		} else {
			World.setBounds(constants50[4], constants50[5]);
			World.originX = (MainCanvas.screenWidth - constants50[4]) / constants50[3];
			World.originY = (MainCanvas.screenHeight - constants50[6]) / constants50[3];
		}
		level = constants50[7];

		hud = new TextInputField();
		hud.hint = EncodedStrings.titleText;
		hud.width = constants50[8];
		hud.x = World.originX + constants50[9];
		// Centres the field on the play area as midpoint minus half its width; paint recomputes
		// the same value every frame.
		hud.x = World.originX + World.areaWidth / constants50[3] - hud.width / constants50[3];
		hud.y = World.originY + constants50[10];
		if (MainCanvas.screenWidth == constants50[1]) {
			// This narrower width is set after x was computed, so x uses the earlier width until
			// paint recentres the field.
			hud.width = constants50[11];
		}
		hud.height = constants50[12];
		hud.active = constants50[7] != 0;
		hud.setInputMode(constants50[0]);
		level = constants50[7];
		column = constants50[0];
		topItem = new MenuButton(EncodedStrings.startLabel, this, constants50[13], null);
		leftItem = new MenuButton(EncodedStrings.backLabel, this, constants50[14], null);
		leftPanel = new MenuButton("", this, constants50[15], null,
				World.originX + World.areaWidth / constants50[3] - MenuScreen3.itemWidth / constants50[3],
				World.originY + constants50[16] + constants50[17]);
		rightPanel = new MenuButton("", this, constants50[18], null,
				World.originX + World.areaWidth / constants50[3] - MenuScreen3.itemWidth / constants50[3],
				World.originY + constants50[16] + constants50[16]);
		// The right soft key starts as the text field's helper; handleInput swaps it in or out as
		// focus moves.
		rightItem = hud.inputHelper;
	}

	// Unpacks the constant table: every four chars form one big-endian int.
	private static void decodeConstants() {
		if (zeroFlag != 0) {
		}
		String s = encodedConstants;
		// Any chars left over past a multiple of four are ignored; for example chars 0,0,1,0x2C
		// combine to 0x0000012C, which is 300.
		int count = s.length() / 4;
		constants50 = new int[count];
		for (int idx = 0; idx < count; idx++) {
			constants50[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16)
					| (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
		}
	}

	// Decodes the payload; the last two bytes hold a checksum, a mismatch yields an empty string.
	private static String decodeString169(byte[] data) {
		if (zeroFlag != 0) {
		}
		// The last two bytes are a big-endian checksum and are not decoded.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};
		for (int j = 0; j < length; j++) {
			// Each byte is XORed with (j*13)&0xFF and one key byte, then a second key byte is
			// subtracted, with the result kept modulo 256.
			decoded[j] = (byte) ((data[j] & 0xFF ^ ((j * 13) & 0xFF) ^ key[((j * 7) + 3) & 0xF] & 0xFF)
					- (key[j & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int k = 0; k < length; k++) {
			// A rolling hash modulo 65536; for decoded bytes 65,66 it gives 65, then
			// 65*31+66=2081, which trailing bytes 0x08,0x21 would match.
			checksum = ((checksum * 31) + (decoded[k] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final void onShow() {
		if (zeroFlag != 0) {
		}
		// The scroll offset advances by constants50[7] each call and wraps back to constants50[8]
		// once it passes screenWidth*constants50[20]+constants50[8].
		World.scrollOffset = (World.scrollOffset + constants50[7]);
		if (World.scrollOffset > (MainCanvas.screenWidth * constants50[20] + constants50[8])) {
			World.scrollOffset = constants50[8];
		}
		// On touch devices with a wide enough screen, the three soft keys are laid out along the
		// bottom edge around the centre.
		if (MainCanvas.hasPointerEvents && MainCanvas.screenWidth >= constants50[21]) {
			if (leftItem != null) {
				leftItem.posX = ((MainCanvas.screenWidth / constants50[3]) - constants50[22]);
				leftItem.posY = (MainCanvas.screenHeight - constants50[12]);
			}
			if (topItem != null) {
				topItem.posX = ((MainCanvas.screenWidth / constants50[3]) - constants50[23]);
				topItem.posY = (MainCanvas.screenHeight - constants50[12]);
			}
			if (rightItem != null) {
				rightItem.posX = ((MainCanvas.screenWidth / constants50[3]) + constants50[24]);
				rightItem.posY = (MainCanvas.screenHeight - constants50[12]);
			}
		}
		// Both panels get handleClick on every onShow call.
		if (rightPanel != null) {
			rightPanel.handleClick();
		}
		if (leftPanel != null) {
			leftPanel.handleClick();
		}
	}

	@Override
	public final void handleInput() {
		if (zeroFlag != 0) {
		}
		// The && short-circuits, so menuIndex only moves when the key flag is set; stepping below
		// 0 wraps it to the last menu entry.
		if (MainCanvas.keyPressedFlags[constants50[3]] && ((menuIndex -= constants50[7]) < 0)) {
			menuIndex = (EncodedStrings.menuNames.length - constants50[7]);
		}
		if (MainCanvas.keyPressedFlags[constants50[25]] && ((menuIndex += constants50[7]) >= EncodedStrings.menuNames.length)) {
			menuIndex = constants50[0];
		}
		// Only while the text field has focus does it own the right soft key and receive tick().
		if (menuIndex == 0) {
			rightItem = hud.inputHelper;
			hud.tick();
		}
		if (menuIndex == constants50[7]) {
			// The level steps by one and wraps at both ends of levelNames; leaving focus here also
			// drops the right soft key.
			if (MainCanvas.keyPressedFlags[constants50[19]] && ((level -= constants50[7]) < 0)) {
				level = (EncodedStrings.levelNames.length - constants50[7]);
			}
			if (MainCanvas.keyPressedFlags[constants50[26]]
					&& ((level += constants50[7]) > (EncodedStrings.levelNames.length - constants50[7]))) {
				level = constants50[0];
			}
			rightItem = null;
		}
		if (menuIndex == constants50[3]) {
			// Column bounds always come from levelOptions[constants50[0]], so every level's option
			// row must be at least that long or paint's levelOptions[level][column] lookup would
			// fail.
			if (MainCanvas.keyPressedFlags[constants50[19]] && ((column -= constants50[7]) < 0)) {
				column = (EncodedStrings.levelOptions[constants50[0]].length - constants50[7]);
			}
			if (MainCanvas.keyPressedFlags[constants50[26]]
					&& ((column += constants50[7]) > (EncodedStrings.levelOptions[constants50[0]].length
							- constants50[7]))) {
				column = constants50[0];
			}
		}
		// Holding the pointer inside this band of the play area returns focus to the text field.
		if (MainCanvas.pointerHeld && MainCanvas.isTouchIn(World.originX + constants50[27],
				World.originY + constants50[28], World.areaWidth - constants50[27], MenuScreen3.baseX)) {
			menuIndex = constants50[0];
		}
		super.handleInput();
		// Key state is cleared after the base class has run, so each press is acted on in only one
		// call.
		MainCanvas.resetAndRestart();
		MainCanvas.clearKeyStates();
	}

	private static void initStatics() {
		if (zeroFlag != 0) {
		}
		// This has to run before decodeConstants, which reads encodedConstants.
		encodedConstants = decodeString169(new byte[] {});
	}

	@Override
	public final void paint(ScaledGraphics g) {
		if (zeroFlag != 0) {
		}
		try {
			MainCanvas.paintBackground(g);
			BorderRenderer.drawFrame(World.originX, World.originY, World.areaWidth, World.areaHeight, g);
			// Row spacing for the menu depends on which of the two layouts is active.
			int offset = constants50[29];
			if (MainCanvas.screenWidth == constants50[1]) {
				offset = constants50[30];
			}
			int levelTile = levelTiles[level][column];
			int sideIdx = sideIndex[level];
			int thirdIdx = thirdFrameIds[level];
			CellGrid grid1 = World.followers[levelTile];
			CellGrid grid2 = World.followers[sideIdx];
			CellGrid grid3 = World.followers[thirdIdx];
			int halfWidth = MainCanvas.screenWidth / constants50[3];
			int baseY = World.originY + constants50[31];
			// Each sprite sits at screen centre plus a frameTable offset plus its cell's own
			// offset; the levelTiles sprite is drawn last, so it is on top.
			SpriteAtlas.drawFrame(g,
					grid2.cells[Actor.frameTable[constants50[0]][constants50[7]][constants50[0]]].frameId,
					halfWidth + Actor.frameTable[constants50[0]][constants50[7]][constants50[7]]
							+ grid2.cells[Actor.frameTable[constants50[0]][constants50[7]][constants50[0]]].offsetX,
					baseY - Actor.frameTable[constants50[0]][constants50[7]][constants50[3]]
							+ grid2.cells[Actor.frameTable[constants50[0]][constants50[7]][constants50[0]]].offsetY,
					constants50[0], constants50[0]);
			SpriteAtlas.drawFrame(g,
					grid3.cells[Actor.frameTable[constants50[0]][constants50[3]][constants50[0]]].frameId,
					halfWidth + Actor.frameTable[constants50[0]][constants50[3]][constants50[7]]
							+ grid3.cells[Actor.frameTable[constants50[0]][constants50[3]][constants50[0]]].offsetX,
					baseY - Actor.frameTable[constants50[0]][constants50[3]][constants50[3]]
							+ grid3.cells[Actor.frameTable[constants50[0]][constants50[3]][constants50[0]]].offsetY,
					constants50[0], constants50[0]);
			SpriteAtlas.drawFrame(g,
					grid1.cells[Actor.frameTable[constants50[0]][constants50[0]][constants50[0]]].frameId,
					halfWidth + Actor.frameTable[constants50[0]][constants50[0]][constants50[7]]
							+ grid1.cells[Actor.frameTable[constants50[0]][constants50[0]][constants50[0]]].offsetX,
					baseY - Actor.frameTable[constants50[0]][constants50[0]][constants50[3]]
							+ grid1.cells[Actor.frameTable[constants50[0]][constants50[0]][constants50[0]]].offsetY,
					constants50[0], constants50[0]);
			if (!MainCanvas.hasPointerEvents) {
				for (int idx = constants50[0]; idx < EncodedStrings.menuNames.length; idx++) {
					if (menuIndex == idx) {
						// Rows after the first get an extra gap in the arrow's y position.
						int gap = (idx > 0) ? constants50[32] : constants50[0];
						// The arrows flank the focused row and shift by constants50[7] for part of
						// each constants50[35]-frame cycle, so they bob.
						SpriteAtlas.drawFrame(g, constants50[33],
								World.originX + constants50[34] + ((MainCanvas.frameCounter % constants50[35]) > constants50[20]
										? constants50[7] : constants50[0]),
								World.originY + constants50[36] + idx * offset + gap, constants50[3],
								LookupTables.alphabetSize);
						SpriteAtlas.drawFrame(g, constants50[33],
								(World.originX + World.areaWidth) - constants50[37]
										- ((MainCanvas.frameCounter % constants50[35]) > constants50[20]
												? constants50[7] : constants50[0]),
								World.originY + constants50[36] + idx * offset + gap, constants50[0],
								LookupTables.alphabetSize);
					}
				}
			}
			// Touch layouts draw the panels as labelled buttons; key layouts draw frames, fill the
			// focused one and print the labels separately.
			if (MainCanvas.hasPointerEvents) {
				leftPanel.text = EncodedStrings.levelNames[level];
				leftPanel.draw(g);
				rightPanel.text = EncodedStrings.levelOptions[level][column];
				rightPanel.draw(g);
			} else {
				BorderRenderer.drawRoundedFrame(leftPanel.posX, leftPanel.posY, leftPanel.width, leftPanel.height, g);
				if (menuIndex == constants50[7]) {
					g.setColor(BorderRenderer.focusColor);
					g.fillRect(leftPanel.posX, leftPanel.posY, leftPanel.width, leftPanel.height);
					BorderRenderer.drawRoundedFrame(leftPanel.posX, leftPanel.posY, leftPanel.width, leftPanel.height, g);
				}
				BorderRenderer.drawRoundedFrame(rightPanel.posX, rightPanel.posY, rightPanel.width, rightPanel.height, g);
				if (menuIndex == constants50[3]) {
					g.setColor(BorderRenderer.focusColor);
					g.fillRect(rightPanel.posX, rightPanel.posY, rightPanel.width, rightPanel.height);
					BorderRenderer.drawRoundedFrame(rightPanel.posX, rightPanel.posY, rightPanel.width, rightPanel.height,
							g);
				}
				BitmapFont.fontSmall.drawText(g, EncodedStrings.levelNames[level], World.originX + constants50[38],
						World.originY + constants50[39] + offset, constants50[3]);
				// The option label sits one row below the level label because offset is shifted by
				// constants50[7].
				BitmapFont.fontSmall.drawText(g, EncodedStrings.levelOptions[level][column],
						World.originX + constants50[38], World.originY + constants50[39] + (offset << constants50[7]),
						constants50[3]);
			}
			hud.x = World.originX + World.areaWidth / constants50[3] - hud.width / constants50[3];
			hud.y = World.originY + constants50[10];
			hud.label = EncodedStrings.titleText;
			hud.paint(g);
			super.paint(g);
			g.setColor(constants50[0]);
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void activate() {
		if (zeroFlag != 0) {
		}
		// Seeds level and column from the frame counter; the moduli match the row count and row
		// length of levelTiles built in the static block.
		level = MainCanvas.frameCounter % constants50[3];
		column = MainCanvas.frameCounter % constants50[19];

		super.activate();
	}

	@Override
	public final void accept(int eventId, Object data) {
		if (zeroFlag != 0) {
		}
		switch (eventId) {
		case 8000:
			// Sends the typed text, the level and the tile chosen for the current level and
			// column.
			PacketSender.getInstance().sendStringTwoBytes(hud.getText(), level, levelTiles[level][column]);
			return;
		case 8001:
			// Goes to the loading screen when items are already chosen, and otherwise opens item
			// selection.
			if (ItemSelectScreen.getInstance().hasItems) {
				MainCanvas.loadingScreen.activate();
				return;
			}
			ItemSelectScreen.getInstance().activate();
			return;
		case 8002:
			// Moves focus to the level panel and steps level back, wrapping to the last level
			// below 0.
			menuIndex = cursorMode = constants50[7];
			if (cursorMode == menuIndex && (level -= constants50[7]) < 0) {
				level = (EncodedStrings.levelNames.length - constants50[7]);
				return;
			}
			break;
		case 8003:
			// Moves focus to the option panel and steps column forward, wrapping to 0 past the
			// end.
			menuIndex = cursorMode = constants50[3];
			if (cursorMode == menuIndex && (column += constants50[7])
					> EncodedStrings.levelOptions[constants50[0]].length - constants50[7]) {
				column = constants50[0];
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSizeChanged(int keyCode) {
		if (zeroFlag != 0) {
		}
		// The int is passed to the text field as a key code.
		hud.handleKey(keyCode);
	}

	public static PlayScreen getInstance() {
		if (zeroFlag != 0) {
		}
		// The instance is created lazily on first use and reused after that.
		if (instance == null) {
			instance = new PlayScreen();
		}
		return instance;
	}

	static {
		// Order matters: the constant table must exist before any constants50 index below is read.
		initStatics();
		decodeConstants();
		// levelTiles gets constants50[3] rows of constants50[19] entries, and sideIndex and
		// thirdFrameIds get one entry per row.
		int[][] tiles = new int[constants50[3]][];
		int row = constants50[0];
		int[] tileRow0 = new int[constants50[19]];
		(tileRow0)[constants50[0]] = constants50[40];
		(tileRow0)[constants50[7]] = constants50[12];
		(tileRow0)[constants50[3]] = constants50[41];
		(tileRow0)[constants50[20]] = constants50[42];
		tiles[row] = tileRow0;
		row = constants50[7];
		int[] tileRow1 = new int[constants50[19]];
		(tileRow1)[constants50[0]] = constants50[3];
		(tileRow1)[constants50[7]] = constants50[43];
		(tileRow1)[constants50[3]] = constants50[44];
		(tileRow1)[constants50[20]] = constants50[45];
		tiles[row] = tileRow1;
		levelTiles = tiles;
		int[] sideArr = new int[constants50[3]];
		(sideArr)[constants50[0]] = constants50[46];
		(sideArr)[constants50[7]] = constants50[0];
		sideIndex = sideArr;
		int[] thirdArr = new int[constants50[3]];
		(thirdArr)[constants50[0]] = constants50[34];
		(thirdArr)[constants50[7]] = constants50[7];
		thirdFrameIds = thirdArr;
	}
}
