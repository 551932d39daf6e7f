/*
 * A single shared menu screen that lays out a row of buttons, one per list entry, draws a layered
 * sprite and text for each, and fires the selected entry after a short countdown. The constructor
 * sizes and centres the row from the screen size and whether a pointer is present. handleInput
 * moves the selection with latched keys or a pointer tap, and a key press over the row arms
 * frameCounter. cleanup runs each frame and counts frameCounter down while AppController.running
 * is false, calling activateSelected when it reaches zero. activateSelected either sends the
 * chosen entry as a chat message and pauses the canvas, or returns to GameScreen when the slot is
 * empty.
 */
package game10;

public final class ListMenuScreen extends MenuScreen3 implements Listener {
    private static int opaqueFlag;
    private static String logPrefix;
    private static String logSeparatorA;
    private static String emptyText;
    private static String logSeparatorB;
    private static String classLabel;
    private static String exitLogPrefix;
    private static String exitLogSeparator;
    private static String selectedLabel;
    private static String encodedIntTable;
    /**
     * Filled by initConstants in the static block; every layout size, loop bound, key index and
     * wrap target in this class is read from it, so it must exist before any instance is built.
     */
    private static int[] constantTable;

    /**
     * Static, so the last activated entry outlives screen changes and is reported again in the log
     * line written by show.
     */
    public static String selectedEntry = "";
    /**
     * entries, values, subtitles, tileTypes and the four spriteIndex arrays are parallel, indexed
     * by button position; render reads each of them for every index below constantTable[7], so
     * they must be at least that long.
     */
    public String[] entries;
    public int[] values;
    public String[] subtitles;
    private static ListMenuScreen instance;
    /**
     * Index of the focused button; cleanup and activateSelected treat a negative value as no
     * selection.
     */
    public int selectedIndex;
    /**
     * Countdown between a confirming key press and activation; handleInput arms it and cleanup
     * decrements it.
     */
    private int frameCounter;
    private int btnWidth;
    private int btnHeight;
    private int btnGap;
    private int btnStartX;
    private int btnStartY;
    private int lowerMidY;
    private MenuItem primaryBtn;

    /**
     * Each spriteIndex array holds per-button indices into Board.slotArrays, one array per sprite
     * layer drawn in render.
     */
    public int[] spriteIndex2;
    public int[] spriteIndex1;
    public byte[] tileTypes;
    public int[] spriteIndex3;
    public int[] spriteIndex4;
    /**
     * These initializers read constantTable, which works only because the static block has already
     * filled it before any constructor runs.
     */
    public boolean hasEntries = constantTable[0] != 0;
    private int upperMidY = GameCanvas.screenHeight / constantTable[1] - constantTable[1];

    static {
        initStrings();
        initConstants();
        ListMenuScreen.selectedEntry = "";
    }

    /**
     * The constructor starts from a default size, narrows the buttons on small screens, then
     * replaces width, gap, height and start position with a pointer layout on wide pointer
     * screens.
     */
    public ListMenuScreen() {
        this.lowerMidY = GameCanvas.screenHeight / ListMenuScreen.constantTable[1] + ListMenuScreen.constantTable[1];
        this.btnWidth = ListMenuScreen.constantTable[2];
        this.btnHeight = ListMenuScreen.constantTable[3];
        if (GameCanvas.screenWidth < ListMenuScreen.constantTable[4]) {
            this.btnWidth = ListMenuScreen.constantTable[5];
        }
        this.btnGap = ListMenuScreen.constantTable[6];
        // Shift binds looser than subtraction, so the free width (screen minus count times button
        // width) is shifted first and the offset subtracted after; with a shift of one this is
        // half the free space, centring the buttons without their gaps.
        this.btnStartX = (GameCanvas.screenWidth - ListMenuScreen.constantTable[7] * this.btnWidth >> ListMenuScreen.constantTable[0]) - ListMenuScreen.constantTable[8];
        // Vertical start puts the button's middle on the canvas centre line, nudged by a table
        // offset.
        this.btnStartY = GameCanvas.centerY - (this.btnHeight >> ListMenuScreen.constantTable[0]) + ListMenuScreen.constantTable[9];
        if (GameCanvas.hasPointer && GameCanvas.screenWidth > ListMenuScreen.constantTable[10]) {
            this.btnWidth = ListMenuScreen.constantTable[11];
            this.btnGap = ListMenuScreen.constantTable[12];
            this.btnHeight = ListMenuScreen.constantTable[13];
            this.btnStartX = (GameCanvas.screenWidth - ListMenuScreen.constantTable[7] * this.btnWidth >> ListMenuScreen.constantTable[0]) - ListMenuScreen.constantTable[14];
            this.btnStartY = GameCanvas.centerY - (this.btnHeight >> ListMenuScreen.constantTable[0]);
            // Narrow pointer screens keep the large buttons but use a smaller gap and offset so
            // the row still fits.
            if (GameCanvas.screenWidth < ListMenuScreen.constantTable[15]) {
                this.btnGap = ListMenuScreen.constantTable[16];
                this.btnStartX = (GameCanvas.screenWidth - ListMenuScreen.constantTable[7] * this.btnWidth >> ListMenuScreen.constantTable[0]) - ListMenuScreen.constantTable[16];
            }
        }
        this.leftItem = null;
        // primaryBtn and topItem carry the same event code, so both soft keys trigger the same
        // action; rightItem carries the other code.
        this.primaryBtn = new MenuItem(StringTable.primaryText, this, ListMenuScreen.constantTable[17], null);
        this.topItem = new MenuItem("", this, ListMenuScreen.constantTable[17], null);
        this.rightItem = new MenuItem(StringTable.secondaryText, this, ListMenuScreen.constantTable[18], null);
        this.leftItem = this.primaryBtn;
        // Pointer devices drop the top and left soft keys, leaving only rightItem, since tapping a
        // button and pressing a key replace them.
        if (GameCanvas.hasPointer) {
            this.topItem = null;
            this.leftItem = null;
        }
        // On wide pointer screens rightItem is moved to a fixed point right of centre near the
        // bottom edge.
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= ListMenuScreen.constantTable[15]) {
            this.rightItem.x = GameCanvas.screenWidth / ListMenuScreen.constantTable[1] + ListMenuScreen.constantTable[19];
            this.rightItem.y = GameCanvas.screenHeight - ListMenuScreen.constantTable[20];
        }
    }

    @Override
    public void cleanup() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // Board.progress advances one table step per frame and wraps back to constantTable[24]
        // once it passes screenWidth times the button count plus that base.
        Board.progress += ListMenuScreen.constantTable[0];
        if (Board.progress > GameCanvas.screenWidth * ListMenuScreen.constantTable[7] + ListMenuScreen.constantTable[24]) {
            Board.progress = ListMenuScreen.constantTable[24];
        }
        // Called every frame regardless of state, before the countdown logic.
        SessionGate.selectSlot();
        // While AppController.running is true the countdown is held at its reset value, so a
        // pending activation cannot fire until running clears.
        if (AppController.running) {
            this.frameCounter = ListMenuScreen.constantTable[21];
        } else if (this.frameCounter > 0) {
            this.frameCounter -= ListMenuScreen.constantTable[0];
            // Activation happens only on the frame the counter reaches exactly zero, and only with
            // a non-negative selection; a counter already at zero stays idle.
            if (this.frameCounter == 0 && this.selectedIndex >= 0) {
                this.activateSelected();
            }
        }
    }

    @Override
    public void render(final ScaledGraphics graphics) {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // Draw order is background, then every button box, then sprites and text per entry, then
        // super.render so the soft keys end up on top.
        GameCanvas.drawBackground(graphics);
        for (int j = ListMenuScreen.constantTable[21]; j < ListMenuScreen.constantTable[7]; ++j) {
            // Every button gets a frame; the selected one gets the focus fill and the rest the
            // highlight fill. Button k's left edge is btnStartX + k*(btnWidth+btnGap).
            if (this.selectedIndex == j) {
                MenuRenderer.drawFocus(this.btnStartX + j * (this.btnWidth + this.btnGap), this.btnStartY, this.btnWidth, this.btnHeight, graphics);
            } else {
                MenuRenderer.drawHighlight(this.btnStartX + j * (this.btnWidth + this.btnGap), this.btnStartY, this.btnWidth, this.btnHeight, graphics);
            }
            MenuRenderer.drawFrame(this.btnStartX + j * (this.btnWidth + this.btnGap), this.btnStartY, this.btnWidth, this.btnHeight, graphics);
        }
        for (int k = ListMenuScreen.constantTable[21]; k < ListMenuScreen.constantTable[7]; ++k) {
            // Empty slots (null entry) keep their box but get no sprite or text.
            if (this.entries[k] != null) {
                SlotArray baseSlots = Board.slotArrays[this.spriteIndex1[k]];
                SlotArray secondSlots = Board.slotArrays[this.spriteIndex2[k]];
                SlotArray thirdSlots = Board.slotArrays[this.spriteIndex3[k]];
                SlotArray slotArray = Board.slotArrays[this.spriteIndex4[k]];
                // Fall back to the unit template while the base frames are not loaded
                if (baseSlots.slots != null && baseSlots.slots.length >= ListMenuScreen.constantTable[25]) {
                    for (int l = ListMenuScreen.constantTable[21]; l < baseSlots.slots.length; ++l) {
                        if (baseSlots.slots[l] == null || !SpriteCache.needsLoad(baseSlots.slots[l].frameId)) {
                            baseSlots = Unit.getInstance().getTemplate(this.tileTypes[k]);
                            break;
                        }
                    }
                } else {
                    baseSlots = Unit.getInstance().getTemplate(this.tileTypes[k]);
                }
                // startX is the horizontal middle of button k; all sprite layers and
                // pointer-layout text are positioned relative to it.
                int startX = this.btnStartX + k * (this.btnWidth + this.btnGap) + this.btnWidth / ListMenuScreen.constantTable[1];
                // Key-only layout: sprites sit slightly below the button middle and only the
                // selected entry's text is shown, centred above the row.
                if (!GameCanvas.hasPointer) {
                    final int y = this.btnStartY + this.btnHeight / ListMenuScreen.constantTable[1] + ListMenuScreen.constantTable[26];
                    // For each layer Unit.frameTable[0][layer] gives the slot index, an x offset
                    // and a y lift; the frame is drawn at startX plus that x offset plus the
                    // slot's own offsetX, and at y minus the lift plus the slot's offsetY. Layers
                    // are drawn in the order constantTable[7], [0], [1], [21], with the base layer
                    // last so it covers the others.
                    SpriteCache.drawFrameAt(graphics, slotArray.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[0]] + slotArray.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[1]] + slotArray.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    SpriteCache.drawFrameAt(graphics, secondSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[0]] + secondSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[1]] + secondSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    SpriteCache.drawFrameAt(graphics, thirdSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[0]] + thirdSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[1]] + thirdSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    SpriteCache.drawFrameAt(graphics, baseSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]] + baseSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]] + baseSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    if (this.selectedIndex == k) {
                        BitmapFont.fontOutline.drawText(graphics, StringTable.labels[ListMenuScreen.constantTable[21]] + ": " + this.entries[k], GameCanvas.centerX, this.btnStartY - ListMenuScreen.constantTable[27], ListMenuScreen.constantTable[1]);
                        BitmapFont.fontMono.drawTextWithShadow(graphics, StringTable.labels[ListMenuScreen.constantTable[0]] + ": " + this.values[k], GameCanvas.centerX, this.btnStartY - ListMenuScreen.constantTable[28], ListMenuScreen.constantTable[1], BitmapFont.fontMedium);
                        BitmapFont.fontMono.drawTextWithShadow(graphics, this.subtitles[k], GameCanvas.centerX, this.btnStartY - ListMenuScreen.constantTable[26], ListMenuScreen.constantTable[1], BitmapFont.fontMedium);
                    }
                } else {
                    // Pointer layout: sprites sit slightly above the button middle and every
                    // entry's name and value are drawn under its own button.
                    final int y = this.btnStartY + this.btnHeight / ListMenuScreen.constantTable[1] - ListMenuScreen.constantTable[8];
                    SpriteCache.drawFrameAt(graphics, slotArray.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[0]] + slotArray.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[1]] + slotArray.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[7]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    SpriteCache.drawFrameAt(graphics, secondSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[0]] + secondSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[1]] + secondSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    SpriteCache.drawFrameAt(graphics, thirdSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[0]] + thirdSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[1]] + thirdSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    SpriteCache.drawFrameAt(graphics, baseSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]]].frameId, startX + Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[0]] + baseSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]]].offsetX, y - Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[1]] + baseSlots.slots[Unit.frameTable[ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]][ListMenuScreen.constantTable[21]]].offsetY, ListMenuScreen.constantTable[21], ListMenuScreen.constantTable[21]);
                    BitmapFont.fontOutline.drawText(graphics, this.entries[k], startX, this.btnStartY + this.btnHeight / ListMenuScreen.constantTable[1] + ListMenuScreen.constantTable[8], ListMenuScreen.constantTable[1]);
                    BitmapFont.fontMono.drawText(graphics, StringTable.labels[ListMenuScreen.constantTable[0]] + ": " + this.values[k], startX, this.btnStartY + this.btnHeight / ListMenuScreen.constantTable[1] + ListMenuScreen.constantTable[29], ListMenuScreen.constantTable[1]);
                    // The subtitle line is drawn only when the screen is wider than
                    // constantTable[10].
                    if (GameCanvas.screenWidth > ListMenuScreen.constantTable[10]) {
                        BitmapFont.fontMono.drawText(graphics, this.subtitles[k], startX, this.btnStartY + this.btnHeight / ListMenuScreen.constantTable[1] + ListMenuScreen.constantTable[30], ListMenuScreen.constantTable[1]);
                    }
                }
            }
        }
        super.render(graphics);
    }

    @Override
    public void handleInput() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // The base class handles its input first; while running, all keys and action flags are
        // then discarded so nothing queues up for later.
        super.handleInput();
        if (AppController.running) {
            GameCanvas.clearActionFlags();
            GameCanvas.clearKeys();
            return;
        }
        // Forward key wraps past the last button to constantTable[21]; the back key below wraps
        // under zero to constantTable[1].
        if (GameCanvas.keyLatched[ListMenuScreen.constantTable[16]]) {
            this.selectedIndex += ListMenuScreen.constantTable[0];
            if (this.selectedIndex >= ListMenuScreen.constantTable[7]) {
                this.selectedIndex = ListMenuScreen.constantTable[21];
            }
        }
        if (GameCanvas.keyLatched[ListMenuScreen.constantTable[22]]) {
            this.selectedIndex -= ListMenuScreen.constantTable[0];
            if (this.selectedIndex < 0) {
                this.selectedIndex = ListMenuScreen.constantTable[1];
            }
        }
        // A tap inside the row picks the column by integer division and clamps it to the valid
        // range; for example with btnStartX 10, width 40 and gap 10, a tap at x 115 gives 105 / 50
        // = 2. A tap on a gap selects the button to its left.
        if (GameCanvas.pointerPressed && GameCanvas.isPointerInside(this.btnStartX, this.btnStartY, ListMenuScreen.constantTable[7] * (this.btnWidth + this.btnGap), this.btnHeight)) {
            int selectedIndex = (GameCanvas.pointerX - this.btnStartX) / (this.btnWidth + this.btnGap);
            if (selectedIndex > ListMenuScreen.constantTable[1]) {
                selectedIndex = ListMenuScreen.constantTable[1];
            }
            if (selectedIndex < 0) {
                selectedIndex = ListMenuScreen.constantTable[21];
            }
            this.selectedIndex = selectedIndex;
        }
        // A key press with the pointer over the row arms the countdown, so activation happens in
        // cleanup a few frames later; a press elsewhere sets the selection to constantTable[23].
        if (GameCanvas.keyPressed) {
            if (GameCanvas.isPointerInside(this.btnStartX, this.btnStartY, ListMenuScreen.constantTable[7] * (this.btnWidth + this.btnGap), this.btnHeight)) {
                this.frameCounter = ListMenuScreen.constantTable[8];
            } else {
                this.selectedIndex = ListMenuScreen.constantTable[23];
            }
        }
        // Flags are cleared every frame so each press or tap is handled only once.
        GameCanvas.clearActionFlags();
        GameCanvas.clearKeys();
    }

    @Override
    public void show() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // Logs the running flag, the current screen's class name, the first entry and the last
        // activated entry; the null and empty checks here cover only this message.
        AppController.onMessage(ListMenuScreen.exitLogPrefix + AppController.running + ListMenuScreen.classLabel + ((GameCanvas.currentScreen != null) ? GameCanvas.currentScreen.getClass().getName() : ListMenuScreen.emptyText) + ListMenuScreen.exitLogSeparator + ((this.entries == null || this.entries.length <= 0) ? ListMenuScreen.emptyText : this.entries[ListMenuScreen.constantTable[21]]) + ListMenuScreen.selectedLabel + ListMenuScreen.selectedEntry + "\"");
        // Releases the tile map block image and requests garbage collection before the base show,
        // freeing memory while this screen is up.
        TileMap.releaseBlockImage();
        System.gc();
        super.show();
        // Unlike the log line above, this loop dereferences entries directly, so entries must be
        // assigned before show is called.
        for (int i = ListMenuScreen.constantTable[21]; i < this.entries.length; ++i) {
            if (this.entries[i] != null) {
                // The first non-null entry sets hasEntries to the flag value from
                // constantTable[21] and stops the scan; if every entry is null, hasEntries keeps
                // its prior value.
                this.hasEntries = (ListMenuScreen.constantTable[21] != 0);
                break;
            }
        }
        // When the flag is set, control passes on to GameScreen immediately.
        if (this.hasEntries) {
            GameScreen.getInstance().show();
        }
    }

    @Override
    public void onEvent(final int event, final Object source) {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // Event 1000 activates the current selection; 1001 shuts down the server connection and
        // puts the canvas into its paused state; other events are ignored.
        switch (event) {
            case 1000: {
                this.activateSelected();
                return;
            }
            case 1001: {
                ServerConnection.getInstance().shutdown();
                GameCanvas.instance.setPausedState();
                break;
            }
            default: {
            }
        }
    }

    private void activateSelected() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // A negative selection means nothing to activate, which also keeps the array access below
        // in range from below.
        if (this.selectedIndex < 0) {
            return;
        }
        // The range and null checks here guard only the log text; the access on the next line
        // still needs selectedIndex below entries.length.
        AppController.onMessage(ListMenuScreen.logPrefix + selectedIndex + ListMenuScreen.logSeparatorA + ((selectedIndex < 0 || entries == null || selectedIndex >= entries.length) ? ListMenuScreen.emptyText : entries[selectedIndex]) + ListMenuScreen.logSeparatorB + AppController.running + ListMenuScreen.classLabel + ((GameCanvas.currentScreen != null) ? GameCanvas.currentScreen.getClass().getName() : ListMenuScreen.emptyText));
        // A chosen entry sets the stopped flag, is remembered in selectedEntry, sent through
        // GameSender as a chat message, followed by the start hint, the paused flag and the idle
        // watchdog. An empty slot just returns to GameScreen.
        if (entries[this.selectedIndex] != null) {
            AppController.stopped = (ListMenuScreen.constantTable[21] != 0);
            ListMenuScreen.selectedEntry = entries[this.selectedIndex];
            GameSender.getInstance().sendChatMessage(entries[this.selectedIndex]);
            GameCanvas.showMessage(StringTable.startHint);
            GameCanvas.paused = (ListMenuScreen.constantTable[0] != 0);
            IdleWatchdog.start();
        } else {
            GameScreen.getInstance().show();
        }
    }

    public static ListMenuScreen getInstance() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // Created on the first call and reused after that, so the layout fields keep the screen
        // size from the moment of creation.
        if (ListMenuScreen.instance == null) {
            ListMenuScreen.instance = new ListMenuScreen();
        }
        return ListMenuScreen.instance;
    }

    /**
     * Runs before initConstants in the static block, because initConstants reads encodedIntTable,
     * which is set here.
     */
    private static void initStrings() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        ListMenuScreen.logPrefix = decodeString(new byte[0]);
        ListMenuScreen.logSeparatorA = decodeString(new byte[0]);
        ListMenuScreen.emptyText = decodeString(new byte[0]);
        ListMenuScreen.logSeparatorB = decodeString(new byte[0]);
        ListMenuScreen.classLabel = decodeString(new byte[0]);
        ListMenuScreen.exitLogPrefix = decodeString(new byte[0]);
        ListMenuScreen.exitLogSeparator = decodeString(new byte[0]);
        ListMenuScreen.selectedLabel = decodeString(new byte[0]);
        ListMenuScreen.encodedIntTable = decodeString(new byte[] { 93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25, -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28, -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23, 34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35, 73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19, -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28 });
    }

    // Packs every four chars of the decoded table into one int
    private static void initConstants() {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        final String encoded = ListMenuScreen.encodedIntTable;
        // Integer division drops any trailing characters that do not make a full group of four.
        final int count = encoded.length() / 4 + 0 - 0;
        ListMenuScreen.constantTable = new int[count];
        for (int i = 0; i < count; ++i) {
            // Characters are packed big-endian, first character in the top byte; for example the
            // characters 0, 0, 1, 44 give 1 << 8 | 44 = 300.
            ListMenuScreen.constantTable[i] = (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, mismatch yields ""
    private static String decodeString(final byte[] array) {
        if ((ListMenuScreen.opaqueFlag ^ ListMenuScreen.opaqueFlag) != 0) {
        }
        // The final two bytes are held back from the body as the stored checksum.
        final int n2 = array.length - 2;
        final byte[] array2 = new byte[n2];
        final byte[] array3 = {};
        for (int i = 0; i < n2; ++i) {
            // Each body byte is XORed with (i * 13) & 0xFF and with one key byte, then has another
            // key byte subtracted, all kept to eight bits.
            array2[i] = (byte)((((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF)) & 0xFF);
        }
        int n3 = 0;
        for (int j = 0; j < n2; ++j) {
            // The checksum is a base-31 rolling hash kept to 16 bits; for decoded bytes 1 and 2 it
            // goes 0*31+1 = 1, then 1*31+2 = 33.
            n3 = (n3 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        // The stored value is read big-endian from the two held-back bytes and must equal the
        // computed hash exactly.
        final int n4 = (array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF);
        if (n3 != n4) {
            return "";
        }
        try {
            // Decoded bytes are read as UTF-8; an encoding failure also returns the empty string.
            return new String(array2, 0, n2, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
}
