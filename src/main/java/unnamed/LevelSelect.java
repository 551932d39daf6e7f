/*
 * Runs a level-select menu that lays out a row of slots, draws four layered sprite previews with a
 * name, score and subtitle for each named slot, and starts the chosen level. Class init decodes
 * the label strings and the integer table `constants`, and the constructor, the input handling and
 * the rendering all read their sizes, indexes and counts from that table. `handleButtons` moves
 * `selectedIndex12` from keys or pointer, and a held pointer arms `pendingSelectTimer`. `onEnter`
 * counts that timer down each tick and calls `startSelectedLevel` when it reaches zero. Button
 * callbacks come back through `dispatch`.
 */
package unnamed;

/**
 * A single shared instance is reached through `getInstance`. The class implements `Callback` so
 * that its buttons can call `dispatch` with an action index.
 */
public final class LevelSelect extends GameMenu2 implements Callback {
    /**
     * The four sprite-set index arrays are indexed by slot and point into `Game.slotTables`.
     * `render` draws the sets in the order fourth, second, third, first, so the first set ends up
     * on top.
     */
    public int[] fourthSpriteSetIndex;
    public int[] thirdSpriteSetIndex;
    public int[] secondSpriteSetIndex;
    public int[] firstSpriteSetIndex;
    /**
     * A null entry marks an empty slot: `render` skips it, and `startSelectedLevel` reactivates
     * `GameScreen` instead of starting a level.
     */
    public String[] levelNames;
    public String[] levelSubtitles;
    public int[] levelScores;
    private static LevelSelect instance;
    /**
     * Recorded when a level starts and written to the `activate` log line. It starts as "" so that
     * line shows no name before any level is picked.
     */
    public static String selectedLevelName;
    private int cellWidth;
    private int cellHeight;
    private int originX;
    private int originY;
    private int titleOffset;
    private int gap;
    /**
     * Index of the selected slot. A negative value means nothing is selected, and
     * `startSelectedLevel` then does nothing.
     */
    public int selectedIndex12;
    /**
     * Countdown in `onEnter` ticks. Pointer holds inside the row re-arm it, and the level starts
     * on the tick it drops to zero.
     */
    private int pendingSelectTimer;
    private Button primaryButton;
    /**
     * Per-slot key handed to `Mob.getCacheEntry` when a slot's first sprite set can't be drawn.
     */
    public byte[] cellTypes;
    private int listTop;
    /**
     * Set from `constants[0]` here and overwritten in `activate` once a named slot is found. When
     * it is true, `activate` hands over to `GameScreen`.
     */
    public boolean hasEntries;

    // Encoded string table, decoded at class init
    private static String constantsEncoded;
    private static String logPrefixStart;
    private static String logSeparatorIndex;
    private static String missingValue;
    private static String logFlagLabel;
    private static String logClassLabel;
    private static String activateLogPrefix;
    private static String activateLevelLabel;
    private static String activateNameLabel;
    // Obfuscator-inserted integer constant table
    private static int[] constants;
    // Obfuscator-inserted opaque predicate seed
    private static int opaqueZero;

    static {
        // Decode the string table first; the integer table is built from one of its strings
        initStrings();
        // `initConstants` reads `constantsEncoded`, which only `initStrings` assigns, so these two
        // calls must keep this order.
        initConstants();
        selectedLevelName = "";
    }

    /**
     * Computes the slot layout from the `GameCanvas` screen size at the moment of construction. It
     * is never recomputed, so the size must be known before the first `getInstance` call.
     */
    public LevelSelect() {
        hasEntries = constants[0] != 0;
        listTop = GameCanvas.screenHeight / constants[1] - constants[1];
        titleOffset = GameCanvas.screenHeight / constants[1] + constants[1];
        cellWidth = constants[2];
        cellHeight = constants[3];
        if (GameCanvas.screenWidth < constants[4]) {
            cellWidth = constants[5];
        }
        gap = constants[6];
        // Subtraction binds tighter than `>>`, so the full width left over after `constants[7]`
        // cells is shifted, and the offset is applied afterwards.
        originX = (GameCanvas.screenWidth - constants[7] * cellWidth >> constants[0]) - constants[8];
        // Places the row vertically around the half-height line: the shifted cell height is
        // subtracted from `halfHeight`.
        originY = GameCanvas.halfHeight - (cellHeight >> constants[0]) + constants[9];
        // Large, wide screens replace all four sizes. `originX` has to be recomputed here because
        // `cellWidth` changed.
        if (GameCanvas.largeScreen && GameCanvas.screenWidth > constants[10]) {
            cellWidth = constants[11];
            gap = constants[12];
            cellHeight = constants[13];
            originX = (GameCanvas.screenWidth - constants[7] * cellWidth >> constants[0]) - constants[14];
            originY = GameCanvas.halfHeight - (cellHeight >> constants[0]);
            // On a large screen below the `constants[15]` width, the gap shrinks and `originX` is
            // recomputed once more with a different offset.
            if (GameCanvas.screenWidth < constants[15]) {
                gap = constants[16];
                originX = (GameCanvas.screenWidth - constants[7] * cellWidth >> constants[0]) - constants[16];
            }
        }
        prevButton = null;
        // `primaryButton` and `nextButton` share action id `constants[17]`. `backButton` uses
        // `constants[18]`, and both values reach `dispatch` as its index.
        primaryButton = new Button(EncodedStrings.playLabel, this, constants[17], null);
        nextButton = new Button("", this, constants[17], null);
        backButton = new Button(EncodedStrings.backLabel, this, constants[18], null);
        // The inherited `prevButton` slot carries the play button on small screens.
        prevButton = primaryButton;
        // Large screens keep only `backButton` from the inherited three.
        if (GameCanvas.largeScreen) {
            nextButton = null;
            prevButton = null;
        }
        // Only large screens at least `constants[15]` wide move the back button, to the right of
        // centre and up from the bottom edge.
        if (GameCanvas.largeScreen && GameCanvas.screenWidth >= constants[15]) {
            backButton.x = GameCanvas.screenWidth / constants[1] + constants[19];
            backButton.y = GameCanvas.screenHeight - constants[20];
        }
    }

    // --- String decoder ---
    // Last two bytes hold a 16-bit rolling checksum of the decoded data;
    // a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueZero != opaqueZero) {
        }

        // The final two bytes are the checksum, so they are excluded from the data length.
        int decodedLen = encoded.length - 2;
        byte[] decoded = new byte[decodedLen];
        byte[] key = {};

        // Each data byte is XORed with (i*13)&0xFF, XORed with the key byte at (i*7+3)&15, then
        // has the key byte at i&15 subtracted, keeping the low 8 bits. For i=2, that gives mask
        // 26, XOR index 1 and subtract index 2.
        for (int i = 0; i < decodedLen; i++) {
            int keyIdx = (i * 7 + 3) & 0xF;
            int modIdx = i & 0xF;
            int v = encoded[i] & 0xFF;
            v = v ^ (i * 13 & 0xFF);
            v = v ^ (key[keyIdx] & 0xFF);
            v = v - (key[modIdx] & 0xFF);
            decoded[i] = (byte) (v & 0xFF);
        }

        // Rolling checksum of checksum*31 plus each byte, kept to 16 bits. For bytes 1 then 2, it
        // goes 1, then 1*31+2 = 33.
        int checksum = 0;
        for (int i = 0; i < decodedLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte sits at `decodedLen` and the low byte
        // at `decodedLen+1`.
        if (checksum != ((encoded[decodedLen] & 0xFF) << 8 | encoded[decodedLen + 1] & 0xFF)) {
            return "";
        }

        try {
            // A decoding failure also yields "", the same result as a checksum mismatch.
            return new String(decoded, 0, decodedLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // --- Integer table: every four chars of the decoded string form one int ---
    private static void initConstants() {
        if (opaqueZero != opaqueZero) {
        }
        String s = constantsEncoded;
        int count = s.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            // Chars are shifted without masking, so a char above 0xFF would spill into the next
            // higher byte lane. For example, chars 0,0,1,2 give 258.
            constants[i] = s.charAt(i * 4) << 24
                    | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Logs the attempt, then either starts the named level or falls back to `GameScreen`.
     */
    private void startSelectedLevel() {
        if (opaqueZero != opaqueZero) {
        }
        if (selectedIndex12 < 0) {
            return;
        }
        // The log line checks bounds and null before reading the name and prints `missingValue`
        // otherwise. It also records the running flag and the active screen's class name.
        AppLauncher.onEvent(new StringBuilder(logPrefixStart)
                .append(selectedIndex12).append(logSeparatorIndex)
                .append(selectedIndex12 >= 0 && levelNames != null && selectedIndex12 < levelNames.length ? levelNames[selectedIndex12] : missingValue)
                .append(logFlagLabel)
                .append(AppLauncher.running).append(logClassLabel)
                .append(GameCanvas.activeScreen != null ? GameCanvas.activeScreen.getClass().getName() : missingValue)
                .toString());
        // Order matters: `selectedLevelName` is stored before the name is sent, and the busy flag
        // and idle watcher are set only after the loading notice is shown.
        if (levelNames[selectedIndex12] != null) {
            AppLauncher.stopRequested = constants[21] != 0;
            LevelSelect.selectedLevelName = levelNames[selectedIndex12];
            GameSender.getInstance().logAndSendString(levelNames[selectedIndex12]);
            GameCanvas.showNotice(EncodedStrings.loadingNotice);
            GameCanvas.sceneBusy = constants[0] != 0;
            IdleWatcher.start39();
        } else {
            GameScreen.getInstance().activate();
        }
    }

    @Override
    public final void dispatch(int index, Object param) {
        if (opaqueZero != opaqueZero) {
        }
        // Index 1000 starts the selected level. Index 1001 drops the server connection and asks
        // the canvas to reset, then falls into the empty default. Any other index is ignored.
        switch (index) {
            case 1000:
                startSelectedLevel();
                return;
            case 1001:
                ServerConnection.getInstance().disconnect();
                GameCanvas.instance.requestReset();
            default:
        }
    }

    @Override
    public final void activate() {
        if (opaqueZero != opaqueZero) {
        }
        // Reads `levelNames[constants[21]]` only when the array is non-empty. Otherwise it logs
        // `missingValue`.
        AppLauncher.onEvent(new StringBuilder(activateLogPrefix)
                .append(AppLauncher.running).append(logClassLabel)
                .append(GameCanvas.activeScreen != null ? GameCanvas.activeScreen.getClass().getName() : missingValue)
                .append(activateLevelLabel)
                .append(levelNames != null && levelNames.length > 0 ? levelNames[constants[21]] : missingValue)
                .append(activateNameLabel)
                .append(LevelSelect.selectedLevelName)
                .append("\"")
                .toString());
        // Tile buffers are released and a collection is requested before the inherited activation
        // runs.
        TileMap.bufferCleanup();
        System.gc();
        super.activate();

        // Stops at the first named slot from `constants[21]` onward. `hasEntries` changes only
        // when such a slot exists; otherwise it keeps its earlier value.
        for (int i = constants[21]; i < levelNames.length; i++) {
            if (levelNames[i] != null) {
                hasEntries = constants[21] != 0;
                break;
            }
        }

        if (hasEntries) {
            GameScreen.getInstance().activate();
        }
    }

    @Override
    public final void handleButtons() {
        if (opaqueZero != opaqueZero) {
        }
        super.handleButtons();
        // While the launcher is running, key input is discarded so that no selection changes.
        if (AppLauncher.running) {
            GameCanvas.clearKeyTriggers();
            GameCanvas.clearKeyFlags();
        } else {
            // The flag at index `constants[16]` steps the selection forward, wrapping to
            // `constants[21]` once it reaches the slot count `constants[7]`.
            if (GameCanvas.stageFlags[constants[16]]) {
                selectedIndex12 += constants[0];
                if (selectedIndex12 >= constants[7]) {
                    selectedIndex12 = constants[21];
                }
            }

            // The flag at index `constants[22]` steps the selection back, wrapping to
            // `constants[1]` when it drops below zero.
            if (GameCanvas.stageFlags[constants[22]]) {
                selectedIndex12 -= constants[0];
                if (selectedIndex12 < 0) {
                    selectedIndex12 = constants[1];
                }
            }

            if (GameCanvas.pointerDown
                    && GameCanvas.isPointInArea(originX, originY,
                            constants[7] * (cellWidth + gap), cellHeight)) {
                // The slot is found by dividing the pointer offset by the cell pitch. With
                // `originX`=10, `cellWidth`=60, `gap`=4 and `pointerX`=140, that is 130/64 = 2.
                // The result is then clamped between `constants[21]` and `constants[1]`.
                int slot = (GameCanvas.pointerX - originX) / (cellWidth + gap);
                if (slot > constants[1]) {
                    slot = constants[1];
                }
                if (slot < 0) {
                    slot = constants[21];
                }
                selectedIndex12 = slot;
            }

            // A hold inside the row arms the start countdown. A hold outside replaces the
            // selection with `constants[23]`.
            if (GameCanvas.pointerHeld) {
                if (GameCanvas.isPointInArea(originX, originY,
                        constants[7] * (cellWidth + gap), cellHeight)) {
                    pendingSelectTimer = constants[8];
                } else {
                    selectedIndex12 = constants[23];
                }
            }

            // Clearing the triggers and flags at the end means each press is acted on in only one
            // frame.
            GameCanvas.clearKeyTriggers();
            GameCanvas.clearKeyFlags();
        }
    }

    @Override
    public final void onEnter() {
        if (opaqueZero != opaqueZero) {
        }
        // Advances the shared scroll position by `constants[0]` each tick. It wraps back to
        // `constants[24]` after passing `screenWidth*constants[7]+constants[24]`.
        if ((GameScreen2.scrollPos += constants[0]) > GameCanvas.screenWidth * constants[7]
                + constants[24]) {
            GameScreen2.scrollPos = constants[24];
        }
        LaunchSettings.selectFirstEntry();
        // While the launcher runs, any pending start is cancelled.
        if (AppLauncher.running) {
            pendingSelectTimer = constants[21];
        } else if (pendingSelectTimer > 0) {
            pendingSelectTimer -= constants[0];
            // The start fires only on the tick the counter reaches zero. A timer already at zero
            // never triggers it, and a negative selection blocks it.
            if (pendingSelectTimer == 0 && selectedIndex12 >= 0) {
                startSelectedLevel();
            }
        }
    }

    // --- String init ---
    private static void initStrings() {
        if (opaqueZero != opaqueZero) {
        }
        logPrefixStart = decodeString(new byte[]{});
        logSeparatorIndex = decodeString(new byte[]{});
        missingValue = decodeString(new byte[]{});
        logFlagLabel = decodeString(new byte[]{});
        logClassLabel = decodeString(new byte[]{});
        activateLogPrefix = decodeString(new byte[]{});
        activateLevelLabel = decodeString(new byte[]{});
        activateNameLabel = decodeString(new byte[]{});
        // Source of the integer constant table
        byte[] encoded = new byte[134];
        encoded[0] = 93;
        encoded[1] = 103;
        encoded[2] = -96;
        encoded[3] = -124;
        encoded[4] = 87;
        encoded[5] = -4;
        encoded[6] = 73;
        encoded[7] = -92;
        encoded[8] = 79;
        encoded[9] = -22;
        encoded[10] = -51;
        encoded[11] = 9;
        encoded[12] = 16;
        encoded[13] = -116;
        encoded[14] = 41;
        encoded[15] = 124;
        encoded[16] = -115;
        encoded[17] = -73;
        encoded[18] = 80;
        encoded[19] = -107;
        encoded[20] = -57;
        encoded[21] = -84;
        encoded[22] = 25;
        encoded[23] = -42;
        encoded[24] = 63;
        encoded[25] = -38;
        encoded[26] = 29;
        encoded[27] = -119;
        encoded[28] = 31;
        encoded[29] = 92;
        encoded[30] = 25;
        encoded[31] = -127;
        encoded[32] = -6;
        encoded[33] = -57;
        encoded[35] = 107;
        encoded[36] = -88;
        encoded[37] = 92;
        encoded[38] = -23;
        encoded[39] = 6;
        encoded[40] = 17;
        encoded[41] = -118;
        encoded[42] = 109;
        encoded[43] = -7;
        encoded[44] = -13;
        encoded[45] = -28;
        encoded[46] = -55;
        encoded[47] = 113;
        encoded[48] = 45;
        encoded[49] = 93;
        encoded[50] = 48;
        encoded[51] = 59;
        encoded[52] = -57;
        encoded[53] = 37;
        encoded[54] = -71;
        encoded[55] = 54;
        encoded[56] = -1;
        encoded[57] = -20;
        encoded[58] = -67;
        encoded[59] = 41;
        encoded[60] = -128;
        encoded[61] = 64;
        encoded[62] = -71;
        encoded[63] = 33;
        encoded[64] = 28;
        encoded[65] = 103;
        encoded[66] = -32;
        encoded[67] = -53;
        encoded[68] = 23;
        encoded[69] = 34;
        encoded[70] = -119;
        encoded[71] = 102;
        encoded[72] = -118;
        encoded[73] = -23;
        encoded[74] = -43;
        encoded[75] = 25;
        encoded[76] = 80;
        encoded[77] = -61;
        encoded[78] = -84;
        encoded[79] = 104;
        encoded[80] = 77;
        encoded[81] = 119;
        encoded[82] = -112;
        encoded[83] = 35;
        encoded[84] = 39;
        encoded[85] = -20;
        encoded[86] = 89;
        encoded[87] = 108;
        encoded[88] = 95;
        encoded[89] = 26;
        encoded[90] = -35;
        encoded[91] = 73;
        encoded[92] = 32;
        encoded[93] = -100;
        encoded[94] = 89;
        encoded[95] = -35;
        encoded[96] = -6;
        encoded[97] = 70;
        encoded[98] = -123;
        encoded[99] = 106;
        encoded[100] = -86;
        encoded[101] = 91;
        encoded[102] = -20;
        encoded[103] = -103;
        encoded[104] = 111;
        encoded[105] = -54;
        encoded[106] = 45;
        encoded[107] = 37;
        encoded[108] = -16;
        encoded[109] = -84;
        encoded[110] = 9;
        encoded[111] = -87;
        encoded[112] = -19;
        encoded[113] = -41;
        encoded[114] = 112;
        encoded[115] = 11;
        encoded[116] = -121;
        encoded[117] = 76;
        encoded[118] = -7;
        encoded[119] = 27;
        encoded[120] = 63;
        encoded[121] = -70;
        encoded[122] = 125;
        encoded[123] = -115;
        encoded[124] = -64;
        encoded[125] = 124;
        encoded[126] = -7;
        encoded[127] = -117;
        encoded[128] = -35;
        encoded[129] = -25;
        encoded[130] = 32;
        encoded[131] = 101;
        encoded[132] = 47;
        encoded[133] = -28;
        constantsEncoded = decodeString(encoded);
    }

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static LevelSelect getInstance() {
        if (opaqueZero != opaqueZero) {
        }
        if (instance == null) {
            instance = new LevelSelect();
        }
        return instance;
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueZero != opaqueZero) {
        }
        // Drawing order matters: background, then slot frames, then previews and text, and the
        // inherited `render` last so that its drawing sits on top.
        GameCanvas.drawBackground(g);

        // Phase 1: Render level selection slots (frames)
        for (int i = constants[21]; i < constants[7]; i++) {
            // Only the selected slot gets the highlight frame. Every slot then gets a bevel box
            // drawn over its frame.
            if (selectedIndex12 == i) {
                UiChrome.drawHighlightFrame(originX + i * (cellWidth + gap), originY, cellWidth, cellHeight, g);
            } else {
                UiChrome.drawFrame(originX + i * (cellWidth + gap), originY, cellWidth, cellHeight, g);
            }
            UiChrome.drawBevelBox(originX + i * (cellWidth + gap), originY, cellWidth, cellHeight, g);
        }

        // Phase 2: Render per-slot sprite previews and labels
        for (int i = constants[21]; i < constants[7]; i++) {
            // Empty slots keep only their frame and bevel.
            if (levelNames[i] != null) {
                // Determine which SlotTable set to display, with fallback
                SlotTable slot1 = Game.slotTables[firstSpriteSetIndex[i]];
                SlotTable slot2 = Game.slotTables[secondSpriteSetIndex[i]];
                SlotTable slot3 = Game.slotTables[thirdSpriteSetIndex[i]];
                SlotTable slot4 = Game.slotTables[fourthSpriteSetIndex[i]];

                // If the first sprite set isn't fully loaded, fall back to the cached entry
                if (slot1.cells == null || slot1.cells.length < constants[25]) {
                    Mob.getLocalPlayer();
                    slot1 = Mob.getCacheEntry(cellTypes[i]);
                } else {
                    for (int j = constants[21]; j < slot1.cells.length; j++) {
                        if (slot1.cells[j] == null || !SpriteCache2.isFrameReady(slot1.cells[j].frameId)) {
                            Mob.getLocalPlayer();
                            slot1 = Mob.getCacheEntry(cellTypes[i]);
                            break;
                        }
                    }
                }

                // Center coordinates
                int cx = originX + i * (cellWidth + gap) + cellWidth / constants[1];
                // Preview baseline depends on the screen layout
                int py = !GameCanvas.largeScreen
                    ? originY + cellHeight / constants[1] + constants[26]
                    : originY + cellHeight / constants[1] - constants[8];

                // Draw 4 overlapping sprite layers per cell
                SpriteCache2.drawFrame(g,
                    slot4.cells[Mob.frameTable[constants[21]][constants[7]][constants[21]]].frameId,
                    cx + Mob.frameTable[constants[21]][constants[7]][constants[0]] + slot4.cells[Mob.frameTable[constants[21]][constants[7]][constants[21]]].offsetX,
                    py - Mob.frameTable[constants[21]][constants[7]][constants[1]] + slot4.cells[Mob.frameTable[constants[21]][constants[7]][constants[21]]].offsetY,
                    constants[21], constants[21]);
                SpriteCache2.drawFrame(g,
                    slot2.cells[Mob.frameTable[constants[21]][constants[0]][constants[21]]].frameId,
                    cx + Mob.frameTable[constants[21]][constants[0]][constants[0]] + slot2.cells[Mob.frameTable[constants[21]][constants[0]][constants[21]]].offsetX,
                    py - Mob.frameTable[constants[21]][constants[0]][constants[1]] + slot2.cells[Mob.frameTable[constants[21]][constants[0]][constants[21]]].offsetY,
                    constants[21], constants[21]);
                SpriteCache2.drawFrame(g,
                    slot3.cells[Mob.frameTable[constants[21]][constants[1]][constants[21]]].frameId,
                    cx + Mob.frameTable[constants[21]][constants[1]][constants[0]] + slot3.cells[Mob.frameTable[constants[21]][constants[1]][constants[21]]].offsetX,
                    py - Mob.frameTable[constants[21]][constants[1]][constants[1]] + slot3.cells[Mob.frameTable[constants[21]][constants[1]][constants[21]]].offsetY,
                    constants[21], constants[21]);
                SpriteCache2.drawFrame(g,
                    slot1.cells[Mob.frameTable[constants[21]][constants[21]][constants[21]]].frameId,
                    cx + Mob.frameTable[constants[21]][constants[21]][constants[0]] + slot1.cells[Mob.frameTable[constants[21]][constants[21]][constants[21]]].offsetX,
                    py - Mob.frameTable[constants[21]][constants[21]][constants[1]] + slot1.cells[Mob.frameTable[constants[21]][constants[21]][constants[21]]].offsetY,
                    constants[21], constants[21]);

                // Text overlays
                if (!GameCanvas.largeScreen) {
                    if (selectedIndex12 == i) {
                        BitmapFont.fontO.drawString(g, EncodedStrings.labels[constants[21]] + ": " + levelNames[i], GameCanvas.halfWidth, originY - constants[27], constants[1]);
                        BitmapFont.fontF.drawString(g, EncodedStrings.labels[constants[0]] + ": " + levelScores[i], GameCanvas.halfWidth, originY - constants[28], constants[1], BitmapFont.fontB);
                        BitmapFont.fontF.drawString(g, levelSubtitles[i], GameCanvas.halfWidth, originY - constants[26], constants[1], BitmapFont.fontB);
                    }
                } else {
                    // On large screens, every named slot is labelled under its preview. The
                    // subtitle is shown only when the width exceeds `constants[10]`.
                    BitmapFont.fontO.drawString(g, levelNames[i], cx, originY + cellHeight / constants[1] + constants[8], constants[1]);
                    BitmapFont.fontF.drawString(g, EncodedStrings.labels[constants[0]] + ": " + levelScores[i], cx, originY + cellHeight / constants[1] + constants[29], constants[1]);
                    if (GameCanvas.screenWidth > constants[10]) {
                        BitmapFont.fontF.drawString(g, levelSubtitles[i], cx, originY + cellHeight / constants[1] + constants[30], constants[1]);
                    }
                }
            }
        }
        super.render(g);
    }
}
