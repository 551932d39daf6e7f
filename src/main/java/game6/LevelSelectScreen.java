/*
 * A singleton menu screen that draws a row of selectable cells, each with a layered character
 * preview and its name, value and subtitle text, and turns a selection into either a started
 * session or the board screen. The static initializer must run initStrings before loadConstants,
 * because loadConstants unpacks the string decoded into constantData into the constants table that
 * drives layout sizes, key indices, wrap limits and sentinel values. handleInput changes
 * selectedIndex from keys or pointer taps, and a tap arms launchDelay. onShow counts launchDelay
 * down and calls confirmSelection when it reaches zero. paint reads the per-slot arrays in
 * parallel, by the same index, for every non-null slot.
 */
package game6;

public final class LevelSelectScreen extends MenuScreen implements Callback {

    /**
     * Per-slot names, read by index alongside the other slot arrays; a null entry draws no preview
     * in paint and sends confirmSelection to BoardScreen instead of starting a session.
     */
    public String[] slotNames;
    /**
     * Indices into World.tileGrids for each slot's hair layer; if that grid is unusable, paint
     * swaps it for a tile looked up from kinds.
     */
    public int[] hairIndices;
    public int[] bodyIndices;
    public int[] faceIndices;
    public int[] legIndices;
    /**
     * Per-slot key passed to Unit.lookupTile as a fallback when a slot's hair grid is missing, too
     * short or has a frame that is not ready.
     */
    public byte[] kinds;
    public String[] subtitles;
    public int[] values;
    /**
     * Current cell; any negative value means nothing is selected, so confirmSelection returns at
     * once and onShow does not confirm.
     */
    public int selectedIndex;
    private int panelX;
    public boolean hasSaves;
    private int bottomY;
    private int startX;
    private int rowY;
    private int cellWidth;
    private int cellHeight;
    private int cellGap;
    public static String selectedName;
    /**
     * Countdown armed by a pointer tap inside the row and decremented in onShow; confirmSelection
     * fires on the pass where it reaches zero.
     */
    private int launchDelay;
    private Button firstItem;
    private static LevelSelectScreen instance;
    /**
     * Integer table unpacked from constantData; every layout size, key index, wrap limit and
     * sentinel in this class is read from it by position.
     */
    private static int[] constants;
    private static String constantData;
    private static String prefixText;
    private static String middleText;
    private static String emptyText;
    private static String separatorText;
    private static String classLabel;
    private static String headerText;
    private static String nameLabel;
    private static String suffixText;

    static {
        // initStrings must come first because it fills constantData, which loadConstants reads.
        initStrings();
        loadConstants();
        selectedName = "";
    }

    /**
     * Row layout is computed here: cell size, then the start x, which subtracts the width of the
     * cell count times cellWidth from screenWidth, shifts the result, and subtracts an offset. The
     * row y is placed around centerY using half the cell height.
     */
    public LevelSelectScreen() {
        this.hasSaves = constants[0] != 0;
        this.bottomY = GameCanvas.screenHeight / constants[1] - constants[1];
        this.panelX = GameCanvas.screenHeight / constants[1] + constants[1];
        this.cellWidth = constants[2];
        this.cellHeight = constants[3];
        // Narrow screens get a smaller cell width; the start x below is computed after this so it
        // uses the reduced width.
        if (GameCanvas.screenWidth < constants[4]) {
            this.cellWidth = constants[5];
        }
        this.cellGap = constants[6];
        this.startX = (GameCanvas.screenWidth - constants[7] * this.cellWidth >> constants[0]) - constants[8];
        this.rowY = GameCanvas.centerY - (this.cellHeight >> constants[0]) + constants[9];
        // Wide pointer screens replace all the cell metrics and recompute startX and rowY from the
        // new sizes; the earlier rowY offset is not applied on this path.
        if (GameCanvas.pointerEnabled && GameCanvas.screenWidth > constants[10]) {
            this.cellWidth = constants[11];
            this.cellGap = constants[12];
            this.cellHeight = constants[13];
            this.startX = (GameCanvas.screenWidth - constants[7] * this.cellWidth >> constants[0]) - constants[14];
            this.rowY = GameCanvas.centerY - (this.cellHeight >> constants[0]);
            if (GameCanvas.screenWidth < constants[15]) {
                this.cellGap = constants[16];
                this.startX = (GameCanvas.screenWidth - constants[7] * this.cellWidth >> constants[0]) - constants[16];
            }
        }
        // The soft keys are built as buttons that call back into onEvent; the middle key reuses
        // firstItem so it can be restored from that field.
        softKeyMiddle = null;
        this.firstItem = new Button(StringTable.selectText, this, constants[17], null);
        softKeyLeft = new Button("", this, constants[17], null);
        softKeyRight = new Button(StringTable.backText, this, constants[18], null);
        softKeyMiddle = this.firstItem;
        // On pointer devices only the back key remains, since cells are chosen by tapping.
        if (GameCanvas.pointerEnabled) {
            softKeyLeft = null;
            softKeyMiddle = null;
        }
        // On wide pointer screens the back key is moved to a fixed spot measured from the screen
        // centre and the bottom edge.
        if (GameCanvas.pointerEnabled && GameCanvas.screenWidth >= constants[15]) {
            softKeyRight.posX = GameCanvas.screenWidth / constants[1] + constants[19];
            softKeyRight.posY = GameCanvas.screenHeight - constants[20];
        }
    }

    /**
     * Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        // Each output byte is the input byte XORed with a position term (i times 13) and a key
        // byte, then reduced by a second key byte, all masked to eight bits.
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xff)
                    ^ (i * 13 & 0xff)
                    ^ (key[(i * 7 + 3 & 0xf)] & 0xff))
                    - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        // Rolling 16-bit hash: multiply by 31, add the byte, and keep the low 16 bits at every
        // step so the value never grows past 0xFFFF.
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xFFFF;
        }
        // The last two input bytes hold the expected hash, high byte first, which is why only
        // data.length minus 2 bytes are decoded.
        int expected = ((data[len] & 0xff) << 8) | data[len + 1] & 0xff;
        if (checksum != expected) {
            return "";
        }
        // UTF-8 conversion; any exception also yields an empty string, so callers get the same
        // result for a bad checksum and a bad encoding.
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each run of four chars into one int, high char first. Integer division drops a
     * trailing partial group: for example, a 10-char string yields 2 ints and its last 2 chars are
     * ignored.
     */
    private static void loadConstants() {
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Logs the choice, then acts on the slot. A named slot sets the stop flag and pause flag from
     * the table, records selectedName, sends the name through PacketSender, shows help and starts
     * the session timer. A null slot opens BoardScreen.
     */
    private void confirmSelection() {
        if (selectedIndex < 0) {
            return;
        }
        // The log text falls back to emptyText when the index is past the end of slotNames or the
        // array is null.
        String slotName = selectedIndex >= 0 && slotNames != null && selectedIndex < slotNames.length
                ? slotNames[selectedIndex] : emptyText;
        // The class name of the active dialog, if there is one, goes into the log line so the
        // message records which screen was in front.
        String screenName = GameCanvas.activeDialog != null ? GameCanvas.activeDialog.getClass().getName() : emptyText;
        GameEngine.ignoreMessage(prefixText + selectedIndex + middleText + slotName
                + separatorText + GameEngine.running + classLabel + screenName);
        if (slotNames[selectedIndex] != null) {
            GameEngine.stopRequested = constants[21] != 0;
            // selectedName is static, so the chosen name outlives this screen and is echoed in the
            // log line that show() writes.
            selectedName = slotNames[selectedIndex];
            PacketSender.getInstance().sendLogMessage(slotNames[selectedIndex]);
            GameCanvas.showHelp(StringTable.helpText);
            GameCanvas.paused = constants[0] != 0;
            SessionTimer.start();
        } else {
            BoardScreen.getInstance().show();
        }
    }

    /**
     * Code 1000 confirms the current cell exactly as a timed tap does; code 1001 clears the stored
     * app state and pauses the game.
     */
    @Override
    public final void onEvent(int code, Object data) {
        switch (code) {
        case 1000:
            confirmSelection();
            break;
        case 1001:
            AppState.getInstance().clearState();
            GameCanvas.instance.pauseGame();
            break;
        }
    }

    /**
     * Logs the current state, releases wall tiles and requests garbage collection before showing
     * the menu, then may hand over to BoardScreen straight away.
     */
    @Override
    public final void show() {
        String screenName = GameCanvas.activeDialog != null ? GameCanvas.activeDialog.getClass().getName() : emptyText;
        String saveInfo = slotNames != null && slotNames.length > 0 ? slotNames[constants[21]] : emptyText;
        GameEngine.ignoreMessage(headerText + GameEngine.running + classLabel + screenName + nameLabel + saveInfo + suffixText + selectedName + "\"");
        TileMap.releaseWallTiles();
        System.gc();
        super.show();
        // The scan stops at the first named slot and sets hasSaves from the table; if no slot is
        // named, hasSaves keeps the value set in the constructor.
        for (int i = constants[21]; i < slotNames.length; i++) {
            if (slotNames[i] != null) {
                this.hasSaves = constants[21] != 0;
                break;
            }
        }
        if (this.hasSaves) {
            BoardScreen.getInstance().show();
        }
    }

    /**
     * super.handleInput runs first so the base menu (soft keys) sees input before this screen
     * changes the selection.
     */
    @Override
    public final void handleInput() {
        super.handleInput();
        // While the engine is running, pending keys are cleared and the selection stays frozen, so
        // input queued during a launch cannot move it.
        if (GameEngine.running) {
            GameCanvas.clearKeyPressed();
            GameCanvas.clearKeys();
            return;
        }

        // Forward key: step selectedIndex and wrap to the first index once it reaches the cell
        // count.
        if (GameCanvas.keyLatched[constants[16]]) {
            this.selectedIndex += constants[0];
            if (this.selectedIndex >= constants[7]) {
                this.selectedIndex = constants[21];
            }
        }

        // Backward key: step back and wrap from below zero to the index held in constants[1].
        if (GameCanvas.keyLatched[constants[22]]) {
            this.selectedIndex -= constants[0];
            if (this.selectedIndex < 0) {
                this.selectedIndex = constants[1];
            }
        }

        // A tap inside the row picks its column by dividing the x offset by the cell pitch. For
        // example, with startX 20 and cellWidth plus cellGap 70, a tap at x 160 gives (160 - 20) /
        // 70 = 2. The result is then clamped to the range from constants[21] to constants[1].
        if (GameCanvas.pointerDown && GameCanvas.pointerInScreen(this.startX, this.rowY, constants[7] *
                (this.cellWidth + this.cellGap), this.cellHeight)) {
            int selected;
            if ((selected = (GameCanvas.pointerX - this.startX) / (this.cellWidth + this.cellGap)) > constants[1]) {
                selected = constants[1];
            }
            if (selected < 0) {
                selected = constants[21];
            }
            this.selectedIndex = selected;
        }

        // A tap inside the row arms launchDelay so the selection is confirmed a few onShow passes
        // later; a tap outside sets selectedIndex to the sentinel in constants[23].
        if (GameCanvas.pointerDown) {
            if (GameCanvas.pointerInScreen(this.startX, this.rowY, constants[7] * (this.cellWidth + this.cellGap), this.cellHeight)) {
                this.launchDelay = constants[8];
            } else {
                this.selectedIndex = constants[23];
            }
        }
        // Key state is cleared at the end of every pass, whichever branch ran.
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeys();
    }

    /**
     * Called each pass. It advances the shared World scroll offset and wraps it back to its base
     * value once it passes the cell count times the screen width, and it advances the runtime
     * slot.
     */
    @Override
    public final void onShow() {
        if ((World.scrollOffset += constants[0]) > GameCanvas.screenWidth * constants[7] + constants[24]) {
            World.scrollOffset = constants[24];
        }
        RuntimeSettings.advanceSlot();
        // A running engine cancels any pending timed confirmation; otherwise the countdown fires
        // confirmSelection only on the pass that lands exactly on zero with a cell selected.
        if (GameEngine.running) {
            this.launchDelay = constants[21];
        } else if (this.launchDelay > 0) {
            this.launchDelay -= constants[0];
            if (this.launchDelay == 0 && this.selectedIndex >= 0) {
                confirmSelection();
            }
        }
    }

    /**
     * Decodes the label strings used in log lines and then constantData. The 134-byte array holds
     * 132 data bytes followed by its two-byte checksum.
     */
    private static void initStrings() {
        prefixText = decodeString(new byte[]{});
        middleText = decodeString(new byte[]{});
        emptyText = decodeString(new byte[]{});
        separatorText = decodeString(new byte[]{});
        classLabel = decodeString(new byte[]{});
        headerText = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        suffixText = decodeString(new byte[]{});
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
        constantData = decodeString(encoded);
    }

    /**
     * Created on first call and reused after that, so selectedIndex, launchDelay and the slot
     * arrays persist between visits to this screen.
     */
    public static LevelSelectScreen getInstance() {
        if (instance == null) {
            instance = new LevelSelectScreen();
        }
        return instance;
    }

    /**
     * Draws cell backgrounds first and previews second, so sprites sit over the panels;
     * super.paint runs last so the soft keys draw on top.
     */
    @Override
    public final void paint(ScaledGraphics graphics) {
        GameCanvas.drawBackground(graphics);
        for (int i = constants[21]; i < constants[7]; i++) {
            // The selected cell gets the highlight fill, the others the plain panel fill; every
            // cell gets the same frame drawn over its fill.
            if (this.selectedIndex == i) {
                MenuChrome.fillHighlight(this.startX + i * (this.cellWidth + this.cellGap), this.rowY, this.cellWidth, this.cellHeight, graphics);
            } else {
                MenuChrome.fillPanel(this.startX + i * (this.cellWidth + this.cellGap), this.rowY, this.cellWidth, this.cellHeight, graphics);
            }
            MenuChrome.drawFramedBox(this.startX + i * (this.cellWidth + this.cellGap), this.rowY, this.cellWidth, this.cellHeight, graphics);
        }

        // Only non-null slots draw a preview, and the four grids are fetched by that slot's index
        // into World.tileGrids.
        for (int i = constants[21]; i < constants[7]; i++) {
            if (slotNames[i] != null) {
                TileGrid hairGrid = World.tileGrids[hairIndices[i]];
                TileGrid bodyGrid = World.tileGrids[bodyIndices[i]];
                TileGrid faceGrid = World.tileGrids[faceIndices[i]];
                TileGrid legGrid = World.tileGrids[legIndices[i]];

                // The hair grid is replaced by Unit.lookupTile(kinds[i]) when it has no cells,
                // fewer than constants[25] cells, or any null cell or frame that SpriteSheet
                // reports as not ready.
                if (hairGrid.cells == null || hairGrid.cells.length < constants[25]) {
                    hairGrid = Unit.instance().lookupTile(kinds[i]);
                } else {
                    for (int j = constants[21]; j < hairGrid.cells.length; j++) {
                        if (hairGrid.cells[j] == null || !SpriteSheet.isFrameReady(hairGrid.cells[j].frame)) {
                            hairGrid = Unit.instance().lookupTile(kinds[i]);
                            break;
                        }
                    }
                }

                // x is the horizontal centre of cell i: startX plus i cell pitches plus half a
                // cell width.
                int x = this.startX + i * (this.cellWidth + this.cellGap) + this.cellWidth / constants[1];
                // Without a pointer, previews sit lower in the cell, and the name, value and
                // subtitle are drawn only for the selected slot, centred on the screen above the
                // row.
                if (!GameCanvas.pointerEnabled) {
                    int y = this.rowY + this.cellHeight / constants[1] + constants[26];
                    // Layers are drawn legs, face, body, hair, so later parts cover earlier ones.
                    // For each part, Unit.anchorOffsets gives the cell index and the x and y
                    // shifts, and the cell's own offX and offY are added.
                    SpriteSheet.drawFrame(graphics, legGrid.cells[Unit.anchorOffsets[constants[21]][constants[7]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[7]][constants[0]] + legGrid.cells[Unit.anchorOffsets[constants[21]][constants[7]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[7]][constants[1]] + legGrid.cells[Unit.anchorOffsets[constants[21]][constants[7]][constants[21]]].offY, constants[21], constants[21]);
                    SpriteSheet.drawFrame(graphics, faceGrid.cells[Unit.anchorOffsets[constants[21]][constants[0]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[0]][constants[0]] + faceGrid.cells[Unit.anchorOffsets[constants[21]][constants[0]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[0]][constants[1]] + faceGrid.cells[Unit.anchorOffsets[constants[21]][constants[0]][constants[21]]].offY, constants[21], constants[21]);
                    SpriteSheet.drawFrame(graphics, bodyGrid.cells[Unit.anchorOffsets[constants[21]][constants[1]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[1]][constants[0]] + bodyGrid.cells[Unit.anchorOffsets[constants[21]][constants[1]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[1]][constants[1]] + bodyGrid.cells[Unit.anchorOffsets[constants[21]][constants[1]][constants[21]]].offY, constants[21], constants[21]);
                    SpriteSheet.drawFrame(graphics, hairGrid.cells[Unit.anchorOffsets[constants[21]][constants[21]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[21]][constants[0]] + hairGrid.cells[Unit.anchorOffsets[constants[21]][constants[21]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[21]][constants[1]] + hairGrid.cells[Unit.anchorOffsets[constants[21]][constants[21]][constants[21]]].offY, constants[21], constants[21]);
                    if (this.selectedIndex == i) {
                        BitmapFont.fontO.drawText(graphics, StringTable.configAv[constants[21]] + ": " + slotNames[i],
                                GameCanvas.centerX, this.rowY - constants[27], constants[1]);
                        BitmapFont.fontRed.drawOutlinedText(graphics, StringTable.configAv[constants[0]] + ": " + values[i],
                                GameCanvas.centerX, this.rowY - constants[28], constants[1], BitmapFont.fontB);
                        BitmapFont.fontRed.drawOutlinedText(graphics, subtitles[i],
                                GameCanvas.centerX, this.rowY - constants[26], constants[1], BitmapFont.fontB);
                    }
                } else {
                    // With a pointer, previews sit higher, and every named slot shows its name and
                    // value under its own cell rather than only the selected one.
                    int y = this.rowY + this.cellHeight / constants[1] - constants[8];
                    SpriteSheet.drawFrame(graphics, legGrid.cells[Unit.anchorOffsets[constants[21]][constants[7]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[7]][constants[0]] + legGrid.cells[Unit.anchorOffsets[constants[21]][constants[7]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[7]][constants[1]] + legGrid.cells[Unit.anchorOffsets[constants[21]][constants[7]][constants[21]]].offY, constants[21], constants[21]);
                    SpriteSheet.drawFrame(graphics, faceGrid.cells[Unit.anchorOffsets[constants[21]][constants[0]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[0]][constants[0]] + faceGrid.cells[Unit.anchorOffsets[constants[21]][constants[0]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[0]][constants[1]] + faceGrid.cells[Unit.anchorOffsets[constants[21]][constants[0]][constants[21]]].offY, constants[21], constants[21]);
                    SpriteSheet.drawFrame(graphics, bodyGrid.cells[Unit.anchorOffsets[constants[21]][constants[1]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[1]][constants[0]] + bodyGrid.cells[Unit.anchorOffsets[constants[21]][constants[1]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[1]][constants[1]] + bodyGrid.cells[Unit.anchorOffsets[constants[21]][constants[1]][constants[21]]].offY, constants[21], constants[21]);
                    SpriteSheet.drawFrame(graphics, hairGrid.cells[Unit.anchorOffsets[constants[21]][constants[21]][constants[21]]].frame,
                            x + Unit.anchorOffsets[constants[21]][constants[21]][constants[0]] + hairGrid.cells[Unit.anchorOffsets[constants[21]][constants[21]][constants[21]]].offX,
                            y - Unit.anchorOffsets[constants[21]][constants[21]][constants[1]] + hairGrid.cells[Unit.anchorOffsets[constants[21]][constants[21]][constants[21]]].offY, constants[21], constants[21]);
                    BitmapFont.fontO.drawText(graphics, slotNames[i], x,
                            this.rowY + this.cellHeight / constants[1] + constants[8], constants[1]);
                    BitmapFont.fontRed.drawText(graphics, StringTable.configAv[constants[0]] + ": " + values[i], x,
                            this.rowY + this.cellHeight / constants[1] + constants[29], constants[1]);
                    // The subtitle line is drawn only on screens wider than constants[10];
                    // narrower pointer screens omit it.
                    if (GameCanvas.screenWidth > constants[10]) {
                        BitmapFont.fontRed.drawText(graphics, subtitles[i],
                                x, this.rowY + this.cellHeight / constants[1] + constants[30], constants[1]);
                    }
                }
            }
        }

        super.paint(graphics);
    }
}
