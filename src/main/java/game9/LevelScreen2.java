/*
 * Provides a level-selection menu that lays out a row of slot boxes sized from the screen
 * dimensions, draws each filled slot as a four-layer tile icon with its name, number and hint, and
 * moves a selection with keys or the pointer. Per-slot data lives in parallel arrays indexed by
 * slot (levelNames, levelNumbers, hints, tileIdx1-4, levelTileIds), which must be filled before
 * render runs. Choosing a filled slot records currentLevel, sends its name through PacketSender
 * and shows a status message; choosing an empty slot opens LevelScreen instead. Selection comes
 * either from invoke event 1000 or from a countdown that a pointer press starts and onHide ticks
 * down. The static initializer builds the strings and constants table before any instance exists,
 * and the field initializers and constructor depend on that.
 */
package game9;

public final class LevelScreen2 extends GameMenu implements Callback {
    /**
     * Set by selectLevel to the chosen slot's name and included in the activate log line.
     */
    public static String currentLevel;
    private static LevelScreen2 instance;
    /**
     * Each of the four tileIdx arrays indexes World.boards for one icon layer; render pairs
     * tileIdx3 with box2 and tileIdx2 with box3.
     */
    public int[] tileIdx1;
    public int[] tileIdx2;
    public int[] tileIdx3;
    public int[] tileIdx4;
    public int[] levelNumbers;
    public String[] levelNames;
    public String[] hints;
    /**
     * Per-slot frame-set id that render passes to Unit.getFrameSet when the first layer's board is
     * not usable.
     */
    public byte[] levelTileIds;
    /**
     * A negative value means nothing is selected, and selectLevel then does nothing.
     */
    public int selectedIndex;
    /**
     * Safe to read constants here because the static block has already run by the time any
     * instance field is initialized.
     */
    public boolean hasEntries = constants[0] != 0;
    private int itemWidth;
    private int itemHeight;
    private int itemGap;
    private int originX;
    private int originY;
    private MenuItem mainPanel;
    /**
     * Number of onHide calls left before an automatic selectLevel; zero means no pending
     * selection.
     */
    private int countdown;
    private int marginLeft;
    private int marginBottom = MainCanvas.screenHeight / constants[1] - constants[1];

    static {
        // initStrings must run first because initConstants parses the constantsData it decodes.
        initStrings();
        initConstants();
        currentLevel = "";
    }

    public LevelScreen2() {
        // Constructor computes the slot layout in three tiers: a default size, a narrower width
        // for small screens, and a separate size, gap and origin for touch screens above a width
        // threshold.
        marginLeft = MainCanvas.screenHeight / constants[1] + constants[1];
        int idx = constants[2];
        itemWidth = idx;
        idx = constants[3];
        itemHeight = idx;
        if (MainCanvas.screenWidth < constants[4]) {
            idx = constants[5];
            itemWidth = idx;
        }
        idx = constants[6];
        itemGap = idx;
        // Centers the row horizontally: the free width beyond constants[7] slot widths is shifted
        // right by constants[0] and then nudged left by a fixed offset; gaps are not part of this
        // subtraction.
        idx = (MainCanvas.screenWidth - constants[7] * itemWidth >> constants[0]) - constants[8];
        originX = idx;
        // Centers the slot boxes vertically around the screen's half height, plus an offset on the
        // default layout only.
        idx = MainCanvas.halfHeight - (itemHeight >> constants[0]) + constants[9];
        originY = idx;
        if (MainCanvas.touchSupported && MainCanvas.screenWidth > constants[10]) {
            idx = constants[11];
            itemWidth = idx;
            idx = constants[12];
            itemGap = idx;
            idx = constants[13];
            itemHeight = idx;
            idx = (MainCanvas.screenWidth - constants[7] * itemWidth >> constants[0]) - constants[14];
            originX = idx;
            idx = MainCanvas.halfHeight - (itemHeight >> constants[0]);
            originY = idx;
            // Narrower touch screens in that range get a different gap and origin offset, while
            // the touch slot width is kept.
            if (MainCanvas.screenWidth < constants[15]) {
                idx = constants[16];
                itemGap = idx;
                idx = (MainCanvas.screenWidth - constants[7] * itemWidth >> constants[0]) - constants[16];
                originX = idx;
            }
        }
        downTarget = null;
        // mainPanel and the blank up item both fire callback event constants[17], and the back
        // item fires constants[18], all handled by invoke.
        mainPanel = new MenuItem(StringTable.startText, this, constants[17], null);
        MenuItem item = new MenuItem("", this, constants[17], null);
        upTarget = item;
        item = new MenuItem(StringTable.backText, this, constants[18], null);
        rightTarget = item;
        downTarget = mainPanel;
        // Touch screens drop the up and down targets, so only the back item remains as a menu
        // item.
        if (MainCanvas.touchSupported) {
            downTarget = null;
            upTarget = null;
        }
        if (MainCanvas.touchSupported && MainCanvas.screenWidth >= constants[15]) {
            // On wide touch screens the back item moves to a fixed offset from the horizontal
            // center and near the bottom edge.
            idx = (MainCanvas.screenWidth / constants[1] + constants[19]);
            rightTarget.posX = idx;
            idx = MainCanvas.screenHeight - constants[20];
            rightTarget.posY = idx;
        }
    }

    @Override
    public void render(ScaledGraphics g) {
        MainCanvas.paintGameScreen(g);
        // First pass draws every slot box, including empty ones; the selected slot gets a
        // highlight fill instead of the border fill, and a frame goes on top of either.
        for (int i = constants[21]; i < constants[7]; i++) {
            if (selectedIndex == i) {
                BoxRenderer.fillSelectRect(originX + i * (itemWidth + itemGap),
                        originY, itemWidth, itemHeight, g);
            } else {
                BoxRenderer.fillBorderRect(originX + i * (itemWidth + itemGap),
                        originY, itemWidth, itemHeight, g);
            }
            BoxRenderer.drawFramedBox(originX + i * (itemWidth + itemGap),
                    originY, itemWidth, itemHeight, g);
        }
        // Second pass draws icons and text only for slots with a non-null name, so empty slots
        // show just their boxes.
        for (int i = constants[21]; i < constants[7]; i++) {
            if (levelNames[i] != null) {
                Board box1 = World.boards[tileIdx1[i]];
                Board box2 = World.boards[tileIdx3[i]];
                Board box3 = World.boards[tileIdx2[i]];
                Board box4 = World.boards[tileIdx4[i]];
                // Only the first layer is checked: if its board has no cells, fewer than
                // constants[25] cells, or any null or not-ready tile, the slot's default frame set
                // from Unit replaces it.
                if (box1.cells == null || box1.cells.length < constants[25]) {
                    Unit dr = Unit.getInstance();
                    box1 = dr.getFrameSet(levelTileIds[i]);
                } else {
                    // fall back to the default frame set if any tile is missing or not loaded
                    for (int j = constants[21]; j < box1.cells.length; j++) {
                        if (box1.cells[j] == null || !TileSheet2.isTileReady(box1.cells[j].tileId)) {
                            Unit dr = Unit.getInstance();
                            box1 = dr.getFrameSet(levelTileIds[i]);
                            break;
                        }
                    }
                }
                int spriteX = originX + i * (itemWidth + itemGap);
                int centerX = spriteX + itemWidth / constants[1];
                // Zoom argument passed to every icon tile drawn below.
                int iconZoom = constants[21];
                // Non-touch layout draws the icon inside the box and shows text only for the
                // selected slot, centered on screen above the row.
                if (!MainCanvas.touchSupported) {
                    int labelY = originY + itemHeight / constants[1] + constants[26];
                    // Layers are drawn in the order box4, box2, box3, box1, so later ones cover
                    // earlier ones; each tile's position is the slot center plus the offsets from
                    // Unit.frameTable for that layer plus the cell's own offsets, with the
                    // frameTable y offset subtracted.
                    TileSheet2.drawTileAt(g, box4.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[7]][constants[0]] + box4.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[7]][constants[1]] + box4.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], iconZoom);
                    TileSheet2.drawTileAt(g, box2.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[0]][constants[0]] + box2.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[0]][constants[1]] + box2.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], iconZoom);
                    TileSheet2.drawTileAt(g, box3.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[1]][constants[0]] + box3.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[1]][constants[1]] + box3.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], iconZoom);
                    TileSheet2.drawTileAt(g, box1.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[21]][constants[0]] + box1.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[21]][constants[1]] + box1.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], iconZoom);
                    if (selectedIndex == i) {
                        BitmapFont.fontNumeric.drawText(g, StringTable.labels[constants[21]] + ": " + levelNames[i], MainCanvas.halfWidth, originY - constants[27], constants[1]);
                        BitmapFont.fontBold.drawOutlinedText(g, StringTable.labels[constants[0]] + ": " + levelNumbers[i], MainCanvas.halfWidth, originY - constants[28], constants[1], BitmapFont.fontSmall);
                        BitmapFont.fontBold.drawOutlinedText(g, hints[i], MainCanvas.halfWidth, originY - constants[26], constants[1], BitmapFont.fontSmall);
                    }
                } else {
                    // Touch layout places the icon higher in the box and writes each slot's own
                    // name, number and hint under its icon.
                    int labelY = originY + itemHeight / constants[1] - constants[8];
                    TileSheet2.drawTileAt(g, box4.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[7]][constants[0]] + box4.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[7]][constants[1]] + box4.cells[Unit.frameTable[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], iconZoom);
                    TileSheet2.drawTileAt(g, box2.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[0]][constants[0]] + box2.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[0]][constants[1]] + box2.cells[Unit.frameTable[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], iconZoom);
                    TileSheet2.drawTileAt(g, box3.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[1]][constants[0]] + box3.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[1]][constants[1]] + box3.cells[Unit.frameTable[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], iconZoom);
                    TileSheet2.drawTileAt(g, box1.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].tileId, centerX + Unit.frameTable[constants[21]][constants[21]][constants[0]] + box1.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetX, labelY - Unit.frameTable[constants[21]][constants[21]][constants[1]] + box1.cells[Unit.frameTable[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], iconZoom);
                    int labelX = originX + i * (itemWidth + itemGap) + itemWidth / constants[1];
                    BitmapFont.fontNumeric.drawText(g, levelNames[i], labelX, originY + itemHeight / constants[1] + constants[8], constants[1]);
                    BitmapFont.fontBold.drawText(g, StringTable.labels[constants[0]] + ": " + levelNumbers[i], labelX, originY + itemHeight / constants[1] + constants[29], constants[1]);
                    // The hint line appears only above a screen-width threshold, presumably
                    // because narrow slots leave no room for it.
                    if (MainCanvas.screenWidth > constants[10]) {
                        BitmapFont.fontBold.drawText(g, hints[i], labelX, originY + itemHeight / constants[1] + constants[30], constants[1]);
                    }
                }
            }
        }
        // Menu items are drawn last so they sit on top of the slots.
        super.render(g);
    }

    @Override
    public void activate() {
        // Builds a diagnostic line through GameRuntime.noOp; the conditional picks guard against a
        // null dialog and a null or empty levelNames.
        GameRuntime.noOp(new StringBuilder(exitPrefix).append(GameRuntime.started).append(classLabel).append(MainCanvas.activeDialog != null ? MainCanvas.activeDialog.getClass().getName() : fallbackText).append(exitSeparator).append(levelNames != null && levelNames.length > 0 ? levelNames[constants[21]] : fallbackText).append(exitSuffix).append(currentLevel).append("\"").toString());
        // Releases the map stage and requests garbage collection before the menu activates.
        TileMap.releaseStage();
        System.gc();
        super.activate();
        // levelNames must already be set here, because its length is read without a null check;
        // the scan stops at the first filled slot.
        for (int i = constants[21]; i < levelNames.length; i++) {
            if (levelNames[i] != null) {
                hasEntries = constants[21] != 0;
                break;
            }
        }
        // When hasEntries is true, LevelScreen is activated in place of this screen.
        if (hasEntries) {
            LevelScreen ls = LevelScreen.getInstance();
            ls.activate();
        }
    }

    @Override
    public void handleInput() {
        super.handleInput();
        // While GameRuntime.started is set, all input is flushed without changing the selection.
        if (GameRuntime.started) {
            MainCanvas.clearSpriteFlagsAll();
            MainCanvas.clearKeyQueue();
        } else {
            // Key constants[16] moves right and wraps from the last slot to the first; key
            // constants[22] moves left and wraps to index constants[1].
            if (MainCanvas.keyStates[constants[16]]) {
                selectedIndex += constants[0];
                if (selectedIndex >= constants[7]) {
                    selectedIndex = constants[21];
                }
            }
            if (MainCanvas.keyStates[constants[22]]) {
                selectedIndex -= constants[0];
                if (selectedIndex < 0) {
                    selectedIndex = constants[1];
                }
            }
            if (MainCanvas.pointerActive && MainCanvas.isPointerInside(originX, originY, constants[7] * (itemWidth + itemGap), itemHeight)) {
                // Maps the pointer x to a slot by integer division: with originX 20 and itemWidth
                // plus itemGap 50, pointerX 125 gives (125 - 20) / 50 = 2; the result is then
                // clamped into the slot range.
                int touched = (MainCanvas.pointerX - originX) / (itemWidth + itemGap);
                if (touched > constants[1]) {
                    touched = constants[1];
                }
                if (touched < 0) {
                    touched = constants[21];
                }
                selectedIndex = touched;
            }
            // A press inside the row starts the countdown that onHide turns into a selection; a
            // press outside sets selectedIndex to constants[23].
            if (MainCanvas.pointerDown) {
                if (MainCanvas.isPointerInside(originX, originY, constants[7] * (itemWidth + itemGap), itemHeight)) {
                    countdown = constants[8];
                } else {
                    selectedIndex = constants[23];
                }
            }
            // Flags and queued keys are cleared on every call so one press is not handled again on
            // the next call.
            MainCanvas.clearSpriteFlagsAll();
            MainCanvas.clearKeyQueue();
        }
    }

    @Override
    public void onHide() {
        // Advances the shared World.elapsed counter and wraps it back to constants[24] once it
        // exceeds a bound based on screen width.
        World.elapsed += constants[0];
        int idx = constants[7] * MainCanvas.screenWidth + constants[24];
        if (World.elapsed > idx) {
            World.elapsed = constants[24];
        }
        SessionGuard.pickEmptySlot();
        // A pending countdown is cancelled while the game has started; otherwise it counts down,
        // and selectLevel fires on the call where it reaches zero with a slot selected.
        if (GameRuntime.started) {
            countdown = constants[21];
        } else {
            if (countdown > 0) {
                countdown -= constants[0];
                if (countdown == 0 && selectedIndex >= 0) {
                    selectLevel();
                }
            }
        }
    }

    @Override
    public void invoke(int eventId, Object data) {
        // Event 1000 chooses the selected slot; event 1001 disconnects from the server and pauses
        // canvas updates; other ids are ignored.
        switch (eventId) {
            case 1000:
                selectLevel();
                break;
            case 1001:
                ServerConnection sc = ServerConnection.getInstance();
                sc.disconnect();
                MainCanvas mc = MainCanvas.instance;
                mc.pauseUpdates();
                break;
        }
    }

    private void selectLevel() {
        // Guards the array access below; a negative selectedIndex means no slot is chosen.
        if (selectedIndex < 0) {
            return;
        }
        GameRuntime.noOp(new StringBuilder(logPrefix).append(selectedIndex).append(logSeparator1).append(selectedIndex >= 0 && levelNames != null && selectedIndex < levelNames.length ? levelNames[selectedIndex] : fallbackText).append(logSeparator2).append(GameRuntime.started).append(classLabel).append(MainCanvas.activeDialog != null ? MainCanvas.activeDialog.getClass().getName() : fallbackText).toString());
        // A filled slot clears GameRuntime.halted from constants[21], stores currentLevel, sends
        // the name as a text packet, shows the status message, sets MainCanvas.paused from
        // constants[0] and starts the idle watchdog.
        if (levelNames[selectedIndex] != null) {
            GameRuntime.halted = constants[21] != 0;
            currentLevel = levelNames[selectedIndex];
            PacketSender packets = PacketSender.getInstance();
            packets.sendTextC(levelNames[selectedIndex]);
            MainCanvas.showInfoMessage(StringTable.statusText);
            MainCanvas.paused = constants[0] != 0;
            IdleWatchdog.start17();
        } else {
            LevelScreen ls = LevelScreen.getInstance();
            ls.activate();
        }
    }

    public static LevelScreen2 getInstance() {
        // Creates the single shared screen on first call; later calls return that same object, so
        // its layout reflects the screen size at first use.
        if (instance == null) {
            instance = new LevelScreen2();
        }
        return instance;
    }

    // decodes an encoded string whose last two bytes hold a checksum of the decoded text
    private static String decodeString85(byte[] data) {
        // The last two bytes are the checksum, so n counts only payload bytes; input shorter than
        // two bytes makes the array size negative and throws.
        int n = data.length - 2;
        byte[] out = new byte[n];
        byte[] kp = {};
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (((data[i] & 255) ^ ((i * 13) & 255) ^ (kp[(i * 7 + 3) & 15] & 255)) - (kp[i & 15] & 255));
        }
        // Rolling hash over the decoded bytes, kept to 16 bits: decoded bytes 1 and 2 give 1 * 31
        // + 2 = 33.
        int chk = 0;
        for (int i = 0; i < n; i++) {
            chk = (chk * 31 + (out[i] & 255)) & 65535;
        }
        // The stored checksum is big-endian in the final two bytes; on a mismatch the empty string
        // is returned instead of the decoded text.
        if (chk != (((data[n] & 255) << 8) | (data[n + 1] & 255))) {
            return "";
        }
        try {
            // Any failure to build the UTF-8 string also returns the empty string.
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * These decoded strings are used only to build the diagnostic lines in activate and
     * selectLevel.
     */
    private static String logPrefix;
    private static String logSeparator1;
    private static String fallbackText;
    private static String logSeparator2;
    private static String classLabel;
    private static String exitPrefix;
    private static String exitSeparator;
    private static String exitSuffix;

    /**
     * Decoded text that initConstants splits into the int table every layout, input and drawing
     * rule in this class reads.
     */
    private static String constantsData;
    private static int[] constants;

    private static void initStrings() {
        logPrefix = decodeString85(new byte[]{});
        logSeparator1 = decodeString85(new byte[]{});
        fallbackText = decodeString85(new byte[]{});
        logSeparator2 = decodeString85(new byte[]{});
        classLabel = decodeString85(new byte[]{});
        exitPrefix = decodeString85(new byte[]{});
        exitSeparator = decodeString85(new byte[]{});
        exitSuffix = decodeString85(new byte[]{});
        constantsData = decodeString85(new byte[]{93,103,-96,-124,87,-4,73,-92,79,-22,-51,9,16,-116,41,124,-115,-73,80,-107,-57,-84,25,-42,63,-38,29,-119,31,92,25,-127,-6,-57,0,107,-88,92,-23,6,17,-118,109,-7,-13,-28,-55,113,45,93,48,59,-57,37,-71,54,-1,-20,-67,41,-128,64,-71,33,28,103,-32,-53,23,34,-119,102,-118,-23,-43,25,80,-61,-84,104,77,119,-112,35,39,-20,89,108,95,26,-35,73,32,-100,89,-35,-6,70,-123,106,-86,91,-20,-103,111,-54,45,37,-16,-84,9,-87,-19,-41,112,11,-121,76,-7,27,63,-70,125,-115,-64,124,-7,-117,-35,-25,32,101,47,-28});
    }

    // every four chars of the decoded data form one big-endian int
    private static void initConstants() {
        String data = constantsData;
        // Trailing characters beyond a multiple of four are dropped; for example, ten characters
        // yield two ints.
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char is shifted into its own byte position, so the chars 0, 0, 1, 2 give 1 << 8
            // | 2 = 258; chars above 255 would overlap the neighboring position.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

}
