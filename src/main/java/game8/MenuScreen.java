/*
 * Runs a slot-selection menu. Callers fill the public per-slot arrays; render draws a strip of
 * card boxes and, for each labelled slot, four layered sprite previews plus its text; handleClicks
 * moves the highlighted index by key or tap. A secondary tap on the strip arms launchDelay, which
 * refresh counts down once per tick before calling launchSelected, and the menu events 1000 and
 * 1001 either call that method or disconnect. Launching a labelled slot records it in
 * selectedLabel, sends it through MessagePacketSender and shows a dialog, while an empty slot
 * opens BoardScreen instead. Layout numbers and most indices come from the constants table, which
 * the static initializer builds before any instance exists, and getInstance hands out one shared
 * instance.
 */
package game8;

/**
 * Selection screen that shows a row of slot cards with sprite previews
 * and launches the chosen entry.
 */
public final class MenuScreen extends GameScene2 implements ValueListener {

    /** Index of the currently highlighted slot. */
    public int selectedIndex = 0;

    /**
     * Recomputed from the slot labels on entering; while it is set, the
     * board screen is opened.
     */
    public boolean hasEntries;

    /** Tick countdown that defers launching the selected slot. */
    private int launchDelay;

    /** Per-slot display labels ({@code null} for empty slots). */
    public String[] labels;

    /** Per-slot values shown next to each card. */
    public int[] values;

    /** Per-slot description text. */
    public String[] descriptions;

    /** Per-slot ids passed to {@link Creature#lookupFrame} as a fallback sprite. */
    public byte[] iconIds;

    /** Cell-grid ids of the four sprite layers of each slot. */
    public int[] spriteIdsA;
    /**
     * These arrays index World.cellGrids per slot; unlike layer A, layers B, C and D get no
     * fallback in render, so their grids must already hold the cells it reads.
     */
    public int[] spriteIdsB;
    public int[] spriteIdsC;
    public int[] spriteIdsD;

    // Layout geometry for the slot cards.
    private int itemWidth;
    private int itemHeight;
    private int gap;

    private int startX2;        // left edge of the card strip
    private int startY;         // top edge of the card strip
    private int centerY;
    private int centerX2;

    /**
     * Becomes leftTarget unless pointer input is enabled.
     */
    private MenuItem firstButton;

    /** Shared singleton instance. */
    private static MenuScreen instance;

    /** Label of the slot that was last launched. */
    public static String selectedLabel;

    /**
     * Constructs the menu, computing card geometry and creating the
     * menu buttons.
     */
    public MenuScreen() {
        // This is only a starting value; enter overwrites it when it finds a labelled slot.
        this.hasEntries = (constants[0] != 0);

        this.centerY = GameView.viewHeight / constants[1] - constants[1];

        this.centerX2 = GameView.viewHeight / constants[1] + constants[1];

        // Narrow views swap in another card width before startX2 is computed, so the strip is
        // positioned with the final width.
        this.itemWidth = constants[2];
        this.itemHeight = constants[3];
        if (GameView.viewWidth < constants[4]) {
            this.itemWidth = constants[5];
        }
        this.gap = constants[6];
        // Subtraction binds tighter than >>, so the strip width constants[7] * itemWidth
        // (constants[7] is the card count render loops over) is subtracted from viewWidth first,
        // then shifted and offset. For example, a width of 320 with 4 cards of 60 and a shift of 1
        // gives (320 - 240) >> 1 = 40 before constants[8] is subtracted. The gaps are not counted
        // here.
        this.startX2 = (GameView.viewWidth - constants[7] * this.itemWidth >> constants[0]) - constants[8];
        // The top edge sits above viewBottom by the shifted card height, then moves by
        // constants[9].
        this.startY = GameView.viewBottom - (this.itemHeight >> constants[0]) + constants[9];

        // Wide pointer views replace the whole geometry, so startX2 and startY are recomputed
        // because both depend on the new itemWidth and itemHeight.
        if (GameView.pointerEnabled && GameView.viewWidth > constants[10]) {
            this.itemWidth = constants[11];
            this.gap = constants[12];
            this.itemHeight = constants[13];
            this.startX2 = (GameView.viewWidth - constants[7] * this.itemWidth >> constants[0]) - constants[14];
            this.startY = GameView.viewBottom - (this.itemHeight >> constants[0]);
            // Between the two width thresholds the gap is narrowed again and the strip's left edge
            // is recomputed with it.
            if (GameView.viewWidth < constants[15]) {
                this.gap = constants[16];
                this.startX2 = (GameView.viewWidth - constants[7] * this.itemWidth >> constants[0]) - constants[16];
            }
        }

        // leftTarget is cleared before the buttons are built, then set to firstButton once it
        // exists.
        this.leftTarget = null;
        this.firstButton = new MenuItem(StringTable.selectLabel, this, constants[17], null);
        this.secondButton = new MenuItem("", this, constants[17], null);
        this.thirdButton = new MenuItem(StringTable.backLabel, this, constants[18], null);
        this.leftTarget = this.firstButton;

        // In pointer mode the second button and the left target are dropped, which leaves only the
        // first and third buttons.
        if (GameView.pointerEnabled) {
            this.secondButton = null;
            this.leftTarget = null;
        }
        // On wide pointer views the back button moves to a fixed offset from the horizontal centre
        // and the bottom edge.
        if (GameView.pointerEnabled && GameView.viewWidth >= constants[15]) {
            this.thirdButton.x = GameView.viewWidth / constants[1] + constants[19];
            this.thirdButton.y = GameView.viewHeight - constants[20];
        }
    }

    // =====================================================================
    // UserEventListener implementation
    // =====================================================================

    /**
     * Handles the menu button events.
     *
     * @param eventCode Event code identifying the button pressed.
     * @param data      Optional payload (unused).
     */
    @Override
    public final void onEvent(int eventCode, Object data) {
        // Codes other than these two are ignored.
        switch (eventCode) {
            case 1000:
                launchSelected();
                break;
            case 1001:
                // The input handler is reset right after the disconnect, so no held input carries
                // over.
                GameConnection.getInstance().disconnect();
                GameView.inputHandler.reset();
                break;
        }
    }

    /** Launches the selected slot, or opens the board screen when the slot is empty. */
    private void launchSelected() {
        // A negative index means nothing is selected, and the method returns before logging.
        if (selectedIndex < 0) {
            return;
        }
        // The log line checks both labels for null and the index for range, so building the
        // message cannot itself fail on a bad index.
        SessionManager.placeholder(new StringBuilder(logPrefix)
                .append(selectedIndex)
                .append(logIndexLabel)
                .append(selectedIndex >= 0 && labels != null && selectedIndex < labels.length
                        ? labels[selectedIndex] : fallbackText)
                .append(logFlagLabel)
                .append(SessionManager.running)
                .append(logClassLabel)
                .append(GameView.activeScreen != null
                        ? GameView.activeScreen.getClass().getName() : fallbackText)
                .toString());

        // A non-null label means a filled slot to launch; a null label sends the player to the
        // board screen instead.
        if (labels[selectedIndex] != null) {
            SessionManager.halted = (constants[21] != 0);
            // The chosen label is kept in a static field, which is also written into enter's log
            // line.
            MenuScreen.selectedLabel = labels[selectedIndex];
            MessagePacketSender.getInstance().sendChat(labels[selectedIndex]);
            GameView.showDialog(StringTable.enteringText);
            GameView.started = (constants[0] != 0);
            // The watchdog starts only after the chat message and the entering dialog.
            Watchdog.start15();
        } else {
            BoardScreen.getInstance().enter();
        }
    }

    @Override
    public final void enter() {
        // Only the first entry of labels is logged, and only when the array is non-empty.
        SessionManager.placeholder(new StringBuilder(enterLogPrefix)
                .append(SessionManager.running)
                .append(logClassLabel)
                .append(GameView.activeScreen != null
                        ? GameView.activeScreen.getClass().getName() : fallbackText)
                .append(enterLogEntryLabel)
                .append(labels != null && labels.length > 0
                        ? labels[constants[21]] : fallbackText)
                .append(enterLogSelectedLabel)
                .append(MenuScreen.selectedLabel)
                .append("\"")
                .toString());
        // The image cache is cleared and a collection is requested before the base scene's enter
        // runs.
        ImageCache.clearCache();
        System.gc();
        super.enter();

        // The scan stops at the first non-null label; hasEntries changes only when one is found,
        // so with every label null it keeps its earlier value.
        for (int i = constants[21]; i < this.labels.length; i++) {
            if (this.labels[i] != null) {
                this.hasEntries = (constants[21] != 0);
                break;
            }
        }
        // When the flag is set, entering the menu immediately passes on to the board screen.
        if (this.hasEntries) {
            BoardScreen.getInstance().enter();
        }
    }

    @Override
    public final void handleClicks() {
        // The base scene handles its clicks first, including its buttons.
        super.handleClicks();
        // While a session is running, all keys are cleared and the method returns, so presses
        // neither act nor queue up.
        if (SessionManager.running) {
            GameView.clearNewKeys();
            GameView.clearKeys();
            return;
        }

        // Step forward through the slots, wrapping around.
        if (GameView.pressedKeys[constants[16]]) {
            // Moving forward past the last card, at index constants[7], wraps to constants[21].
            this.selectedIndex += constants[0];
            if (this.selectedIndex >= constants[7]) {
                this.selectedIndex = constants[21];
            }
        }

        // Step back through the slots, wrapping around.
        if (GameView.pressedKeys[constants[22]]) {
            // Moving back below zero wraps to constants[1].
            this.selectedIndex -= constants[0];
            if (this.selectedIndex < 0) {
                this.selectedIndex = constants[1];
            }
        }

        // Tap on a card -> select it.
        if (GameView.pointerDown && GameView.isTapInRect(startX2, startY,
                constants[7] * (itemWidth + gap), itemHeight)) {
            // The tap's offset from the strip's left edge is divided by one card plus its gap. For
            // example, an offset of 130 with width 60 and gap 5 gives 130 / 65 = 2, the third
            // card.
            int idx = (GameView.pointerX - startX2) / (itemWidth + gap);
            // The index is clamped to constants[1] at the top and to constants[21] below zero.
            if (idx > constants[1]) {
                idx = constants[1];
            }
            if (idx < 0) {
                idx = constants[21];
            }
            selectedIndex = idx;
        }
        // Secondary tap on the cards -> start the launch countdown; anywhere else -> reset the selection.
        if (GameView.secondaryTapped) {
            // A secondary tap inside the strip only arms the countdown; refresh performs the
            // launch later.
            if (GameView.isTapInRect(startX2, startY,
                    constants[7] * (itemWidth + gap), itemHeight)) {
                this.launchDelay = constants[8];
            } else {
                selectedIndex = constants[23];
            }
        }

        // Keys are cleared at the end of every call, so each press is handled once.
        GameView.clearNewKeys();
        GameView.clearKeys();
    }

    @Override
    public final void refresh() {
        // The shared scroll counter advances once per tick and wraps back to constants[24] after
        // viewWidth * constants[7] + constants[24].
        World.scrollPos += constants[0];
        int maxScroll = GameView.viewWidth * constants[7] + constants[24];
        if (World.scrollPos > maxScroll) {
            World.scrollPos = constants[24];
        }
        MessageScroller.update();

        // A running session cancels any pending launch by zeroing the countdown.
        if (SessionManager.running) {
            this.launchDelay = constants[21];
            return;
        }
        // The launch fires only when the countdown reaches exactly zero and an index is still
        // selected.
        if (this.launchDelay > 0) {
            this.launchDelay -= constants[0];
            if (this.launchDelay == 0 && this.selectedIndex >= 0) {
                launchSelected();
            }
        }
    }

    /**
     * Render the menu.
     *
     * @param g2d Scaled graphics context.
     */
    @Override
    public final void render(ScaledGraphics g2d) {
        // The background is painted first so the boxes and sprites sit on top of it.
        GameView.paintBackground(g2d);

        // Draw each card's background box (highlighted if selected).
        for (int i = constants[21]; i < constants[7]; i++) {
            // The selected card gets the alternate fill, and every card then gets a border.
            if (selectedIndex == i) {
                PanelRenderer.drawAltFilledBox(
                        startX2 + i * (itemWidth + gap), startY, itemWidth, itemHeight, g2d);
            } else {
                PanelRenderer.drawFilledBox(
                        startX2 + i * (itemWidth + gap), startY, itemWidth, itemHeight, g2d);
            }
            PanelRenderer.drawBorderedBox(
                    startX2 + i * (itemWidth + gap), startY, itemWidth, itemHeight, g2d);
        }

        // Sprites are drawn in a second pass, after all the boxes, so no box covers a neighbouring
        // card's sprite.
        for (int i = constants[21]; i < constants[7]; i++) {
            if (labels[i] != null) {
                // Each slot's four layer grids come from World.cellGrids by that slot's ids.
                CellGrid spriteA = World.cellGrids[spriteIdsA[i]];
                CellGrid spriteB = World.cellGrids[spriteIdsB[i]];
                CellGrid spriteC = World.cellGrids[spriteIdsC[i]];
                CellGrid spriteD = World.cellGrids[spriteIdsD[i]];

                // Fall back to the creature frame if the grid is too small
                // or any of its images is not ready yet.
                if (spriteA.cells != null && spriteA.cells.length >= constants[25]) {
                    // A single null cell, or one whose image is not ready, replaces the whole
                    // layer A grid with the creature frame for the slot's icon id.
                    for (int j = constants[21]; j < spriteA.cells.length; j++) {
                        if (spriteA.cells[j] == null
                                || !ImageCache2.isReady(spriteA.cells[j].imageId)) {
                            Creature.getInstance();
                            spriteA = Creature.lookupFrame(iconIds[i]);
                            break;
                        }
                    }
                } else {
                    // A null or too-short cell array takes the same fallback.
                    Creature.getInstance();
                    spriteA = Creature.lookupFrame(iconIds[i]);
                }

                // cx is the card's horizontal centre, which the sprite and text positions use.
                int cx = startX2 + i * (itemWidth + gap) + itemWidth / constants[1];
                // Without pointer input the sprites sit lower in the card, and only the selected
                // slot's text is shown, above the strip.
                if (!GameView.pointerEnabled) {
                    int textY = startY + itemHeight / constants[1] + constants[26];
                    // The layers are drawn in the order D, B, C, A, so later layers cover earlier
                    // ones. Each one uses the cell chosen by frameOffsets for that layer; x adds
                    // the frame's x offset and the cell's offsetX to cx, and y subtracts the
                    // frame's y offset from textY and then adds the cell's offsetY.
                    ImageCache2.drawCached(g2d,
                            spriteD.cells[Creature.frameOffsets[constants[21]][constants[7]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[7]][constants[0]]
                            + spriteD.cells[Creature.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[7]][constants[1]]
                            + spriteD.cells[Creature.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetY,
                            constants[21], constants[21]);
                    ImageCache2.drawCached(g2d,
                            spriteB.cells[Creature.frameOffsets[constants[21]][constants[0]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[0]][constants[0]]
                            + spriteB.cells[Creature.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[0]][constants[1]]
                            + spriteB.cells[Creature.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetY,
                            constants[21], constants[21]);
                    ImageCache2.drawCached(g2d,
                            spriteC.cells[Creature.frameOffsets[constants[21]][constants[1]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[1]][constants[0]]
                            + spriteC.cells[Creature.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[1]][constants[1]]
                            + spriteC.cells[Creature.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetY,
                            constants[21], constants[21]);
                    ImageCache2.drawCached(g2d,
                            spriteA.cells[Creature.frameOffsets[constants[21]][constants[21]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[21]][constants[0]]
                            + spriteA.cells[Creature.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[21]][constants[1]]
                            + spriteA.cells[Creature.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetY,
                            constants[21], constants[21]);

                    // The label, value and description are drawn left-aligned at GameView.textX,
                    // at fixed heights above the strip top.
                    if (selectedIndex == i) {
                        BitmapFont.fontScore.drawText(g2d,
                                StringTable.classLabel[constants[21]] + ": " + labels[i],
                                GameView.textX, startY - constants[27], constants[1]);
                        BitmapFont.fontSmall.drawOutlined(g2d,
                                StringTable.classLabel[constants[0]] + ": " + values[i],
                                GameView.textX, startY - constants[28], constants[1],
                                BitmapFont.fontOutline);
                        BitmapFont.fontSmall.drawOutlined(g2d,
                                descriptions[i],
                                GameView.textX, startY - constants[26], constants[1],
                                BitmapFont.fontOutline);
                    }
                } else {
                    // With pointer input the sprites move up in the card so that each card's text
                    // fits below them.
                    int textY = startY + itemHeight / constants[1] - constants[8];
                    ImageCache2.drawCached(g2d,
                            spriteD.cells[Creature.frameOffsets[constants[21]][constants[7]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[7]][constants[0]]
                            + spriteD.cells[Creature.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[7]][constants[1]]
                            + spriteD.cells[Creature.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetY,
                            constants[21], constants[21]);
                    ImageCache2.drawCached(g2d,
                            spriteB.cells[Creature.frameOffsets[constants[21]][constants[0]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[0]][constants[0]]
                            + spriteB.cells[Creature.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[0]][constants[1]]
                            + spriteB.cells[Creature.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetY,
                            constants[21], constants[21]);
                    ImageCache2.drawCached(g2d,
                            spriteC.cells[Creature.frameOffsets[constants[21]][constants[1]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[1]][constants[0]]
                            + spriteC.cells[Creature.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[1]][constants[1]]
                            + spriteC.cells[Creature.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetY,
                            constants[21], constants[21]);
                    ImageCache2.drawCached(g2d,
                            spriteA.cells[Creature.frameOffsets[constants[21]][constants[21]][constants[21]]].imageId,
                            cx + Creature.frameOffsets[constants[21]][constants[21]][constants[0]]
                            + spriteA.cells[Creature.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetX,
                            textY - Creature.frameOffsets[constants[21]][constants[21]][constants[1]]
                            + spriteA.cells[Creature.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetY,
                            constants[21], constants[21]);

                    // Every labelled card shows its label and value under its centre, not only the
                    // selected one.
                    BitmapFont.fontScore.drawText(g2d, labels[i], cx,
                            startY + itemHeight / constants[1] + constants[8], constants[1]);
                    BitmapFont.fontSmall.drawText(g2d,
                            StringTable.classLabel[constants[0]] + ": " + values[i], cx,
                            startY + itemHeight / constants[1] + constants[29], constants[1]);
                    // Descriptions appear only on views wider than constants[10].
                    if (GameView.viewWidth > constants[10]) {
                        BitmapFont.fontSmall.drawText(g2d, descriptions[i], cx,
                                startY + itemHeight / constants[1] + constants[30], constants[1]);
                    }
                }
            }
        }
        // The base scene renders last, so its buttons draw over the cards.
        super.render(g2d);
    }

    /** @return the shared singleton instance. */
    public static MenuScreen getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    // --- Decoder state (initialized once at class-load time) ---------------

    private static String logPrefix;
    /**
     * These fragments, decoded once, are joined into the log lines written by launchSelected and
     * enter.
     */
    private static String logIndexLabel;
    private static String fallbackText;
    private static String logFlagLabel;
    private static String logClassLabel;
    private static String enterLogPrefix;
    private static String enterLogEntryLabel;
    private static String enterLogSelectedLabel;
    /**
     * This is the decoded source text for constants; each group of four characters forms one int.
     */
    private static String encodedTable;
    /**
     * The constructor, input and render code all read this table, so it must be filled before any
     * instance is built.
     */
    private static int[] constants;

    static {
        // initLabelStrings must run first, because initConstants reads the encodedTable it
        // produces.
        initLabelStrings();
        initConstants();
        // The field starts non-null, so enter's log line can append it before any launch.
        selectedLabel = "";
    }

    /**
     * Each field is set from its own byte array through decodeString78.
     */
    private static void initLabelStrings() {
        logPrefix              = decodeString78(new byte[]{});
        logIndexLabel          = decodeString78(new byte[]{});
        fallbackText           = decodeString78(new byte[]{});
        logFlagLabel           = decodeString78(new byte[]{});
        logClassLabel          = decodeString78(new byte[]{});
        enterLogPrefix         = decodeString78(new byte[]{});
        enterLogEntryLabel     = decodeString78(new byte[]{});
        enterLogSelectedLabel  = decodeString78(new byte[]{});
        encodedTable = decodeString78(new byte[]{
                93, 103, -96, -124, 87, -4, 73, -92, 79, -22,
                -51, 9, 16, -116, 41, 124, -115, -73, 80, -107,
                -57, -84, 25, -42, 63, -38, 29, -119, 31, 92,
                25, -127, -6, -57, 0, 107, -88, 92, -23, 6,
                17, -118, 109, -7, -13, -28, -55, 113, 45, 93,
                48, 59, -57, 37, -71, 54, -1, -20, -67, 41,
                -128, 64, -71, 33, 28, 103, -32, -53, 23, 34,
                -119, 102, -118, -23, -43, 25, 80, -61, -84, 104,
                77, 119, -112, 35, 39, -20, 89, 108, 95, 26,
                -35, 73, 32, -100, 89, -35, -6, 70, -123, 106,
                -86, 91, -20, -103, 111, -54, 45, 37, -16, -84,
                9, -87, -19, -41, 112, 11, -121, 76, -7, 27,
                63, -70, 125, -115, -64, 124, -7, -117, -35, -25,
                32, 101, 47, -28
        });
    }

    /**
     * Any trailing characters past a multiple of four are ignored by the integer division.
     */
    private static void initConstants() {
        String src = encodedTable;
        int n = src.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            // The four characters are packed big-endian. For example, the characters 0, 0, 1, 2
            // give 1 << 8 | 2 = 258. A character above 255 would overlap the neighbouring shift.
            constants[i] = (src.charAt(i * 4) << 24)
                         | (src.charAt(i * 4 + 1) << 16)
                         | (src.charAt(i * 4 + 2) << 8)
                         | src.charAt(i * 4 + 3);
        }
    }

    private static String decodeString78(byte[] data) {
        // The last two bytes hold the checksum, not text.
        int length = data.length - 2;                  // 2-byte checksum at the tail
        byte[] key = {};
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with a value derived from its position and with one key byte,
            // then another key byte is subtracted; the result is kept to eight bits.
            out[i] = (byte) (((data[i] & 0xFF) ^ (i * 0x0D & 0xFF)
                            ^ (key[(i * 0x07 + 0x03) & 0x0F] & 0xFF))
                       - (key[i & 0x0F] & 0xFF));
        }
        int actual = 0;
        for (int i = 0; i < length; i++) {
            // The decoded bytes are hashed with a multiply-by-31 hash kept to 16 bits. For
            // example, the bytes 1 and 2 give 1 * 31 + 2 = 33.
            actual = (actual * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the two tail bytes.
        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (actual != stored) {
            // On a checksum mismatch the method returns an empty string rather than partly decoded
            // text.
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8; any exception also yields an empty string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * In pointer mode this button is null.
     */
    public MenuItem secondButton;
    /**
     * On wide pointer views the constructor moves this button away from its default position.
     */
    public MenuItem thirdButton;
}
