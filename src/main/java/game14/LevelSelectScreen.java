/*
 * A singleton level-selection menu that lays out a row of cells, moves a selection by keys or
 * pointer, paints each named slot with four layered sprites and text, and launches the chosen
 * level. The public arrays headIds, bodyIds, rightIds, leftIds, scores, levelNames, levelKinds and
 * notes are parallel and read by slot index. A launch is reached three ways: message 1000 through
 * handle, a countdown armed in handleInput and run down in reset, or a null slot that opens
 * MazeScreen instead. The static initializer decodes strings, then unpacks the constant table,
 * which the constructor and every other method index into.
 */
package game14;

public final class LevelSelectScreen extends MenuScreen3 implements Handler {

	/**
	 * Builds a log text from the index, slot name, running flag and overlay class and hands it to
	 * RuntimeState.clearMessage; then either starts the named level or, for an empty slot, opens
	 * MazeScreen.
	 */
	private void startSelectedLevel() {
		// A negative index means nothing is selected; handleInput sets this when the pointer goes
		// down outside the row.
		if (selectedIndex < 0) {
			return;
		}
		// The name part of the log checks for a null or short levelNames, so the text can be built
		// for any index.
		RuntimeState.clearMessage(logIndexPrefix + selectedIndex
				+ logNameSeparator
				+ (selectedIndex < 0 || levelNames == null
						|| selectedIndex >= levelNames.length ? emptyText
						: levelNames[selectedIndex])
				+ logFlagSeparator + RuntimeState.running + logClassSeparator
				+ (GameScreen.activeOverlay != null ? GameScreen.activeOverlay
						.getClass().getName() : emptyText));
		if (levelNames[selectedIndex] != null) {

			// This flag and gameStarted below are set from whether their table entries are
			// nonzero, so editing the table changes them.
			RuntimeState.shutdownRequested = constants[21] != 0;

			selectedLevel = levelNames[selectedIndex];
			ServerSender.getInstance().sendLoggedText(levelNames[selectedIndex]);
			GameScreen.showBusy(EncodedStrings.startLevelText);
			GameScreen.gameStarted = constants[0] != 0;
			IdleWatcher.start26();

		} else {
			// A slot with no name cannot be started, so the maze screen is shown in its place.
			MazeScreen.getInstance().show();
		}
	}

	@Override
	public final void handle(int message, Object payload) {
		// Code 1000 launches the selection; code 1001 shuts the socket client down and then pauses
		// the game screen. Any other code is ignored.
		switch (message) {
			case 1000:
				startSelectedLevel();
				return;
			case 1001:
				SocketClient.getInstance().shutdown();
				GameScreen.instance.pause();
				return;
		}
	}

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static LevelSelectScreen instance;

	public static LevelSelectScreen getInstance() {

		if (instance == null) {
			instance = new LevelSelectScreen();
		}
		return instance;
	}

	/**
	 * Slot ids into World.levels; paint reads them only for slots whose levelNames entry is not
	 * null.
	 */
	public int[] headIds;
	public int[] bodyIds;
	public int[] rightIds;
	public int[] leftIds;
	public int[] scores;
	public String[] levelNames;
	public byte[] levelKinds;
	public String[] notes;
	/**
	 * Layout values set once in the constructor from screen size and the constant table; cell i
	 * starts at startX + i * (cellWidth + cellGap).
	 */
	private int cellWidth;
	private int cellHeight;
	private int cellGap;
	private int startX;
	private int startY;
	private int headerY;
	private int headerX;
	/**
	 * Kept so the constructor can make it the left soft item on devices without a pointer.
	 */
	private Widget firstItem;
	/**
	 * Starts at 0; paint highlights this cell and startSelectedLevel launches it.
	 */
	public int selectedIndex;
	/**
	 * Holds the name last passed to the server; show writes it into its log text.
	 */
	public static String selectedLevel = "";
	/**
	 * When true after show's scan, show hands over straight to MazeScreen.
	 */
	public boolean hasEntries;
	/**
	 * Armed by a pointer press inside the row and counted down once per reset; reaching zero
	 * launches the selection.
	 */
	private int countdownTicks;
	private static String logIndexPrefix;
	private static String logNameSeparator;
	private static String emptyText;
	private static String logFlagSeparator;
	private static String logClassSeparator;
	private static String exitLogPrefix;
	private static String exitLogNameSeparator;
	private static String exitLogSelectedSeparator;
	/**
	 * Packed text unpacked by initConstants into constants.
	 */
	private static String constantsData;
	private static int[] constants;

	private static int unusedGuard;

	// Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] encoded) {
		if (unusedGuard != unusedGuard) {
		}
		// The last two bytes are a big-endian checksum, not payload.
		int length = encoded.length - 2;
		byte[] plain = new byte[length];
		byte[] key = new byte[0];
		for (int i = 0; i < length; i++) {
			plain[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int check = 0;
		for (int i = 0; i < length; i++) {
			// A 16-bit rolling hash: multiply by 31, add the byte, keep the low 16 bits.
			check = (check * 31 + (plain[i] & 0xFF)) & 0xFFFF;
		}
		// Any mismatch yields an empty string rather than partly decoded text.
		if (check != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF)))
			return "";
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Unpacks the constant table: every four chars form one big-endian int.
	private static void initConstants() {
		if (unusedGuard != unusedGuard) {
		}
		String s = constantsData;
		// Four chars make one int, so trailing chars beyond a multiple of four are ignored; 9
		// chars give 2 entries.
		int count = s.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// Each char fills one byte position; since char is 16 bits, a char above 255 would
			// also set bits of the next higher byte through the OR.
			constants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	static {
		// initStrings must run first because it assigns constantsData, which initConstants reads;
		// both finish before any instance is built.
		initStrings();
		initConstants();
		selectedLevel = "";
	}

	public LevelSelectScreen() {

		hasEntries = constants[0] != 0;

		// Both header coordinates come from screen height alone, one below and one above the same
		// quotient.
		headerX = GameScreen.screenHeight / constants[1] - constants[1];
		headerY = GameScreen.screenHeight / constants[1] + constants[1];
		cellWidth = constants[2];
		cellHeight = constants[3];
		// Narrow screens get an alternate cell width before the row position is worked out.
		if (GameScreen.screenWidth < constants[4]) {
			cellWidth = constants[5];
		}
		cellGap = constants[6];
		// Subtraction binds tighter than the shift, so the leftover width (screen width minus all
		// cells) is shifted, centering the row before the fixed offset is taken off.
		startX = (GameScreen.screenWidth - constants[7] * cellWidth >> constants[0]) - constants[8];
		startY = GameScreen.centerY - (cellHeight >> constants[0]) + constants[9];
		// Wide pointer screens use a second set of cell sizes and recompute both start coordinates
		// with them.
		if (GameScreen.hasPointer && GameScreen.screenWidth > constants[10]) {
			cellWidth = constants[11];
			cellGap = constants[12];
			cellHeight = constants[13];
			startX = (GameScreen.screenWidth - constants[7] * cellWidth >> constants[0]) - constants[14];
			startY = GameScreen.centerY - (cellHeight >> constants[0]);
			// Narrower pointer screens swap in a different gap and offset while keeping the wider
			// cell size.
			if (GameScreen.screenWidth < constants[15]) {
				cellGap = constants[16];
				startX = (GameScreen.screenWidth - constants[7] * cellWidth >> constants[0]) - constants[16];
			}
		}
		leftItem = null;
		// This screen is passed as the handler of each widget built here.
		firstItem = new Widget(EncodedStrings.leftButtonLabel, this, constants[17], null);
		topItem = new Widget("", this, constants[17], null);
		bottomItem = new Widget(EncodedStrings.bottomButtonLabel, this, constants[18], null);
		leftItem = firstItem;
		// Pointer devices keep only the bottom item.
		if (GameScreen.hasPointer) {
			topItem = null;
			leftItem = null;
		}
		// On wide pointer screens the bottom item is moved off its default spot, measured from the
		// screen's bottom edge.
		if (GameScreen.hasPointer && GameScreen.screenWidth >= constants[15]) {
			bottomItem.posX = GameScreen.screenWidth / constants[1] + constants[19];
			bottomItem.posY = GameScreen.screenHeight - constants[20];
		}
	}

	@Override
	public final void show() {
		if (unusedGuard != unusedGuard) {
		}

		// The log reads levelNames at a table index only after checking the array is non-null and
		// non-empty.
		RuntimeState.clearMessage(exitLogPrefix + RuntimeState.running
				+ logClassSeparator
				+ (GameScreen.activeOverlay != null ? GameScreen.activeOverlay
						.getClass().getName() : emptyText)
				+ exitLogNameSeparator
				+ (levelNames != null && levelNames.length > 0 ? levelNames[constants[21]] : emptyText)
				+ exitLogSelectedSeparator + selectedLevel + "\"");
		TileMap.clearSolidImage();
		// Collection is requested right after the solid image is dropped and before the menu is
		// shown.
		System.gc();
		super.show();
		// The first named slot sets hasEntries from a table entry and stops the scan; if every
		// slot is null, hasEntries keeps its prior value.
		for (int i = constants[21]; i < levelNames.length; i++) {
			if (levelNames[i] != null) {
				hasEntries = constants[21] != 0;
				break;
			}
		}
		if (hasEntries) {
			MazeScreen.getInstance().show();
		}
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		// While the game runs, input is consumed without moving the selection.
		if (RuntimeState.running) {
			GameScreen.clearPressedKeys();
			GameScreen.clearFlags();
			return;
		}
		// The step key moves right and wraps to the table's start index once the cell count is
		// reached; the other key wraps to the last cell below zero.
		if (GameScreen.keyHeld[constants[16]]) {
			selectedIndex += constants[0];
			if (selectedIndex >= constants[7]) {
				selectedIndex = constants[21];
			}
		}
		if (GameScreen.keyHeld[constants[22]]) {
			selectedIndex -= constants[0];
			if (selectedIndex < 0) {
				selectedIndex = constants[1];
			}
		}
		if (GameScreen.pointerPressed
				&& GameScreen.isPointerInRect(startX, startY, constants[7]
						* (cellWidth + cellGap), cellHeight)) {
			// Pointer x maps to a cell by integer division; with startX 20, cells 50 wide and gaps
			// 10, x 145 gives 125 / 60 = 2, so a press in a gap counts as the cell to its left.
			int idx = (GameScreen.pointerX - startX) / (cellWidth + cellGap);
			if (idx > constants[1]) {
				idx = constants[1];
			}
			if (idx < 0) {
				idx = constants[21];
			}
			selectedIndex = idx;
		}
		// Holding inside the row arms the launch countdown; holding elsewhere clears the selection
		// value that startSelectedLevel checks.
		if (GameScreen.pointerDown) {
			if (GameScreen.isPointerInRect(startX, startY, constants[7]
					* (cellWidth + cellGap), cellHeight)) {
				countdownTicks = constants[8];
			} else {
				selectedIndex = constants[23];
			}
		}
		GameScreen.clearPressedKeys();
		GameScreen.clearFlags();
	}

	@Override
	public final void reset() {

		// Advances the shared scroll offset by one step each tick and wraps it after it passes the
		// screen width times the cell count plus an offset.
		World.scrollOffset += constants[0];
		if (World.scrollOffset > GameScreen.screenWidth * constants[7]
				+ constants[24]) {
			World.scrollOffset = constants[24];
		}
		SettingsLoader.advanceSelection();
		// A running game cancels any armed countdown.
		if (RuntimeState.running) {
			countdownTicks = constants[21];
			return;
		}
		if (countdownTicks > 0) {
			countdownTicks -= constants[0];
			// Testing for exactly zero right after the decrement fires the launch once per arming,
			// and only while a cell is selected.
			if (countdownTicks == 0 && selectedIndex >= 0) {
				startSelectedLevel();
			}
		}
	}

	@Override
	public final void paint(ScaledGraphics g) {
		GameScreen.drawBackground(g);
		// Every cell gets a background: the shadow fill for the selection, the highlight fill for
		// the rest, then a border over both.
		for (int i = constants[21]; i < constants[7]; i++) {
			if (selectedIndex == i) {
				FrameRenderer.fillShadowRect(startX + i * (cellWidth + cellGap),
						startY, cellWidth, cellHeight, g);
			} else {
				FrameRenderer.fillHighlightRect(startX + i * (cellWidth + cellGap),
						startY, cellWidth, cellHeight, g);
			}
			FrameRenderer.drawFrameBorder(startX + i * (cellWidth + cellGap),
					startY,
					cellWidth, cellHeight, g);
		}
		for (int i = constants[21]; i < constants[7]; i++) {
			if (levelNames[i] == null) {
				continue;
			}
			Level2 cursorUnit = World.levels[leftIds[i]];
			Level2 topUnit = World.levels[bodyIds[i]];
			Level2 rightUnit = World.levels[rightIds[i]];
			Level2 playerUnit = World.levels[headIds[i]];
			// Fall back to the template when the unit's frames are missing or not loaded yet.
			if (cursorUnit.cells == null
					|| cursorUnit.cells.length < constants[25]) {
				cursorUnit = Unit.getInstance().lookupTemplate(
						levelKinds[i]);
			} else {
				boolean frameReady = true;
				// A single missing or not-ready frame is enough to fall back to the template for
				// the slot's kind.
				for (int j = constants[21]; j < cursorUnit.cells.length; j++) {
					if (cursorUnit.cells[j] == null
							|| !SpriteSheet2.isReady(cursorUnit.cells[j].image)) {
						frameReady = false;
						break;
					}
				}
				if (!frameReady) {
					cursorUnit = Unit.getInstance().lookupTemplate(
							levelKinds[i]);
				}
			}
			// cellX is the cell's left edge plus a fraction of its width given by the table.
			int cellX = startX + i * (cellWidth + cellGap) + (cellWidth / constants[1]);
			int levelY;
			if (!GameScreen.hasPointer) {
				levelY = startY
						+ (cellHeight / constants[1])
						+ constants[26];
				// Four parts are drawn in order, later ones on top; each frameTable row gives the
				// cell index, then an x offset added and a y offset subtracted, plus the cell's
				// own offsets.
				SpriteSheet2.drawFrameAt(g, playerUnit.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[7]][constants[0]]
						+ playerUnit.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[7]][constants[1]]
						+ playerUnit.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetY, constants[21],
						constants[21]);
				SpriteSheet2.drawFrameAt(g, topUnit.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[0]][constants[0]]
						+ topUnit.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[0]][constants[1]]
						+ topUnit.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetY, constants[21],
						constants[21]);
				SpriteSheet2.drawFrameAt(g, rightUnit.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[1]][constants[0]]
						+ rightUnit.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[1]][constants[1]]
						+ rightUnit.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetY, constants[21],
						constants[21]);
				SpriteSheet2.drawFrameAt(g, cursorUnit.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[21]][constants[0]]
						+ cursorUnit.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[21]][constants[1]]
						+ cursorUnit.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetY, constants[21],
						constants[21]);
				// Without a pointer only the selected slot shows its name, score and notes,
				// centred above the row.
				if (selectedIndex == i) {
					BitmapFont.titleFont.drawText(g,
							EncodedStrings.levelInfoLabels[constants[21]] + ": "
									+ levelNames[i],
							GameScreen.centerX, startY
									- constants[27], constants[1]);
					BitmapFont.plainFont.drawTextWithShadow(
							g,
							EncodedStrings.levelInfoLabels[constants[0]] + ": " + scores[i],
							GameScreen.centerX, startY - constants[28], constants[1], BitmapFont.boldFont);
					BitmapFont.plainFont.drawTextWithShadow(g, notes[i],
							GameScreen.centerX, startY - constants[26], constants[1], BitmapFont.boldFont);
				}
			} else {
				// With a pointer every named slot draws its sprites higher and labels itself under
				// its own cell.
				levelY = startY + (cellHeight / constants[1]) - constants[8];
				SpriteSheet2.drawFrameAt(g, playerUnit.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[7]][constants[0]]
						+ playerUnit.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[7]][constants[1]]
						+ playerUnit.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetY, constants[21],
						constants[21]);
				SpriteSheet2.drawFrameAt(g, topUnit.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[0]][constants[0]]
						+ topUnit.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[0]][constants[1]]
						+ topUnit.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetY, constants[21],
						constants[21]);
				SpriteSheet2.drawFrameAt(g, rightUnit.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[1]][constants[0]]
						+ rightUnit.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[1]][constants[1]]
						+ rightUnit.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetY, constants[21],
						constants[21]);
				SpriteSheet2.drawFrameAt(g, cursorUnit.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].image, cellX
						+ Unit.frameTable[constants[21]][constants[21]][constants[0]]
						+ cursorUnit.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetX, levelY
						- Unit.frameTable[constants[21]][constants[21]][constants[1]]
						+ cursorUnit.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetY, constants[21],
						constants[21]);
				BitmapFont.titleFont.drawText(g, levelNames[i],
						cellX,
						startY + (cellHeight / constants[1]) + constants[8],
						constants[1]);
				BitmapFont.plainFont.drawText(g, EncodedStrings.levelInfoLabels[constants[0]]
						+ ": " + scores[i], cellX, startY
						+ (cellHeight / constants[1]) + constants[29], constants[1]);
				// Notes are shown only on screens wider than the table threshold.
				if (GameScreen.screenWidth > constants[10]) {
					BitmapFont.plainFont.drawText(g, notes[i], cellX,
							startY + (cellHeight / constants[1]) + constants[30], constants[1]);
				}
			}
		}
		// The base class paints last, so its widgets sit on top of the cells.
		super.paint(g);
	}

	private static void initStrings() {
		if (unusedGuard != unusedGuard) {
		}
		// Each text is decoded once here and kept in a static field for the log messages.
		logIndexPrefix = decodeString(new byte[] {});
		logNameSeparator = decodeString(new byte[] {});
		emptyText = decodeString(new byte[] {});
		logFlagSeparator = decodeString(new byte[] {});
		logClassSeparator = decodeString(new byte[] {});
		exitLogPrefix = decodeString(new byte[] {});
		exitLogNameSeparator = decodeString(new byte[] {});
		exitLogSelectedSeparator = decodeString(new byte[] {});
		constantsData = decodeString(new byte[] { 93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25, -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28, -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23, 34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35, 73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19, -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28 });
	}
}
