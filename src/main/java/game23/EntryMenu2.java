/*
 * Shows a horizontal row of character slots, lets the player pick one by keys or pointer, and
 * opens the chosen slot after a short countdown. The static initializer decodes the log strings
 * and the packed integer table `constants`, and both field initializers and the constructor read
 * that table. The constructor fixes the layout once; `handleInput` moves `selectedIndex` and arms
 * `blinkTimer`, and `onHide` counts that timer down and calls `openSelected`. `openSelected`
 * either sends the chosen name to the server or hands control to `GameScreen2`. `render` draws the
 * slots from the parallel entry arrays, which are indexed by slot.
 */
package game23;

public final class EntryMenu2 extends MenuScreen2 implements Listener {
    private static String encodedConstants;
    /**
     * Integers unpacked from `encodedConstants` by `initConstants`; it must be filled before any
     * instance is built, because field initializers index it.
     */
    private static int[] constants;
    private static String openLogPrefix;
    private static String activateLog;
    private static String sepIndex;
    private static String sepStarted;
    private static String sepOverlay;
    private static String sepFirst;
    private static String sepSelected;
    private static String missingText;
    private static int junkFlag;

    /**
     * Slot under focus. Key input wraps it and pointer input clamps it, and `openSelected` ignores
     * negative values.
     */
    public int selectedIndex;
    private int rowY;
    /**
     * Computed from screen height when the instance is created, so a later screen resize does not
     * change it.
     */
    private int offsetY = GameScreen.screenHeight / constants[1] - constants[1];
    private int startX;
    private int baseX;
    private int itemWidth;
    private int itemHeight;
    private int gapWidth;
    /**
     * `entryNames`, `subtitles`, `entryLevels`, the four `slotIds` arrays and `entryTypes` are
     * parallel arrays indexed by slot. A null name marks an empty slot.
     */
    public String[] entryNames;
    public String[] subtitles;
    public int[] entryLevels;
    public int[] slotIdsA;
    public int[] slotIdsB;
    public int[] slotIdsC;
    public int[] slotIdsD;
    public byte[] entryTypes;
    /**
     * Frames left before the armed selection opens; zero means nothing is pending.
     */
    private int blinkTimer;
    public static String selectedName;
    /**
     * Starts from `constants[0]` and is rewritten in `activate` only when at least one slot has a
     * name.
     */
    public boolean hasEntries = constants[0] != 0;
    private Widget primaryItem;
    private static EntryMenu2 instance;

    /**
     * Each output byte is the input byte XORed with `i*13 & 0xFF` and with one key byte, then
     * reduced by a second key byte, all masked to 8 bits.
     */
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; ++i) {
            int step = i * 13 & 0xFF;
            int keyA = k[i & 0xF] & 0xFF;
            int keyB = k[(i * 7 + 3) & 0xF] & 0xFF;
            int xorVal = (encoded[i] & 0xFF) ^ step ^ keyB;
            decoded[i] = (byte)((xorVal - keyA) & 0xFF);
        }
        // Rolling 16-bit checksum over the decoded bytes; for bytes 65, 66 it gives 65, then
        // 65*31+66 = 2081. It must equal the big-endian value in the last two input bytes,
        // otherwise "" is returned.
        int c = 0;
        for (int j = 0; j < len; ++j) {
            c = (c * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (c != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills the log fragments and the source of `constants`; `encodedConstants` must be set here
     * before `initConstants` reads it.
     */
    private static void initStrings() {
        openLogPrefix = decodeString(new byte[] {});
        sepIndex = decodeString(new byte[] {});
        missingText = decodeString(new byte[] {});
        sepStarted = decodeString(new byte[] {});
        sepOverlay = decodeString(new byte[] {});
        activateLog = decodeString(new byte[] {});
        sepFirst = decodeString(new byte[] {});
        sepSelected = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25, -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28, -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23, 34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35, 73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19, -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28});
    }

    /**
     * Packs every four chars into one int, the first char being the high part. For example, chars
     * 0, 0, 1, 44 give 256+44 = 300. Leftover chars past a multiple of four are dropped.
     */
    private static void initConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static { initStrings(); initConstants(); selectedName = ""; }

    /**
     * Slot selection menu; layout depends on screen size and pointer mode.
     */
    public EntryMenu2() {
        // Layout is computed once, so `getInstance` fixes it to the screen size present on its
        // first call.
        baseX = GameScreen.screenHeight / constants[1] + constants[1];
        itemWidth = constants[2];
        itemHeight = constants[3];
        if (GameScreen.screenWidth < constants[4]) itemWidth = constants[5];
        gapWidth = constants[6];
        // Subtraction binds tighter than the shift, so the width left after `constants[7]` slots
        // is shifted right by `constants[0]`. Gaps between slots are not part of this width.
        startX = GameScreen.screenWidth - constants[7] * itemWidth >> constants[0];
        startX -= constants[8];
        rowY = GameScreen.halfHeight - (itemHeight >> constants[0]) + constants[9];

        // Pointer mode on wider screens: different slot size and spacing.
        if (GameScreen.hasPointerMode && GameScreen.screenWidth > constants[10]) {
            itemWidth = constants[11];
            gapWidth = constants[12];
            itemHeight = constants[13];
            startX = GameScreen.screenWidth - constants[7] * itemWidth >> constants[0];
            startX -= constants[14];
            rowY = GameScreen.halfHeight - (itemHeight >> constants[0]);
            // Below this width: another gap and offset.
            if (GameScreen.screenWidth < constants[15]) {
                gapWidth = constants[16];
                startX = GameScreen.screenWidth - constants[7] * itemWidth >> constants[0];
                startX -= constants[16];
            }
        }

        // The left soft item ends up as `primaryItem`. In pointer mode the top and left items are
        // cleared, so only the right item stays.
        leftItem = null;
        primaryItem = new Widget(EncodedStrings.firstLabel, this, constants[17], null);
        topItem = new Widget("", this, constants[17], null);
        rightItem = new Widget(EncodedStrings.secondLabel, this, constants[18], null);
        leftItem = primaryItem;
        if (GameScreen.hasPointerMode) {
            topItem = null;
            leftItem = null;
        }
        // Pointer mode on wide screens: reposition the right item.
        if (GameScreen.hasPointerMode && GameScreen.screenWidth >= constants[15]) {
            rightItem.posX = GameScreen.screenWidth / constants[1] + constants[19];
            rightItem.posY = GameScreen.screenHeight - constants[20];
        }
    }

    @Override
    public final void activate() {
        // The first-name part checks for null, but the loop below reads `entryNames.length`
        // unguarded, so `entryNames` must be assigned before `activate` is called.
        Engine.log(activateLog + Engine.started + sepOverlay + (GameScreen.currentOverlay != null ? GameScreen.currentOverlay.getClass().getName() : missingText) + sepFirst + (entryNames != null && entryNames.length > 0 ? entryNames[constants[21]] : missingText) + sepSelected + selectedName + "\"");
        TileMap.clearOverlay();
        System.gc();
        super.activate();
        // The loop breaks at the first non-null name. With no named slot, `hasEntries` keeps its
        // earlier value.
        for (int j = constants[21]; j < entryNames.length; ++j) {
            if (entryNames[j] != null) {
                hasEntries = constants[21] != 0;
                break;
            }
        }
        // With named slots present, control passes on to the `GameScreen2` instance.
        if (hasEntries) GameScreen2.getInstance().activate();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // Once started, only clear the input state.
        if (Engine.started) { GameScreen.clearKeyStates(); GameScreen.clearBlockedKeys(); return; }
        // Moves forward by `constants[0]` and wraps to `constants[21]` once the index reaches the
        // slot count.
        if (GameScreen.chunkFlags[constants[16]]) {
            selectedIndex += constants[0];
            if (selectedIndex >= constants[7]) selectedIndex = constants[21];
        }
        if (GameScreen.chunkFlags[constants[22]]) {
            selectedIndex -= constants[0];
            // Moving back below zero wraps to `constants[1]`.
            if (selectedIndex < 0) selectedIndex = constants[1];
        }
        // Pointer over the slot row selects the slot under it.
        if (GameScreen.pointerActive && GameScreen.isPointerWithinBounds(startX, rowY, constants[7] * (itemWidth + gapWidth), itemHeight)) {
            // Slot index comes from the pointer's distance into the row, divided by the slot
            // pitch. For example, startX 20, width 60, gap 10 and pointerX 170 give 150/70 = 2.
            // The result is then clamped into the valid range.
            int slot = (GameScreen.pointerX - startX) / (itemWidth + gapWidth);
            if (slot > constants[1]) slot = constants[1];
            if (slot < 0) slot = constants[21];
            selectedIndex = slot;
        }
        // Inside the row start the activation countdown, outside reset the selection.
        if (GameScreen.blockInput) {
            if(GameScreen.isPointerWithinBounds(startX, rowY, constants[7] * (itemWidth + gapWidth), itemHeight)) {
                blinkTimer = constants[8];
            } else {
                selectedIndex = constants[23];
            }
        }
        // Clearing the key state after each pass means a single press moves the selection only
        // once.
        GameScreen.clearKeyStates();
        GameScreen.clearBlockedKeys();
    }

    @Override
    public final void onHide() {
        // Acts as a per-frame tick. `World.elapsed` grows and wraps back to `constants[24]` once
        // it passes a bound scaled by screen width.
        World.elapsed += constants[0];
        if (World.elapsed > GameScreen.screenWidth * constants[7] + constants[24]) World.elapsed = constants[24];
        StartupGate.autoSelectSlot();
        if (Engine.started) {
            blinkTimer = constants[21];
            return;
        }
        // The decrement runs only while the timer is positive. `openSelected` therefore fires
        // once, on the step that reaches zero, and not again until `handleInput` arms the timer
        // anew.
        if (blinkTimer > 0) {
            blinkTimer -= constants[0];
            if (blinkTimer == 0) {
                if (selectedIndex >= 0) openSelected();
            }
        }
    }

    /**
     * Expects `selectedIndex` to be below `entryNames.length`. Only the log line checks that upper
     * bound, while the lookup after it does not.
     */
    private void openSelected() {
        if (selectedIndex < 0) return;
        Engine.log(openLogPrefix + selectedIndex + sepIndex + (selectedIndex >= 0 && entryNames != null && selectedIndex < entryNames.length ? entryNames[selectedIndex] : missingText) + sepStarted + Engine.started + sepOverlay + (GameScreen.currentOverlay != null ? GameScreen.currentOverlay.getClass().getName() : missingText));
        // A named slot sends its name to the server, shows the alert and starts the idle timer. An
        // empty slot switches to `GameScreen2` instead.
        if (entryNames[selectedIndex] != null) {
            Engine.paused = constants[21] != 0;
            selectedName = entryNames[selectedIndex];
            ServerSender.getInstance().sendPlayerName(entryNames[selectedIndex]);
            GameScreen.showAlertText(EncodedStrings.autoAttackMsg);
            GameScreen.pausedFlag = constants[0] != 0;
            IdleTimer.start();
        } else {
            GameScreen2.getInstance().activate();
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        GameScreen.drawBackground(g);
        // First pass draws every slot frame: a highlight for the selected slot, a focus frame for
        // the others, then a box over either one.
        for (int i = constants[21]; i < constants[7]; ++i) {
            if (selectedIndex == i) WidgetRenderer.drawHighlight(startX + i * (itemWidth + gapWidth), rowY, itemWidth, itemHeight, g);
            else WidgetRenderer.drawFocusFrame(startX + i * (itemWidth + gapWidth), rowY, itemWidth, itemHeight, g);
            WidgetRenderer.drawBox(startX + i * (itemWidth + gapWidth), rowY, itemWidth, itemHeight, g);
        }
        // Second pass draws portraits and text only for slots that have a name.
        for (int i = constants[21]; i < constants[7]; ++i) {
            if (entryNames[i] != null) {
                Board classBoard = World.boards[slotIdsA[i]];
                Board raceBoard = World.boards[slotIdsB[i]];
                Board genderBoard = World.boards[slotIdsC[i]];
                Board faceBoard = World.boards[slotIdsD[i]];
                // Fall back to the entry type's sprite when cells are missing or not loaded.
                if (classBoard.cells == null || classBoard.cells.length < constants[25]) {
                    classBoard = Unit.getBoard(entryTypes[i]);
                } else {
                    for (int j = constants[21]; j < classBoard.cells.length; ++j) {
                        if (classBoard.cells[j] == null || !FrameCache.isFrameReady(classBoard.cells[j].frame)) {
                            classBoard = Unit.getBoard(entryTypes[i]);
                            break;
                        }
                    }
                }
                // Horizontal anchor inside the slot, used for both the portrait layers and the
                // centred text.
                int cx = startX + i * (itemWidth + gapWidth) + itemWidth / constants[1];
                if (GameScreen.hasPointerMode) {
                    int cy = rowY + itemHeight / constants[1] - constants[8];
                    // Layers are drawn face, race, gender, then class, so later layers overdraw
                    // earlier ones. Each `frameTable` entry gives the cell index, an x offset that
                    // is added and a y offset that is subtracted, plus the cell's own shift.
                    FrameCache.drawFrame(g, faceBoard.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[7]][constants[0]] + faceBoard.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[7]][constants[1]] + faceBoard.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].shiftY, constants[21], constants[21]);
                    FrameCache.drawFrame(g, raceBoard.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[0]][constants[0]] + raceBoard.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[0]][constants[1]] + raceBoard.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].shiftY, constants[21], constants[21]);
                    FrameCache.drawFrame(g, genderBoard.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[1]][constants[0]] + genderBoard.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[1]][constants[1]] + genderBoard.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].shiftY, constants[21], constants[21]);
                    FrameCache.drawFrame(g, classBoard.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[21]][constants[0]] + classBoard.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[21]][constants[1]] + classBoard.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].shiftY, constants[21], constants[21]);
                    BitmapFont.fontO.drawString(g, entryNames[i], cx, rowY + itemHeight / constants[1] + constants[8], constants[1]);
                    BitmapFont.fontF.drawString(g, EncodedStrings.labels[constants[0]] + ": " + entryLevels[i], cx, rowY + itemHeight / constants[1] + constants[29], constants[1]);
                    // The subtitle line appears only on screens wider than `constants[10]`.
                    if (GameScreen.screenWidth > constants[10]) {
                        BitmapFont.fontF.drawString(g, subtitles[i], cx, rowY + itemHeight / constants[1] + constants[30], constants[1]);
                    }
                } else {
                    int cy = rowY + itemHeight / constants[1] + constants[26];
                    FrameCache.drawFrame(g, faceBoard.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[7]][constants[0]] + faceBoard.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[7]][constants[1]] + faceBoard.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].shiftY, constants[21], constants[21]);
                    FrameCache.drawFrame(g, raceBoard.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[0]][constants[0]] + raceBoard.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[0]][constants[1]] + raceBoard.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].shiftY, constants[21], constants[21]);
                    FrameCache.drawFrame(g, genderBoard.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[1]][constants[0]] + genderBoard.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[1]][constants[1]] + genderBoard.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].shiftY, constants[21], constants[21]);
                    FrameCache.drawFrame(g, classBoard.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].frame, cx + Unit.frameTable[constants[21]][constants[21]][constants[0]] + classBoard.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].shiftX, cy - Unit.frameTable[constants[21]][constants[21]][constants[1]] + classBoard.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].shiftY, constants[21], constants[21]);
                    // Without pointer mode, the details of the selected slot alone are printed
                    // above the row, centred on the screen.
                    if (selectedIndex == i) {
                        BitmapFont.fontO.drawString(g, EncodedStrings.labels[constants[21]] + ": " + entryNames[i], GameScreen.halfWidth, rowY - constants[27], constants[1]);
                        BitmapFont.fontF.drawString(g, EncodedStrings.labels[constants[0]] + ": " + entryLevels[i], GameScreen.halfWidth, rowY - constants[28], constants[1], BitmapFont.fontB);
                        BitmapFont.fontF.drawString(g, subtitles[i], GameScreen.halfWidth, rowY - constants[26], constants[1], BitmapFont.fontB);
                    }
                }
            }
        }
        // Drawn last, so the menu's own items appear over the slots.
        super.render(g);
    }

    @Override
    public final void accept(int action, Object data) {
        // Action 1001 shuts down the server connection and pauses the game screen, and action 1000
        // opens the selected slot. Other actions are ignored.
        switch (action) {
            case 1001:
                ServerConnection.getInstance().shutdown();
                GameScreen.instance.setPaused();
                break;
            case 1000:
                openSelected();
                break;
        }
    }

    /**
     * Built on the first call and reused afterwards, so its selection and timer state carry over
     * between activations.
     */
    public static EntryMenu2 getInstance() {
        if (instance == null) instance = new EntryMenu2();
        return instance;
    }
}
