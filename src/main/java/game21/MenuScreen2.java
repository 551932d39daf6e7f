/*
 * Shows a row of selectable slots, each drawn from parallel per-slot arrays as a layered sprite
 * with its name, value and description, and launches the chosen slot. Selection comes from latched
 * keys, pointer taps, or a pointer press that starts a countdown in update; the countdown, the
 * callback action 1000 and the launch path all go through launchSelected. Layout sizes, key
 * indices and loop bounds come from the int table that the static initializer builds from an
 * encoded string. The screen is a lazily created singleton, and callers must fill the per-slot
 * arrays before show or paint runs.
 */
package game21;

public final class MenuScreen2 extends MenuScreen3 implements Callback {
    /**
     * Name of the last entry passed to launchSelected; it is static, so it outlives the screen
     * object and is echoed in the status line that show logs.
     */
    public static String selectedName;

    private static MenuScreen2 instance;
    private int columns;
    private int rowsPerPage = GameScreen.screenHeight / numbers[1] - numbers[1];
    /**
     * Starts from a table value and is set again in show only when some entry is non-null;
     * otherwise it keeps its earlier value, and when it is true show also brings up GameScene.
     */
    public boolean hasEntries = numbers[0] != 0;
    public int[] values;
    private int itemWidth;
    private int itemHeight;
    /**
     * Slot name per index; a null marks an empty slot, which paint skips and launchSelected
     * answers by showing GameScene, and each of entries, values, descriptions, levelIndex and
     * imageIdsA to imageIdsD must hold at least numbers[7] elements because paint reads index i of
     * each for every non-null slot below that bound.
     */
    public String[] entries;
    public byte[] levelIndex;
    /**
     * Frames left before a pointer press launches the selection; a press inside the row reloads it
     * and update counts it down.
     */
    private int delayCounter;
    public String[] descriptions;
    public int[] imageIdsB;
    public int[] imageIdsA;
    public int[] imageIdsC;
    public int[] imageIdsD;
    /**
     * Current slot; key input wraps it within the row, pointer input may set it to numbers[23],
     * and launchSelected does nothing while it is negative.
     */
    public int selectedIndex;
    /**
     * Top-left corner of the slot row; paint, hit testing and tap mapping all place slot i at
     * listX + i * (itemWidth + gap).
     */
    private int listX;
    private int listY;
    private int gap;

    // cached strings
    private static String logPrefix;
    private static String sepIndex;
    private static String noValue;
    private static String sepRunning;
    private static String sepPopup;
    private static String stopPrefix;
    private static String sepEntry;
    private static String sepSelected;

    // encoded table behind numbers, four chars per value
    private static String numbersData;
    private static int[] numbers;
    private UiElement leftCommand;

    static {
        // Must run before initNumbers, because initStrings is what assigns numbersData, which
        // initNumbers then unpacks; the instance field initializers above also read numbers, which
        // works because this static block finishes before any instance exists.
        initStrings();
        initNumbers();
        selectedName = "";
    }

    public MenuScreen2() {
        // Layout is computed once from the screen size at construction, and since getInstance
        // reuses one object, later size changes are not picked up.
        this.columns = GameScreen.screenHeight / numbers[1] + numbers[1];
        this.itemWidth = numbers[2];
        this.itemHeight = numbers[3];
        // Screens narrower than numbers[4] get a narrower slot width before listX is derived from
        // it.
        if (GameScreen.screenWidth < numbers[4]) {
            this.itemWidth = numbers[5];
        }
        this.gap = numbers[6];
        // listX is derived from the width left after numbers[7] slots of itemWidth, shifted right
        // by numbers[0] and moved by numbers[8]; the gaps are not part of that leftover width.
        this.listX = ((GameScreen.screenWidth - numbers[7] * this.itemWidth) >> numbers[0]) - numbers[8];
        this.listY = GameScreen.centerY - (this.itemHeight >> numbers[0]) + numbers[9];
        // Wide pointer-capable screens replace all four layout values, and those narrower than
        // numbers[15] then get a smaller gap and a listX recomputed with numbers[16].
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth > numbers[10]) {
            this.itemWidth = numbers[11];
            this.gap = numbers[12];
            this.itemHeight = numbers[13];
            this.listX = ((GameScreen.screenWidth - numbers[7] * this.itemWidth) >> numbers[0]) - numbers[14];
            this.listY = GameScreen.centerY - (this.itemHeight >> numbers[0]);
            if (GameScreen.screenWidth < numbers[15]) {
                this.gap = numbers[16];
                this.listX = ((GameScreen.screenWidth - numbers[7] * this.itemWidth) >> numbers[0]) - numbers[16];
            }
        }
        this.leftItem = null;
        this.leftCommand = new UiElement(StringTable.backLabel, this, numbers[17], null);
        this.upItem = new UiElement("", this, numbers[17], null);
        this.rightItem = new UiElement(StringTable.nextLabel, this, numbers[18], null);
        this.leftItem = this.leftCommand;
        // With pointer events only the right soft item remains, so touch users leave this screen
        // only through rightItem or the slot row.
        if (GameScreen.hasPointerEvents) {
            this.upItem = null;
            this.leftItem = null;
        }
        // On pointer screens at least numbers[15] wide, the right item is moved to a fixed spot
        // measured from the screen centre and bottom.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= numbers[15]) {
            this.rightItem.x = GameScreen.screenWidth / numbers[1] + numbers[19];
            this.rightItem.y = GameScreen.screenHeight - numbers[20];
        }
    }

    /**
     * Created on the first call and reused afterwards, so the per-slot arrays and selectedIndex
     * persist between visits.
     */
    public static MenuScreen2 getInstance() {
        if (instance == null) {
            instance = new MenuScreen2();
        }
        return instance;
    }

    @Override
    public final void show() {
        // Logs a status line with the running flag, the open popup's class name, the first entry
        // and selectedName, using noValue where a popup or entry is missing.
        AppHost.onStatus((new StringBuilder(stopPrefix)).append(AppHost.running)
                .append(sepPopup).append(GameScreen.currentPopup != null ?
                        GameScreen.currentPopup.getClass().getName() : noValue)
                .append(sepEntry).append(this.entries != null && this.entries.length > 0 ?
                        this.entries[numbers[21]] : noValue)
                .append(sepSelected).append(selectedName).append("\"").toString());
        // Frees the tile block image and asks for garbage collection before the base class shows
        // the screen, so that memory is released first.
        TileMap.freeBlockImage();
        System.gc();
        super.show();
        // Dereferences entries without a null check, so entries must be assigned before show is
        // called, unlike the log line above, which tolerates null.
        for (int i = numbers[21]; i < this.entries.length; i++) {
            if (this.entries[i] != null) {
                this.hasEntries = numbers[21] != 0;
                break;
            }
        }
        if (this.hasEntries) {
            GameScene.getInstance().show();
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // While AppHost.running is set, input is discarded and the selection cannot change.
        if (AppHost.running) {
            GameScreen.clearDisabledKeys();
            GameScreen.clearKeys();
        } else {
            // One latched key steps forward and wraps to numbers[21] on reaching numbers[7]; the
            // key at numbers[22] steps back and wraps to numbers[1] below zero.
            if (GameScreen.keyLatched[numbers[16]]) {
                this.selectedIndex += numbers[0];
                if (this.selectedIndex >= numbers[7]) {
                    this.selectedIndex = numbers[21];
                }
            }
            if (GameScreen.keyLatched[numbers[22]]) {
                this.selectedIndex -= numbers[0];
                if (this.selectedIndex < 0) {
                    this.selectedIndex = numbers[1];
                }
            }
            // The hit box spans numbers[7] slots including their gaps, so a tap on a gap still
            // selects the slot to its left.
            if (GameScreen.pointerTapped && GameScreen.isPointerInBox(
                    this.listX, this.listY, numbers[7] * (this.itemWidth + this.gap), this.itemHeight)) {
                // Integer division maps the x offset to a slot: with listX 20 and itemWidth plus
                // gap 50, a tap at x 145 gives (145 - 20) / 50 = 2, then the result is clamped
                // between numbers[21] and numbers[1].
                int selected = (GameScreen.pointerX - this.listX) / (this.itemWidth + this.gap);
                if (selected > numbers[1]) {
                    selected = numbers[1];
                }
                if (selected < 0) {
                    selected = numbers[21];
                }
                this.selectedIndex = selected;
            }
            // Each frame the pointer is held inside the row the countdown is reloaded, so
            // launching waits until numbers[8] frames pass after the pointer is released or moves
            // away.
            if (GameScreen.isPointerDown) {
                if (GameScreen.isPointerInBox(this.listX, this.listY, numbers[7]
                        * (this.itemWidth + this.gap), this.itemHeight)) {
                    this.delayCounter = numbers[8];
                } else {
                    // Pressing outside the row sets the selection to numbers[23]; if that is
                    // negative, both the countdown in update and launchSelected skip launching.
                    this.selectedIndex = numbers[23];
                }
            }
            GameScreen.clearDisabledKeys();
            GameScreen.clearKeys();
        }
    }

    @Override
    public final void update() {
        // Scrolls the shared world offset every frame, even while running, and wraps it back to
        // numbers[24] once it passes numbers[7] screen widths beyond that value.
        World.pixelOffset += numbers[0];
        if (World.pixelOffset > GameScreen.screenWidth * numbers[7] + numbers[24]) {
            World.pixelOffset = numbers[24];
        }

        RuntimeMonitor.reserveSlot();

        // While running, the pending countdown is cancelled so no launch fires after the run ends.
        if (AppHost.running) {
            this.delayCounter = numbers[21];
        } else {
            if (this.delayCounter > 0) {
                this.delayCounter -= numbers[0];
                // The launch fires only when the counter lands exactly on zero with a non-negative
                // selection; once it reaches zero it stays there until input reloads it.
                if (this.delayCounter == 0 && this.selectedIndex >= 0) {
                    this.launchSelected();
                }
            }
        }
    }

    @Override
    public final void handle(int action, Object arg) {
        // Callback from the soft items: action 1000 launches the current slot, 1001 clears the
        // session and resumes the game, and any other action is ignored.
        switch (action) {
            case 1000:
                this.launchSelected();
                return;
            case 1001:
                AppInfo.getInstance().clearSession();
                GameScreen.instance.resumeGame();
                break;
            default:
                break;
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        GameScreen.drawBackground(g);
        // First pass draws every slot background, the selected one with the secondary fill, and a
        // border, before any sprite so sprites sit on top.
        for (int i = numbers[21]; i < numbers[7]; i++) {
            if (this.selectedIndex == i) {
                FrameRenderer.fillSecondaryRect(this.listX + i * (this.itemWidth + this.gap),
                        this.listY, this.itemWidth, this.itemHeight, g);
            } else {
                FrameRenderer.fillPrimaryRect(this.listX + i * (this.itemWidth + this.gap),
                        this.listY, this.itemWidth, this.itemHeight, g);
            }
            FrameRenderer.drawBox(this.listX + i * (this.itemWidth + this.gap), this.listY,
                    this.itemWidth, this.itemHeight, g);
        }
        for (int i = numbers[21]; i < numbers[7]; i++) {
            if (this.entries[i] != null) {
                Grid local;
                // The four image ids index World.grids directly, so each must be a valid grid
                // index for every non-null slot.
                Grid gridA = World.grids[this.imageIdsA[i]];
                Grid gridB = World.grids[this.imageIdsB[i]];
                Grid gridD = World.grids[this.imageIdsD[i]];
                Grid gridC = World.grids[this.imageIdsC[i]];
                // Uses gridA only if it has at least numbers[25] cells and every cell's frame is
                // ready in SpriteCache; otherwise a sprite is built from levelIndex[i] so no
                // missing frame is drawn.
                if (gridA.cells == null || gridA.cells.length < numbers[25]) {
                    Unit.getLocalPlayer();
                    local = Unit.createSprite(this.levelIndex[i]);
                } else {
                    boolean missingFrame = false;
                    for (int cellIdx = numbers[21]; cellIdx < gridA.cells.length; cellIdx++) {
                        if (gridA.cells[cellIdx] == null || !SpriteCache.isReady(gridA.cells[cellIdx].frameId)) {
                            missingFrame = true;
                            break;
                        }
                    }
                    if (missingFrame) {
                        Unit.getLocalPlayer();
                        local = Unit.createSprite(this.levelIndex[i]);
                    } else {
                        local = gridA;
                    }
                }
                // baseX is the slot's left edge plus itemWidth divided by numbers[1]; all four
                // sprite layers and, on pointer screens, the labels are anchored to it.
                int baseX = this.listX + i * (this.itemWidth + this.gap) + this.itemWidth / numbers[1];
                // Without pointer events, sprites sit lower in the slot and text appears only for
                // the selected slot, above the row; with them, each slot carries its own labels
                // underneath.
                if (!GameScreen.hasPointerEvents) {
                    int baseY = this.listY + this.itemHeight / numbers[1] + numbers[26];
                    // Each layer takes its cell index, x offset and y offset from
                    // Unit.frameTable[numbers[21]][layer], adds the cell's own offsets and
                    // subtracts the table's y value; layers draw in the order C, B, D, then the
                    // chosen sprite, so later ones cover earlier ones.
                    SpriteCache.drawCellSimple(g,
                            gridC.cells[Unit.frameTable[numbers[21]][numbers[7]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[7]][numbers[0]]
                                    + gridC.cells[Unit.frameTable[numbers[21]][numbers[7]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[7]][numbers[1]]
                                    + gridC.cells[Unit.frameTable[numbers[21]][numbers[7]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    SpriteCache.drawCellSimple(g,
                            gridB.cells[Unit.frameTable[numbers[21]][numbers[0]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[0]][numbers[0]]
                                    + gridB.cells[Unit.frameTable[numbers[21]][numbers[0]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[0]][numbers[1]]
                                    + gridB.cells[Unit.frameTable[numbers[21]][numbers[0]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    SpriteCache.drawCellSimple(g,
                            gridD.cells[Unit.frameTable[numbers[21]][numbers[1]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[1]][numbers[0]]
                                    + gridD.cells[Unit.frameTable[numbers[21]][numbers[1]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[1]][numbers[1]]
                                    + gridD.cells[Unit.frameTable[numbers[21]][numbers[1]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    // The chosen sprite, gridA or the built fallback, is drawn last, on top of the
                    // other three layers.
                    SpriteCache.drawCellSimple(g, local.cells[Unit.frameTable[numbers[21]]
                            [numbers[21]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[21]][numbers[0]]
                                    + local.cells[Unit.frameTable[numbers[21]][numbers[21]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[21]][numbers[1]]
                                    + local.cells[Unit.frameTable[numbers[21]][numbers[21]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    // Name, value and description of the selected slot are stacked above the row
                    // at GameScreen.cellWidth, at three offsets from listY.
                    if (this.selectedIndex == i) {
                        BitmapFont.fontWide.drawString(g,
                                StringTable.labels[numbers[21]] + ": " + this.entries[i],
                                GameScreen.cellWidth, this.listY - numbers[27], numbers[1]);
                        BitmapFont.fontHeader.drawShadowed(g,
                                StringTable.labels[numbers[0]] + ": " + this.values[i],
                                GameScreen.cellWidth, this.listY - numbers[28], numbers[1],
                                BitmapFont.fontMedium);
                        BitmapFont.fontHeader.drawShadowed(g, this.descriptions[i],
                                GameScreen.cellWidth, this.listY - numbers[26], numbers[1],
                                BitmapFont.fontMedium);
                    }
                } else {
                    // Pointer layout raises the sprites to leave room in the slot for the name and
                    // value drawn below them.
                    int baseY = this.listY + this.itemHeight / numbers[1] - numbers[8];
                    SpriteCache.drawCellSimple(g,
                            gridC.cells[Unit.frameTable[numbers[21]][numbers[7]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[7]][numbers[0]]
                                    + gridC.cells[Unit.frameTable[numbers[21]][numbers[7]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[7]][numbers[1]]
                                    + gridC.cells[Unit.frameTable[numbers[21]][numbers[7]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    SpriteCache.drawCellSimple(g,
                            gridB.cells[Unit.frameTable[numbers[21]][numbers[0]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[0]][numbers[0]]
                                    + gridB.cells[Unit.frameTable[numbers[21]][numbers[0]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[0]][numbers[1]]
                                    + gridB.cells[Unit.frameTable[numbers[21]][numbers[0]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    SpriteCache.drawCellSimple(g,
                            gridD.cells[Unit.frameTable[numbers[21]][numbers[1]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[1]][numbers[0]]
                                    + gridD.cells[Unit.frameTable[numbers[21]][numbers[1]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[1]][numbers[1]]
                                    + gridD.cells[Unit.frameTable[numbers[21]][numbers[1]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    SpriteCache.drawCellSimple(g, local.cells[Unit.frameTable[numbers[21]]
                            [numbers[21]][numbers[21]]].frameId,
                            baseX + Unit.frameTable[numbers[21]][numbers[21]][numbers[0]]
                                    + local.cells[Unit.frameTable[numbers[21]][numbers[21]]
                                    [numbers[21]]].offsetX,
                            baseY - Unit.frameTable[numbers[21]][numbers[21]][numbers[1]]
                                    + local.cells[Unit.frameTable[numbers[21]][numbers[21]]
                                    [numbers[21]]].offsetY,
                            numbers[21], numbers[21]);
                    // Name and value are drawn for every filled slot, centred on its baseX.
                    BitmapFont.fontWide.drawString(g, this.entries[i], baseX,
                            this.listY + this.itemHeight / numbers[1] + numbers[8],
                            numbers[1]);
                    BitmapFont.fontHeader.drawString(g,
                            StringTable.labels[numbers[0]] + ": " + this.values[i], baseX,
                            this.listY + this.itemHeight / numbers[1] + numbers[29],
                            numbers[1]);
                    // Descriptions are shown only when the screen is wider than numbers[10], the
                    // same bound that selects the pointer layout sizes.
                    if (GameScreen.screenWidth > numbers[10]) {
                        BitmapFont.fontHeader.drawString(g, this.descriptions[i], baseX,
                                this.listY + this.itemHeight / numbers[1] + numbers[30],
                                numbers[1]);
                    }
                }
            }
        }
        // The base class paints last, so whatever it draws appears over the slot row.
        super.paint(g);
    }

    // decodes the bytes, the last two of which hold a checksum; returns "" on mismatch
    private static String decodeString(byte[] e) {
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] s = {};
        int k = 0;
        while (k < len) {
            d[k] = (byte) ((e[k] & 0xFF ^ (k * 13) & 0xFF ^ s[(k * 7 + 3) & 0xF] & 0xFF)
                    - (s[k & 0xF] & 0xFF)
                    & 0xFF);
            k++;
        }
        // Rolling hash over the decoded bytes, kept to 16 bits: bytes 1 and 2 give 1, then 1 * 31
        // + 2 = 33.
        int cs = 0;
        int j = 0;
        while (j < len) {
            cs = cs * 31 + (d[j] & 0xFF) & 0xFFFF;
            j++;
        }
        // The hash is compared with the two trailing bytes read big-endian, so a hash of 33 needs
        // them to be 0x00 and 0x21.
        if (cs != ((e[len] & 0xFF) << 8 | e[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initNumbers() {
        String data = numbersData;
        // Each value takes four chars, so any trailing chars beyond a multiple of four are
        // ignored.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are packed big-endian, first char highest: chars 0, 0, 1, 2 give 1 << 8 | 2 =
            // 258.
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16
                    | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        logPrefix = decodeString(new byte[]{});
        sepIndex = decodeString(new byte[]{});
        noValue = decodeString(new byte[]{});
        sepRunning = decodeString(new byte[]{});
        sepPopup = decodeString(new byte[]{});
        stopPrefix = decodeString(new byte[]{});
        sepEntry = decodeString(new byte[]{});
        sepSelected = decodeString(new byte[]{});
        byte[] data = {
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
        };
        // Only numbersData is decoded from a byte table here; initNumbers reads it right after
        // this method returns.
        numbersData = decodeString(data);
    }

    private void launchSelected() {
        // A negative selection means nothing is chosen, and without this return the array index
        // below would throw.
        if (this.selectedIndex < 0) {
            return;
        }
        AppHost.onStatus((new StringBuilder(logPrefix)).append(this.selectedIndex)
                .append(sepIndex).append(this.selectedIndex >= 0 && this.entries != null
                && this.selectedIndex < this.entries.length
                ? this.entries[this.selectedIndex] : noValue)
                .append(sepRunning).append(AppHost.running)
                .append(sepPopup).append(GameScreen.currentPopup != null
                        ? GameScreen.currentPopup.getClass().getName() : noValue).toString());
        // The log above checks the index against entries.length but this line does not, so
        // selectedIndex must already be below entries.length.
        if (this.entries[this.selectedIndex] != null) {
            AppHost.stopRequested = numbers[21] != 0;
            selectedName = this.entries[this.selectedIndex];
            // For a filled slot, the name is recorded, sent as a chat message, a confirm dialog is
            // opened, isPaused is set from the table and the session watchdog starts, and then the
            // method returns.
            PacketSender.getInstance().sendChat(this.entries[this.selectedIndex]);
            GameScreen.showConfirmDialog(StringTable.confirmPrompt);
            GameScreen.isPaused = numbers[0] != 0;
            SessionWatchdog.start38();
            return;
        }
        // An empty slot does not launch anything; it shows GameScene instead.
        GameScene.getInstance().show();
    }
}
