/*
 * Shows a row of save-slot cells, lets the player move a selection with keys or the pointer, and
 * then either loads the chosen used slot or opens the maze screen for an empty one. A static
 * initializer turns one packed byte table into log strings and an int table, and every layout
 * size, index and timer step below is read from that table. The constructor derives cell geometry
 * and buttons from the GameView sizes, and activate, onShow, handleInput, accept and paint are the
 * screen callbacks. A touch inside the row arms loadDelay in handleInput, and onShow counts it
 * down each tick until loadSelected runs.
 */
package game12;

/**
 * Row of save slots. Each used slot shows its name, level and date text along with
 * the character drawn from layered sprites.
 * Selecting a used slot loads it; selecting an empty slot opens the maze screen.
 */
public final class SlotSelectScreen extends MenuScreen3 implements IndexedConsumer {

    /**
     * Single shared screen, created on the first getInstance call and reused after that.
     */
    private static SlotSelectScreen instance;

    /**
     * Highlighted cell; a negative value means no selection, and loadSelected then does nothing.
     */
    public int selectedIndex;

    /**
     * Ticks left before onShow calls loadSelected; it is counted down only while positive and is
     * reset to constants[21] while a session is running.
     */
    private int loadDelay;

    /**
     * A null entry marks an empty slot. paint reads indexes up to constants[7] - 1 of this and the
     * parallel arrays below, so each needs at least that many entries.
     */
    public String[] slotNames;

    public String[] slotDates;

    public int[] slotLevels;

    /**
     * Per-slot value passed to Actor.getTemplate when the slot's front board can't be drawn.
     */
    public byte[] slotKinds;

    private int centerX;

    private int titleY;

    /**
     * Filled by initConstants in the static block, so it is ready before any constructor reads it.
     */
    private static int[] constants;

    private static String encodedConstants;

    /**
     * This and the following strings are fragments joined into the log messages built in activate
     * and loadSelected.
     */
    private static String loadLogStart;

    private static String loadLogAfterIndex;

    private static String logPlaceholder;

    private static String loadLogAfterName;

    private static String logAfterRunning;

    private static String activateLogStart;

    private static String activateLogAfterScreen;

    private static String activateLogBeforeName;

    private MenuItem firstItem;

    /**
     * Name of the last slot loaded; it is static, so it outlives any one instance, and it starts
     * empty.
     */
    public static String selectedName;

    /**
     * Cell i spans originX + i * (cellWidth + cellGap) across, with originY as its top edge, in
     * every hit test and draw call.
     */
    private int cellWidth;

    private int cellHeight;

    private int cellGap;

    private int originX;

    private int originY;

    /**
     * Per-slot indexes into World.boards for the four sprite layers that paint stacks into one
     * character.
     */
    public int[] frontSpriteIds;

    public int[] middleSpriteIds;

    public int[] backSpriteIds;

    public int[] shadowSpriteIds;

    public boolean anySaved;

    static {
        // decodeStrings has to run first, because initConstants reads encodedConstants.
        decodeStrings();
        initConstants();
        selectedName = "";
    }

    public static SlotSelectScreen getInstance() {
        if (instance == null) {
            instance = new SlotSelectScreen();
        }
        return instance;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data) {
        // The two trailing bytes are left out of the payload. Each plain byte is the data byte
        // XORed with i * 13 and one key byte, minus a second key byte, kept to 8 bits.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Rolling hash, times 31 per byte and masked to 16 bits. For plain bytes 65 and 66 it
        // gives 65, then 65 * 31 + 66 = 2081, which must equal the big-endian pair 0x08, 0x21.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A checksum mismatch or failed UTF-8 conversion leaves the field as an empty string, not
     * null.
     */
    private static void decodeStrings() {
        loadLogStart = decode(new byte[]{});
        loadLogAfterIndex = decode(new byte[]{});
        logPlaceholder = decode(new byte[]{});
        loadLogAfterName = decode(new byte[]{});
        logAfterRunning = decode(new byte[]{});
        activateLogStart = decode(new byte[]{});
        activateLogAfterScreen = decode(new byte[]{});
        activateLogBeforeName = decode(new byte[]{});
        encodedConstants = decode(new byte[]{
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
                32, 101, 47, -28});
    }

    // Each constant is packed big-endian into four chars of the decoded string.
    private static void initConstants() {
        String encoded = encodedConstants;
        // Leftover chars past the last full group of four are ignored. The chars 0, 0, 1 and 44
        // give 256 + 44 = 300.
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Reads GameView sizes, so the view must be measured before the first getInstance call.
     */
    public SlotSelectScreen() {
        anySaved = (constants[0] != 0);
        titleY = GameView.screenHeight / constants[1] - constants[1];
        centerX = GameView.screenHeight / constants[1] + constants[1];
        cellWidth = constants[2];
        cellHeight = constants[3];
        if (GameView.screenWidth < constants[4]) {
            cellWidth = constants[5];
        }
        cellGap = constants[6];
        // Subtracts the width of constants[7] cells, gaps not counted, from the screen width,
        // shifts the rest right by constants[0] and then moves left by constants[8].
        originX = ((GameView.screenWidth - constants[7] * cellWidth) >> constants[0]) - constants[8];
        originY = GameView.halfHeight - (cellHeight >> constants[0]) + constants[9];
        // On wider compact screens all four geometry values are replaced; narrower ones among them
        // also take constants[16] as both gap and left shift.
        if (GameView.compactLayout && GameView.screenWidth > constants[10]) {
            cellWidth = constants[11];
            cellGap = constants[12];
            cellHeight = constants[13];
            originX = ((GameView.screenWidth - constants[7] * cellWidth) >> constants[0]) - constants[14];
            originY = GameView.halfHeight - (cellHeight >> constants[0]);
            if (GameView.screenWidth < constants[15]) {
                cellGap = constants[16];
                originX = ((GameView.screenWidth - constants[7] * cellWidth) >> constants[0]) - constants[16];
            }
        }
        // Compact layout drops the first and second buttons, so only the back button remains, and
        // on wider compact screens that button is moved near the bottom.
        secondButton = null;
        firstItem = new MenuItem(StringConstants.loadLabel, this, constants[17], null);
        firstButton = new MenuItem("", this, constants[17], null);
        thirdButton = new MenuItem(StringConstants.backLabel, this, constants[18], null);
        secondButton = firstItem;
        if (GameView.compactLayout) {
            firstButton = null;
            secondButton = null;
        }
        if (GameView.compactLayout && GameView.screenWidth >= constants[15]) {
            thirdButton.posX = GameView.screenWidth / constants[1] + constants[19];
            thirdButton.posY = GameView.screenHeight - constants[20];
        }
    }

    @Override
    public final void activate() {
        // Logs the state, releases the asset buffer and requests garbage collection before the
        // base activation. slotNames must be non-null here, because the loop below reads its
        // length unguarded.
        GameSession.reportMessage(activateLogStart + GameSession.running + logAfterRunning + (GameView.currentScreen != null ? GameView.currentScreen.getClass().getName() : logPlaceholder) + activateLogAfterScreen + (slotNames != null && slotNames.length > 0 ? slotNames[constants[21]] : logPlaceholder) + activateLogBeforeName + selectedName + "\"");
        AssetTable.releaseBuffer();
        System.gc();
        super.activate();
        // Stops at the first used slot and sets anySaved from constants[21]. If anySaved is then
        // true, the maze screen is opened at once.
        for (int i = constants[21]; i < slotNames.length; i++) {
            if (slotNames[i] != null) {
                anySaved = (constants[21] != 0);
                break;
            }
        }
        if (anySaved) {
            MazeScreen.getInstance().activate();
        }
    }

    @Override
    public final void onShow() {
        // Advances World.animTime by constants[0] per tick and wraps it back to constants[24] once
        // it passes screenWidth * constants[7] + constants[24].
        if ((World.animTime += constants[0]) > GameView.screenWidth * constants[7] + constants[24]) {
            World.animTime = constants[24];
        }
        AutoPlay.selectFirstFreeSlot();
        // While a session is running, any pending load is cancelled.
        if (GameSession.running) {
            loadDelay = constants[21];
            return;
        }
        if (loadDelay > 0) {
            loadDelay -= constants[0];
            // The load fires only on the tick where the countdown lands exactly on zero, and only
            // with a selection.
            if (loadDelay == 0 && selectedIndex >= 0) {
                loadSelected();
            }
        }
    }

    @Override
    public final void accept(int index, Object item) {
        // Id 1000 loads the selection, and 1001 shuts down the network connection and asks the
        // view to reset. Any other id is ignored.
        switch (index) {
            case 1000:
                loadSelected();
                break;
            case 1001:
                NetworkConnection.getInstance().shutdown();
                GameView.instance.requestReset();
                break;
        }
    }

    private void loadSelected() {
        if (selectedIndex < 0) {
            return;
        }
        GameSession.reportMessage(loadLogStart + selectedIndex + loadLogAfterIndex + (selectedIndex >= 0 && slotNames != null && selectedIndex < slotNames.length ? slotNames[selectedIndex] : logPlaceholder) + loadLogAfterName + GameSession.running + logAfterRunning + (GameView.currentScreen != null ? GameView.currentScreen.getClass().getName() : logPlaceholder));
        // A used slot stops the session flag, remembers the name, sends the selection through
        // NetSender, shows the info message and starts the load transition. An empty slot opens
        // the maze screen.
        if (slotNames[selectedIndex] != null) {
            GameSession.stopped = (constants[21] != 0);
            selectedName = slotNames[selectedIndex];
            NetSender.getInstance().selectSlot(slotNames[selectedIndex]);
            GameView.showInfoScreen(StringConstants.loadedMessage);
            GameView.suspended = (constants[0] != 0);
            LoadTransition.start();
        } else {
            MazeScreen.getInstance().activate();
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // Input that arrives while a session runs is discarded, so it can't change the selection
        // mid-load.
        if (GameSession.running) {
            GameView.clearTouchFlags();
            GameView.clearKeyStates();
            return;
        }
        // Stepping forward past constants[7] - 1 wraps to constants[21], and stepping back below
        // zero wraps to constants[1].
        if (GameView.keyHeld[constants[16]]) {
            selectedIndex += constants[0];
            if (selectedIndex >= constants[7]) {
                selectedIndex = constants[21];
            }
        }
        if (GameView.keyHeld[constants[22]]) {
            selectedIndex -= constants[0];
            if (selectedIndex < 0) {
                selectedIndex = constants[1];
            }
        }
        // The hit box includes each trailing gap, so a pointer in a gap picks the cell on its
        // left. With originX 10, cellWidth 60 and cellGap 4, pointerX 140 gives 130 / 64 = 2.
        if (GameView.pointerDown && GameView.isPointerInBounds(originX, originY, constants[7] * (cellWidth + cellGap), cellHeight)) {
            int cell = (GameView.pointerX - originX) / (cellWidth + cellGap);
            // The result is clamped to the range constants[21] to constants[1].
            if (cell > constants[1]) {
                cell = constants[1];
            }
            if (cell < 0) {
                cell = constants[21];
            }
            selectedIndex = cell;
        }
        // A touch inside the row arms a delayed load of constants[8] ticks, which onShow counts
        // down. A touch outside the row sets the selection to constants[23].
        if (GameView.touchDown) {
            if (GameView.isPointerInBounds(originX, originY, constants[7] * (cellWidth + cellGap), cellHeight)) {
                loadDelay = constants[8];
            } else {
                selectedIndex = constants[23];
            }
        }
        // Flags are cleared after each pass, so one press is handled once.
        GameView.clearTouchFlags();
        GameView.clearKeyStates();
    }

    @Override
    public final void paint(ScaledGraphics g) {
        // The first pass draws every cell's background, highlighted for the selection, and its
        // frame. The second pass draws characters only for used slots.
        GameView.paintBackground(g);
        for (int i = constants[21]; i < constants[7]; i++) {
            if (selectedIndex == i) {
                PanelRenderer.drawCell(originX + i * (cellWidth + cellGap), originY, cellWidth, cellHeight, g);
            } else {
                PanelRenderer.fillBackground(originX + i * (cellWidth + cellGap), originY, cellWidth, cellHeight, g);
            }
            PanelRenderer.drawFrame(originX + i * (cellWidth + cellGap), originY, cellWidth, cellHeight, g);
        }
        for (int i = constants[21]; i < constants[7]; i++) {
            if (slotNames[i] != null) {
                Board boardFront = World.boards[frontSpriteIds[i]];
                Board boardMiddle = World.boards[middleSpriteIds[i]];
                Board boardBack = World.boards[backSpriteIds[i]];
                Board boardShadow = World.boards[shadowSpriteIds[i]];
                // The front board falls back to the slot kind's template when its frames are missing or not loaded.
                if (boardFront.cells == null || boardFront.cells.length < constants[25]) {
                    Actor.getLocalPlayer();
                    boardFront = Actor.getTemplate(slotKinds[i]);
                } else {
                    // Every front cell must be non-null and have a ready sprite frame, or the
                    // whole front layer switches to the template.
                    for (int k = constants[21]; k < boardFront.cells.length; k++) {
                        if (boardFront.cells[k] == null || !SpriteCache.isFrameReady(boardFront.cells[k].spriteId)) {
                            Actor.getLocalPlayer();
                            boardFront = Actor.getTemplate(slotKinds[i]);
                            break;
                        }
                    }
                }
                // Horizontal centre of cell i: its left edge plus cellWidth / constants[1].
                int centre = originX + i * (cellWidth + cellGap) + cellWidth / constants[1];
                if (!GameView.compactLayout) {
                    // Layers are drawn shadow, middle, back, front, each over the one before. Each
                    // x is centre + frameLayout x + cell offsetX, and each y is personY -
                    // frameLayout y + cell offsetY.
                    int personY = originY + cellHeight / constants[1] + constants[26];
                    SpriteCache.drawSprite(g, boardShadow.cells[Actor.frameLayout[constants[21]][constants[7]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[7]][constants[0]] + boardShadow.cells[Actor.frameLayout[constants[21]][constants[7]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[7]][constants[1]] + boardShadow.cells[Actor.frameLayout[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
                    SpriteCache.drawSprite(g, boardMiddle.cells[Actor.frameLayout[constants[21]][constants[0]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[0]][constants[0]] + boardMiddle.cells[Actor.frameLayout[constants[21]][constants[0]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[0]][constants[1]] + boardMiddle.cells[Actor.frameLayout[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
                    SpriteCache.drawSprite(g, boardBack.cells[Actor.frameLayout[constants[21]][constants[1]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[1]][constants[0]] + boardBack.cells[Actor.frameLayout[constants[21]][constants[1]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[1]][constants[1]] + boardBack.cells[Actor.frameLayout[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
                    SpriteCache.drawSprite(g, boardFront.cells[Actor.frameLayout[constants[21]][constants[21]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[21]][constants[0]] + boardFront.cells[Actor.frameLayout[constants[21]][constants[21]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[21]][constants[1]] + boardFront.cells[Actor.frameLayout[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
                    // The full layout shows name, level and date only for the selected slot,
                    // centred on halfWidth above the row.
                    if (selectedIndex == i) {
                        BitmapFont.fontWide.drawString(g, StringConstants.fieldLabels[constants[21]] + ": " + slotNames[i], GameView.halfWidth, originY - constants[27], constants[1]);
                        BitmapFont.fontHeader.drawStringWithFont(g, StringConstants.fieldLabels[constants[0]] + ": " + slotLevels[i], GameView.halfWidth, originY - constants[28], constants[1], BitmapFont.fontMedium);
                        BitmapFont.fontHeader.drawStringWithFont(g, slotDates[i], GameView.halfWidth, originY - constants[26], constants[1], BitmapFont.fontMedium);
                    }
                } else {
                    // The compact layout writes the name and level under every used character, and
                    // the date only when screenWidth > constants[10].
                    int personY = originY + cellHeight / constants[1] - constants[8];
                    SpriteCache.drawSprite(g, boardShadow.cells[Actor.frameLayout[constants[21]][constants[7]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[7]][constants[0]] + boardShadow.cells[Actor.frameLayout[constants[21]][constants[7]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[7]][constants[1]] + boardShadow.cells[Actor.frameLayout[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
                    SpriteCache.drawSprite(g, boardMiddle.cells[Actor.frameLayout[constants[21]][constants[0]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[0]][constants[0]] + boardMiddle.cells[Actor.frameLayout[constants[21]][constants[0]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[0]][constants[1]] + boardMiddle.cells[Actor.frameLayout[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
                    SpriteCache.drawSprite(g, boardBack.cells[Actor.frameLayout[constants[21]][constants[1]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[1]][constants[0]] + boardBack.cells[Actor.frameLayout[constants[21]][constants[1]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[1]][constants[1]] + boardBack.cells[Actor.frameLayout[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
                    SpriteCache.drawSprite(g, boardFront.cells[Actor.frameLayout[constants[21]][constants[21]][constants[21]]].spriteId, centre + Actor.frameLayout[constants[21]][constants[21]][constants[0]] + boardFront.cells[Actor.frameLayout[constants[21]][constants[21]][constants[21]]].offsetX, personY - Actor.frameLayout[constants[21]][constants[21]][constants[1]] + boardFront.cells[Actor.frameLayout[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
                    BitmapFont.fontWide.drawString(g, slotNames[i], centre, originY + cellHeight / constants[1] + constants[8], constants[1]);
                    BitmapFont.fontHeader.drawString(g, StringConstants.fieldLabels[constants[0]] + ": " + slotLevels[i], centre, originY + cellHeight / constants[1] + constants[29], constants[1]);
                    if (GameView.screenWidth > constants[10]) {
                        BitmapFont.fontHeader.drawString(g, slotDates[i], centre, originY + cellHeight / constants[1] + constants[30], constants[1]);
                    }
                }
            }
        }
        // Drawn last, so the menu buttons sit on top of the cells.
        super.paint(g);
    }
}
