/*
 * Runs a level picker that lays out a row of selectable cells, draws a layered sprite preview and
 * stats for each named entry, and launches the chosen entry. At class load, a static block decodes
 * message fragments and an integer table that every layout, key and index constant is read from.
 * The runtime ticks the screen through applyTargets for input and reset for timers, and redraws it
 * through render. A tap inside the grid arms countdown, and reset calls launchSelected when it
 * reaches zero; handle launches at once. launchSelected either starts the named entry or falls
 * back to the maze scene.
 */
package game11;

/**
 * Selection screen that shows one slot per entry with a sprite preview.
 */
public final class LevelSelectScreen extends BattleTargetMenu implements Callback {
	/**
	 * Computed in the constructor from the screen height and the table; no other method reads it.
	 */
	private int originY;

	/**
	 * Width of one cell. The constructor picks it, first by screen width and then again for wide
	 * touch screens.
	 */
	private int cellWidth;

	private int cellHeight;

	/**
	 * Horizontal space between cells. Cell i starts at gridX + i * (cellWidth + cellGap), in
	 * render and in hit-testing alike.
	 */
	private int cellGap;

	private Button backButton;

    /**
     * Integer table built by initNumbers. Layout sizes, key indices, loop bounds and sprite frame
     * indices all come from it, so it must be filled before any instance exists.
     */
    private static int[] numbers;
    /**
     * Name of the entry most recently launched; launchSelected sets it, and enter writes it to the
     * log.
     */
    public static String selectedLevel;
    /**
     * Decoded text whose characters initNumbers packs four at a time into numbers.
     */
    private static String encodedTable;
    /**
     * Fragments joined around runtime values to build the log messages in launchSelected and
     * enter.
     */
    private static String headerPrefix;
    private static String separator;
    private static String emptyText;
    private static String labelSeparator;
    private static String classLabel;
    private static String exitPrefix;
    private static String selectSuffix;
    private static String selectPrefix;

	private static void initStrings() {
        if(opaqueZero != opaqueZero) {
        }
        headerPrefix = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        emptyText = decodeString(new byte[]{});
        labelSeparator = decodeString(new byte[]{});
        classLabel = decodeString(new byte[]{});
        exitPrefix = decodeString(new byte[]{});
        selectSuffix = decodeString(new byte[]{});
        selectPrefix = decodeString(new byte[]{});
        /* init values (constant-string encoding) */
        byte[] initBytes = new byte[134];
        // The checksum that decodeString verifies is read from the last two bytes of this array,
        // so the text itself is the first 132 bytes.
        initBytes[0] = 93;
        initBytes[1] = 103;
        initBytes[2] = -96;
        initBytes[3] = -124;
        initBytes[4] = 87;
        initBytes[5] = -4;
        initBytes[6] = 73;
        initBytes[7] = -92;
        initBytes[8] = 79;
        initBytes[9] = -22;
        initBytes[10] = -51;
        initBytes[11] = 9;
        initBytes[12] = 16;
        initBytes[13] = -116;
        initBytes[14] = 41;
        initBytes[15] = 124;
        initBytes[16] = -115;
        initBytes[17] = -73;
        initBytes[18] = 80;
        initBytes[19] = -107;
        initBytes[20] = -57;
        initBytes[21] = -84;
        initBytes[22] = 25;
        initBytes[23] = -42;
        initBytes[24] = 63;
        initBytes[25] = -38;
        initBytes[26] = 29;
        initBytes[27] = -119;
        initBytes[28] = 31;
        initBytes[29] = 92;
        initBytes[30] = 25;
        initBytes[31] = -127;
        initBytes[32] = -6;
        initBytes[33] = -57;
        initBytes[35] = 107;
        initBytes[36] = -88;
        initBytes[37] = 92;
        initBytes[38] = -23;
        initBytes[39] = 6;
        initBytes[40] = 17;
        initBytes[41] = -118;
        initBytes[42] = 109;
        initBytes[43] = -7;
        initBytes[44] = -13;
        initBytes[45] = -28;
        initBytes[46] = -55;
        initBytes[47] = 113;
        initBytes[48] = 45;
        initBytes[49] = 93;
        initBytes[50] = 48;
        initBytes[51] = 59;
        initBytes[52] = -57;
        initBytes[53] = 37;
        initBytes[54] = -71;
        initBytes[55] = 54;
        initBytes[56] = -1;
        initBytes[57] = -20;
        initBytes[58] = -67;
        initBytes[59] = 41;
        initBytes[60] = -128;
        initBytes[61] = 64;
        initBytes[62] = -71;
        initBytes[63] = 33;
        initBytes[64] = 28;
        initBytes[65] = 103;
        initBytes[66] = -32;
        initBytes[67] = -53;
        initBytes[68] = 23;
        initBytes[69] = 34;
        initBytes[70] = -119;
        initBytes[71] = 102;
        initBytes[72] = -118;
        initBytes[73] = -23;
        initBytes[74] = -43;
        initBytes[75] = 25;
        initBytes[76] = 80;
        initBytes[77] = -61;
        initBytes[78] = -84;
        initBytes[79] = 104;
        initBytes[80] = 77;
        initBytes[81] = 119;
        initBytes[82] = -112;
        initBytes[83] = 35;
        initBytes[84] = 39;
        initBytes[85] = -20;
        initBytes[86] = 89;
        initBytes[87] = 108;
        initBytes[88] = 95;
        initBytes[89] = 26;
        initBytes[90] = -35;
        initBytes[91] = 73;
        initBytes[92] = 32;
        initBytes[93] = -100;
        initBytes[94] = 89;
        initBytes[95] = -35;
        initBytes[96] = -6;
        initBytes[97] = 70;
        initBytes[98] = -123;
        initBytes[99] = 106;
        initBytes[100] = -86;
        initBytes[101] = 91;
        initBytes[102] = -20;
        initBytes[103] = -103;
        initBytes[104] = 111;
        initBytes[105] = -54;
        initBytes[106] = 45;
        initBytes[107] = 37;
        initBytes[108] = -16;
        initBytes[109] = -84;
        initBytes[110] = 9;
        initBytes[111] = -87;
        initBytes[112] = -19;
        initBytes[113] = -41;
        initBytes[114] = 112;
        initBytes[115] = 11;
        initBytes[116] = -121;
        initBytes[117] = 76;
        initBytes[118] = -7;
        initBytes[119] = 27;
        initBytes[120] = 63;
        initBytes[121] = -70;
        initBytes[122] = 125;
        initBytes[123] = -115;
        initBytes[124] = -64;
        initBytes[125] = 124;
        initBytes[126] = -7;
        initBytes[127] = -117;
        initBytes[128] = -35;
        initBytes[129] = -25;
        initBytes[130] = 32;
        initBytes[131] = 101;
        initBytes[132] = 47;
        initBytes[133] = -28;
        // Must run before initNumbers, which reads this field.
        encodedTable = decodeString(initBytes);
    }

    private static void initNumbers() {
        if (opaqueZero != opaqueZero) {
        }
        String stringValue = encodedTable;
        // Integer division drops any one to three trailing characters, so a 10-character string
        // yields 2 values.
        int maxIndex = (stringValue.length() / 4);
        int[] values = new int[maxIndex];
        for (int i = 0; i < maxIndex; i ++) {
            // Joins four characters big-endian, 8 bits apart: chars 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258. Characters above 255 would overlap their neighbours' bits because the parts are
            // joined with OR.
            values[i] = (stringValue.charAt(i * 4) << 24 | (stringValue.charAt(i * 4 + 1) << 16 | (stringValue.charAt(i * 4 + 2) << 8 | stringValue.charAt(i * 4 + 3))));
        }
        numbers = values;
    }

	/**
	 * Instance initializers run after the static block, so numbers is already filled here; enter
	 * may overwrite this flag.
	 */
	public boolean hasLevels = numbers[0] != 0;

	/**
	 * Slot names. A null entry marks an empty slot, which render skips and launchSelected sends to
	 * the maze scene. The other public arrays are indexed by the same slot number.
	 */
	public String[] levelNames;

	public String[] levelLabels;

	/**
	 * Per-slot kind passed to Actor.loadCells when a slot's preview cells must be reloaded.
	 */
	public byte[] levelKinds;

	public int[] levelScores;

	/**
	 * These four arrays map each slot to indices into Level2.cellArrays, one per sprite layer
	 * drawn in render.
	 */
	public int[] spriteIndexD;

	public int[] spriteIndexC;

	public int[] spriteIndexB;

	public int[] spriteIndexA;

	/**
	 * Reverses a byte-level encoding: each byte is XORed with the low byte of i * 13, then XORed
	 * with a key byte, then has a second key byte subtracted modulo 256. A 16-bit checksum of the
	 * result must match the big-endian value in the last two input bytes. A mismatch or a UTF-8
	 * failure returns an empty string, not an exception.
	 */
	private static String decodeString(byte[] data) {
        if (opaqueZero != opaqueZero) {
        }
        int L = data.length - 2;
        byte[] out = new byte[L];
        byte[] k2 = {};
        for (int i = 0; i < L; i ++) {
            int b = (data[i] & 0xFF);
            // & binds tighter than ^, so this XORs with (i * 13) & 0xFF; for i = 20 that is 260 &
            // 0xFF = 4.
            b = b ^ (i * 13) & 0xFF;
            b = b ^ k2[((i * 7) + 3) & 15] & 0xFF;
            b = (b - (k2[i & 15] & 0xFF)) & 0xFF;
            out[i] = ((byte)(b & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < L; i ++) {
            // Rolling hash kept to 16 bits: bytes 1, 2 give 0 * 31 + 1 = 1, then 1 * 31 + 2 = 33.
            sum = sum * 31 + (out[i] & 0xFF) & 0xFFFF;
        }
        // The two trailing bytes form the expected sum high byte first, so 0x00, 0x21 stands for
        // 33.
        int stored = (((data[L] & 0xFF) << 8) | (data[L + 1] & 0xFF));
        if (sum != stored) {
            return "";
        }
        try {
            return new String(out, 0, L, "UTF-8");
        } catch (Exception exception1) {
            return "";
        }
    }

    /**
     * Starts the entry in slot selected. It is reached from handle and from the reset countdown.
     */
    private void launchSelected() {
        if (opaqueZero != opaqueZero) {
        }
        // A negative selection means nothing is chosen, so nothing is logged or started.
        if (selected < 0) {
            return;
        }
        GameRuntime.onMessage(headerPrefix + selected + separator + (selected >= 0 && levelNames != null && selected < levelNames.length ? levelNames[selected] : emptyText)
                + labelSeparator + GameRuntime.running + classLabel + (MainCanvas.currentOverlay != null ? MainCanvas.currentOverlay.getClass().getName() : emptyText));
        // Unlike the log line above, this indexes levelNames directly, so levelNames must be
        // non-null and selected must be below its length here.
        if (levelNames[selected] != null) {
            GameRuntime.stopped = numbers[21] != 0;
            selectedLevel = levelNames[selected];
            // The chosen name goes to the server as a chat message, and the loading title is shown
            // while the watchdog runs.
            ServerCommands.getInstance().sendChatMessage(levelNames[selected]);
            MainCanvas.showTitle(StringTable.loadingTitle);
            MainCanvas.screenPaused = numbers[0] != 0;
            IdleWatchdog.start();
        } else {
            // An empty slot enters the maze scene in place of a level.
            MazeScene.getInstance().enter();
        }
    }

	/**
	 * Left edge and top of the cell row, shared by render and touch hit-testing so that drawing
	 * and tapping line up.
	 */
	private int gridX;

	private int gridY;

	private static LevelSelectScreen instance;

	/**
	 * Ticks left before a tapped selection launches; reset counts it down, and applyTargets arms
	 * it.
	 */
	private int countdown;

	/**
	 * Sizes the grid from the screen. The default cell size is narrowed on small screens, and wide
	 * touch screens get their own size, gap and offsets. gridX shifts the width left over by
	 * numbers[7] cells, so changing the cell count also moves the row.
	 */
	public LevelSelectScreen() {
		originY = ((MainCanvas.screenHeight / numbers[1]) + numbers[1]);
		cellWidth = numbers[2];
		cellHeight = numbers[3];
		if (MainCanvas.screenWidth < numbers[4]) {
			cellWidth = numbers[5];
        }
		cellGap = numbers[6];
		gridX = ((MainCanvas.screenWidth - (numbers[7] * cellWidth)) >> numbers[0]) - numbers[8];
		gridY = (MainCanvas.halfHeight - (cellHeight >> numbers[0])) + numbers[9];
		if ((MainCanvas.touchMode) && (MainCanvas.screenWidth > numbers[10])) {
			cellWidth = numbers[11];
			cellGap = numbers[12];
			cellHeight = numbers[13];
			gridX = ((MainCanvas.screenWidth - (numbers[7] * cellWidth)) >> numbers[0]) - numbers[14];
			gridY = MainCanvas.halfHeight - (cellHeight >> numbers[0]);
			if (MainCanvas.screenWidth < numbers[15]) {
				cellGap = numbers[16];
				gridX = ((MainCanvas.screenWidth - (numbers[7] * cellWidth)) >> numbers[0]) - numbers[16];
			}
        }
		// Creates three buttons with this screen as their callback and gives the back button the
		// left soft key. Touch mode drops the top and left buttons and keeps only the exit button.
		leftUnit = null;
		backButton = new Button(StringTable.backLabel, this, numbers[17], null);
		topUnit = new Button("", this, numbers[17], null);
		rightUnit = new Button(StringTable.exitLabel, this, numbers[18], null);
		leftUnit = backButton;
		if (MainCanvas.touchMode) {
			topUnit = null;
			leftUnit = null;
        }
		if ((MainCanvas.touchMode) && (MainCanvas.screenWidth >= numbers[15])) {
			// On wide touch screens the exit button is moved to a fixed spot near the bottom of
			// the screen.
			rightUnit.x = ((MainCanvas.screenWidth / numbers[1]) + numbers[19]);
			rightUnit.y = MainCanvas.screenHeight - numbers[20];
        }
    }

	/**
	 * Handles button actions: 1000 launches the selected entry, 1001 disconnects and pauses.
	 */
	@Override
	public final void handle(int code, Object value) {
        if (opaqueZero != opaqueZero) {
        }
        // Code 1000 returns straight after launching; unknown codes are ignored.
        switch (code) {
            case 1000:
                launchSelected();
                return;
            case 1001:
                ServerConnection.getInstance().disconnect();
                MainCanvas.instance.pauseGame();
                break;
            default:
                break;
        }
    }

	@Override
	public final void applyTargets() {
        if (opaqueZero != opaqueZero) {
        }
        // The base class handles its own targets first; the selection logic below runs only while
        // the runtime is not running.
        super.applyTargets();
        if (GameRuntime.running) {
            MainCanvas.clearDrawn();
            MainCanvas.clearKeys();
        } else {
            // The two keys move the selection one cell and wrap around at the ends of the row.
            if (MainCanvas.keyTriggered[numbers[16]]) {
				selected += numbers[0];
				if (selected >= numbers[7]) selected = numbers[21];
            }
            if (MainCanvas.keyTriggered[numbers[22]]) {
				selected -= numbers[0];
				if (selected < 0) selected = numbers[1];
            }
            if (MainCanvas.pointerDown) {
                if (MainCanvas.inTouchArea(gridX, gridY, numbers[7] * (cellWidth + cellGap), cellHeight)) {
                    // Maps the pointer to a column: with gridX 10, cell 40 and gap 8, pointerX 110
                    // gives 100 / 48 = 2, clamped into the row.
                    int sel = (int)((MainCanvas.pointerX - gridX) / (cellWidth + cellGap));
                    if (sel > numbers[1])
						sel = numbers[1];
                    if (sel < 0) sel = numbers[21];
                    selected = sel;
                }
            }
            // On release, a touch inside the grid arms the countdown, so reset launches after a
            // delay; a release outside changes the selection instead.
            if (MainCanvas.clearKeyFlag) {
                if (MainCanvas.inTouchArea(gridX, gridY, numbers[7] * (cellWidth + cellGap), cellHeight)) {
                    countdown = numbers[8];
                } else {
                    selected = numbers[23];
                }
            }
            // Input is cleared every tick so that each key press or tap is handled only once.
            MainCanvas.clearDrawn();
            MainCanvas.clearKeys();
        }
    }

	@Override
	public final void reset() {
        if (opaqueZero != opaqueZero) {
        }
        Level2.scrollOffset += numbers[0];
        if (Level2.scrollOffset > ((MainCanvas.screenWidth * numbers[7]) + numbers[24]))
            Level2.scrollOffset = numbers[24];
        MusicPlayerHolder.updateTicker();
        // While the runtime runs, any pending countdown is cancelled so that no launch can fire
        // afterwards.
        if (GameRuntime.running) {
            countdown = numbers[21];
            return;
        }
        if (countdown > 0) {
            countdown -= numbers[0];
            // Launches once, on the tick the countdown reaches zero, and only while a cell is
            // selected.
            if ((countdown == 0) && (selected >= 0)) {
                launchSelected();
            }
        }
    }

	@Override
	public final void enter() {
        if (opaqueZero != opaqueZero) {
        }
        GameRuntime.onMessage(exitPrefix + GameRuntime.running + classLabel + (MainCanvas.currentOverlay != null ? MainCanvas.currentOverlay.getClass().getName() : emptyText)
                + selectSuffix + (levelNames != null && levelNames.length > 0 ? levelNames[numbers[21]] : emptyText) + selectPrefix + selectedLevel + "\"");
        TileMap.releaseTiles();
        System.gc();
        super.enter();
        for (int i = numbers[21]; i < levelNames.length; i++) {
            if (levelNames[i] != null) {
                hasLevels = numbers[21] != 0;
                break;
            }
        }
        if (hasLevels)
            MazeScene.getInstance().enter();
    }

	/**
	 * Draw level list.
	 */
	@Override
	public final void render(ScaledGraphics g) {
        if (opaqueZero != opaqueZero) {
        }
        // Cells are painted first, then previews over them, and super.render last so the inherited
        // menu sits on top.
        MainCanvas.paintBackground(g);
        for (int i = numbers[21]; i < numbers[7]; i++) {
            if (selected == i) {
                WidgetRenderer.fillSelectRect(gridX + i * (cellWidth + cellGap), gridY, cellWidth, cellHeight, g);
            } else {
                WidgetRenderer.fillFocusRect(gridX + i * (cellWidth + cellGap), gridY, cellWidth, cellHeight, g);
            }
            WidgetRenderer.drawSelectionBox(gridX + i * (cellWidth + cellGap), gridY, cellWidth, cellHeight, g);
        }
        for (int i = numbers[21]; i < numbers[7]; i++) {
            if (levelNames[i] != null) {
                // Four preview layers per slot; only the cs2 layer is checked and reloaded when
                // its cells are missing, too few or not yet ready in SpriteCache.
                CellArray cs2 = Level2.cellArrays[spriteIndexB[i]];
                CellArray cs3 = Level2.cellArrays[spriteIndexA[i]];
                CellArray cs4 = Level2.cellArrays[spriteIndexC[i]];
                CellArray cs5 = Level2.cellArrays[spriteIndexD[i]];
                if (cs2.cells == null || cs2.cells.length < numbers[25]) {
                    cs2 = Actor.getInstance().loadCells(levelKinds[i]);
                } else {
                    for (int j = numbers[21]; j < cs2.cells.length; j++) {
                        if (cs2.cells[j] == null || !SpriteCache.isFrameReady(cs2.cells[j].image)) {
                            cs2 = Actor.getInstance().loadCells(levelKinds[i]);
                            break;
                        }
                    }
                }
				// Horizontal anchor of the preview inside cell i; frame offsets from
				// Actor.frameTable and each cell's own offset are added to it.
				int centerX = gridX + i * (cellWidth + cellGap) + (cellWidth / numbers[1]);
				if (!MainCanvas.touchMode) {
					int dstY = gridY + (cellHeight / numbers[1]) + numbers[26];
					// Layers are drawn cs5, cs3, cs4, cs2, so each later one covers the earlier
					// ones; each uses its own frameTable row for frame and offsets.
					SpriteCache.drawFrame(g, cs5.cells[Actor.frameTable[numbers[21]][numbers[7]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[7]][numbers[0]] + cs5.cells[Actor.frameTable[numbers[21]][numbers[7]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[7]][numbers[1]] + cs5.cells[Actor.frameTable[numbers[21]][numbers[7]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					SpriteCache.drawFrame(g, cs3.cells[Actor.frameTable[numbers[21]][numbers[0]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[0]][numbers[0]] + cs3.cells[Actor.frameTable[numbers[21]][numbers[0]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[0]][numbers[1]] + cs3.cells[Actor.frameTable[numbers[21]][numbers[0]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					SpriteCache.drawFrame(g, cs4.cells[Actor.frameTable[numbers[21]][numbers[1]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[1]][numbers[0]] + cs4.cells[Actor.frameTable[numbers[21]][numbers[1]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[1]][numbers[1]] + cs4.cells[Actor.frameTable[numbers[21]][numbers[1]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					SpriteCache.drawFrame(g, cs2.cells[Actor.frameTable[numbers[21]][numbers[21]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[21]][numbers[0]] + cs2.cells[Actor.frameTable[numbers[21]][numbers[21]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[21]][numbers[1]] + cs2.cells[Actor.frameTable[numbers[21]][numbers[21]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					// Without touch, only the selected slot shows its name, score and label,
					// centred above the grid.
					if (selected == i) {
						BitmapFont.fontScore.drawString(g, StringTable.statLabels[numbers[21]] + ": " + levelNames[i], MainCanvas.halfWidth, gridY - numbers[27], numbers[1]);
						BitmapFont.fontMenu.drawString(g, StringTable.statLabels[numbers[0]] + ": " + levelScores[i], MainCanvas.halfWidth, gridY - numbers[28], numbers[1],
								BitmapFont.fontSmall);
						BitmapFont.fontMenu.drawString(g, levelLabels[i], MainCanvas.halfWidth, gridY - numbers[26], numbers[1], BitmapFont.fontSmall);
					}
				} else {
					// The touch layout raises the preview so that the name and score fit under it
					// inside each cell.
					int dstY = gridY + (cellHeight / numbers[1]) - numbers[8];
					SpriteCache.drawFrame(g, cs5.cells[Actor.frameTable[numbers[21]][numbers[7]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[7]][numbers[0]] + cs5.cells[Actor.frameTable[numbers[21]][numbers[7]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[7]][numbers[1]] + cs5.cells[Actor.frameTable[numbers[21]][numbers[7]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					SpriteCache.drawFrame(g, cs3.cells[Actor.frameTable[numbers[21]][numbers[0]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[0]][numbers[0]] + cs3.cells[Actor.frameTable[numbers[21]][numbers[0]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[0]][numbers[1]] + cs3.cells[Actor.frameTable[numbers[21]][numbers[0]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					SpriteCache.drawFrame(g, cs4.cells[Actor.frameTable[numbers[21]][numbers[1]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[1]][numbers[0]] + cs4.cells[Actor.frameTable[numbers[21]][numbers[1]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[1]][numbers[1]] + cs4.cells[Actor.frameTable[numbers[21]][numbers[1]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					SpriteCache.drawFrame(g, cs2.cells[Actor.frameTable[numbers[21]][numbers[21]][numbers[21]]].image,
							centerX + Actor.frameTable[numbers[21]][numbers[21]][numbers[0]] + cs2.cells[Actor.frameTable[numbers[21]][numbers[21]][numbers[21]]].offsetX,
							dstY - Actor.frameTable[numbers[21]][numbers[21]][numbers[1]] + cs2.cells[Actor.frameTable[numbers[21]][numbers[21]][numbers[21]]].offsetY,
							numbers[21], numbers[21]);
					BitmapFont.fontScore.drawString(g, levelNames[i], centerX, gridY + (cellHeight / numbers[1]) + numbers[8], numbers[1]);
					BitmapFont.fontMenu.drawString(g, StringTable.statLabels[numbers[0]] + ": " + levelScores[i], centerX, gridY + (cellHeight / numbers[1]) + numbers[29],
							numbers[1]);
					// The label is added only on screens wider than numbers[10].
					if (MainCanvas.screenWidth > numbers[10]) {
						BitmapFont.fontMenu.drawString(g, levelLabels[i], centerX, gridY + (cellHeight / numbers[1]) + numbers[30], numbers[1]);
                    }
                }
            }
        }
        super.render(g);
    }

	/**
	 * Built on first call and reused afterwards, so its layout follows the screen size at that
	 * first call.
	 */
	public static LevelSelectScreen getInstance() {
        if (opaqueZero != opaqueZero) {
        }
        if (instance == null)
            instance = new LevelSelectScreen();
        return instance;
    }

	/**
	 * Index of the highlighted cell; negative means none, which blocks launching.
	 */
	public int selected;

	/**
	 * Filled when the instance is built; no method here reads it.
	 */
	private int initialDelay = MainCanvas.screenHeight / numbers[1] - numbers[1];

    private static int opaqueZero;

    static {
        // The order matters: initNumbers reads encodedTable, which initStrings sets. selectedLevel
        // starts non-null, so enter's log never prints "null".
        initStrings();
        initNumbers();
        selectedLevel = "";
    }
}
