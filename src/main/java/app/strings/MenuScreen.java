/*
 * A singleton menu screen that lays out a fixed row of selectable slots, draws a layered unit
 * portrait and text for each filled slot, and turns keys, taps and a held pointer into a choice.
 * Input flows through handleInput, which moves selectedIndex or arms activateDelay. update counts
 * that delay down and calls activateSelection at zero, which either starts a session with the
 * chosen label or opens the level screen. accept routes item callbacks to the same activation, to
 * a shutdown-and-pause path or to the tool menu. Layout sizes, key indexes, the slot count and
 * loop starts all come from the static constants table, which the static initializer fills before
 * any instance exists, so the constructor and field initializers can read it.
 */
package app.strings;

public final class MenuScreen extends MenuScreen4 implements Consumer {
    /**
     * Per-slot number shown after the second info label in paint, indexed by the same slot index
     * as labels.
     */
    public int[] values;
    /**
     * This initializer reads constants during instance construction, which works only because the
     * static initializer has already filled that table.
     */
    private int layoutOffset = MainCanvas.screenHeight / MenuScreen.constants[1] - MenuScreen.constants[1];
    private int baseX;
    private int itemWidth;
    private int itemGap;
    /**
     * The four part-id arrays run parallel per slot: each entry picks one TileGrid from
     * Assets.tileGrids, and paint stacks the four grids into one portrait.
     */
    public int[] topPartIds;
    public int[] midPartIds;
    public int[] footPartIds;
    public int[] lowPartIds;
    /**
     * Current slot, or a negative value for none; activateSelection and the countdown in update do
     * nothing while it is negative.
     */
    public int selectedIndex;
    /**
     * A null label marks an empty slot: paint skips it, and activating it opens the level screen
     * instead of starting a session.
     */
    public String[] labels;
    public String[] subtitles;
    /**
     * Per-slot key passed to Unit.getIcon when the top part cannot be drawn from its own grid.
     */
    public byte[] imageKeys;
    private int startX;
    private int startY;
    private int itemHeight;
    private ScreenItem primaryItem;
    /**
     * Last label chosen through activateSelection; enter logs it, and the static initializer
     * starts it as an empty string.
     */
    public static String selectedLabel;
    /**
     * Countdown armed by a held pointer inside the row; update lowers it each frame and activates
     * the selection when it reaches exactly zero.
     */
    private int activateDelay;
    /**
     * Set by the constructor and by enter; when true, enter forwards straight on to the level
     * screen.
     */
    public boolean hasEntries;
    private static int noopFlag;
    private static MenuScreen instance;
    /**
     * Unpacked from constantTable by initConstants, four chars per entry.
     */
    private static int[] constants;
    private static String constantTable;
    private static String logPrefix;
    private static String logSeparator;
    private static String fallbackText;
    private static String logFlagLabel;
    private static String logActivityLabel;
    private static String enterLogPrefix;
    private static String enterItemLabel;
    private static String enterSelectedLabel;

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        // The last two bytes are a big-endian check value rather than payload, so only data.length
        // minus two bytes are decoded.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i * 13 and with one key byte, then has a
            // second key byte subtracted, and is masked to 0..255 so the subtraction wraps instead
            // of going negative.
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; ++j) {
            // Rolling hash kept to 16 bits: for decoded bytes 1 then 2 it goes 0 * 31 + 1 = 1,
            // then 1 * 31 + 2 = 33, so the trailer must be 0x00 0x21.
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        if (hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            // Decoding as UTF-8 lets multi-byte characters through; the checked exception for the
            // charset name falls to the empty-string return.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    // Unpacks the constant table: every four chars form one int
    private static void initConstants() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        final String constantTable = MenuScreen.constantTable;
        final int n2 = 4;
        // Integer division drops any trailing chars that do not fill a whole group of four.
        final int length = constantTable.length() / n2;
        final int[] array = new int[length];
        // The array is stored in the static field before it is filled, so the loop writes through
        // that same reference.
        MenuScreen.constants = array;
        for (int i = 0; i < length; ++i) {
            final int[] constants = MenuScreen.constants;
            final int n3 = i;
            // The four chars are packed big-endian: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            final int n4 = constantTable.charAt(i * 4) << 24 | constantTable.charAt(i * 4 + 1) << 16 | constantTable.charAt(i * 4 + 2) << 8 | constantTable.charAt(i * 4 + 3);
            constants[n3] = n4;
        }
    }

    private void activateSelection() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        // A negative index means nothing is chosen, so the method returns before logging.
        if (this.selectedIndex < 0) {
            return;
        }
        // The log guards the index and a null labels array itself, and names the active dialog's
        // class or the fallback text when there is none.
        Delay.log(new StringBuilder(MenuScreen.logPrefix).append(this.selectedIndex).append(MenuScreen.logSeparator).append((this.selectedIndex < 0 || this.labels == null || this.selectedIndex >= this.labels.length) ? MenuScreen.fallbackText : this.labels[this.selectedIndex]).append(MenuScreen.logFlagLabel).append(Delay.started).append(MenuScreen.logActivityLabel).append((MainCanvas.activeDialog != null) ? MainCanvas.activeDialog.getClass().getName() : MenuScreen.fallbackText).toString());
        // A non-null label starts a session: it sets the resume flag, records the label in
        // selectedLabel, sends it through MessageSender, shows the selection message and sets the
        // pause flag. Only then is startSession called. A null label hands over to the level
        // screen instead.
        if (this.labels[this.selectedIndex] != null) {
            Delay.resumeFlag = (MenuScreen.constants[21] != 0);
            MenuScreen.selectedLabel = this.labels[this.selectedIndex];
            MessageSender.getInstance().sendNamedText(this.labels[this.selectedIndex]);
            MainCanvas.showMessage(StringTable.selectedMessage);
            MainCanvas.isPaused = (MenuScreen.constants[0] != 0);
            Delay.startSession();
        }
        else {
            LevelScreen.getInstance().enter();
        }
    }

    /**
     * Item callbacks arrive here by id: 1000 activates the current slot, 1001 shuts the session
     * down and pauses the game, and any other id opens the tool menu.
     */
    @Override
    public final void accept(final int id, final Object data) {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        switch (id) {
            case 1000: {
                this.activateSelection();
                return;
            }
            case 1001: {
                Session3.getInstance().shutdown();
                MainCanvas.instance.pauseGame();
                break;
            }
            default: {
                ToolMenu.show();
                break;
            }
        }
    }

    /**
     * Frees world images and requests garbage collection before the inherited enter runs, then
     * moves on to the level screen when hasEntries is set.
     */
    @Override
    public final void enter() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        // The log reads labels[constants[21]] only when labels is non-empty, otherwise it uses the
        // fallback text.
        Delay.log(new StringBuilder(MenuScreen.enterLogPrefix).append(Delay.started).append(MenuScreen.logActivityLabel).append((MainCanvas.activeDialog != null) ? MainCanvas.activeDialog.getClass().getName() : MenuScreen.fallbackText).append(MenuScreen.enterItemLabel).append((this.labels != null && this.labels.length > 0) ? this.labels[MenuScreen.constants[21]] : MenuScreen.fallbackText).append(MenuScreen.enterSelectedLabel).append(MenuScreen.selectedLabel).append("\"").toString());
        World.releaseImages();
        System.gc();
        super.enter();
        // hasEntries is assigned only when a non-null label is found, so without one it keeps the
        // value from the constructor or from an earlier call.
        for (int i = MenuScreen.constants[21]; i < this.labels.length; ++i) {
            if (this.labels[i] != null) {
                this.hasEntries = (MenuScreen.constants[21] != 0);
                break;
            }
        }
        if (this.hasEntries) {
            LevelScreen.getInstance().enter();
        }
    }

    @Override
    public final void handleInput() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        super.handleInput();
        // While a session has started, all input is dropped; the touch and key flags are still
        // cleared so those presses are not seen on a later frame.
        if (Delay.started) {
            MainCanvas.clearTouchFlags();
            MainCanvas.clearKeyStates();
            return;
        }
        // The forward key steps by constants[0] and wraps to constants[21] once it reaches the
        // slot count constants[7]; the back key below steps the other way and wraps to
        // constants[1] when it drops under zero.
        if (MainCanvas.keyHeld[MenuScreen.constants[16]]) {
            this.selectedIndex += MenuScreen.constants[0];
            if (this.selectedIndex >= MenuScreen.constants[7]) {
                this.selectedIndex = MenuScreen.constants[21];
            }
        }
        if (MainCanvas.keyHeld[MenuScreen.constants[22]]) {
            this.selectedIndex -= MenuScreen.constants[0];
            if (this.selectedIndex < 0) {
                this.selectedIndex = MenuScreen.constants[1];
            }
        }
        // A press inside the row selects the slot under the pointer. With startX 40, itemWidth 60
        // and itemGap 10, pointerX 115 gives (115 - 40) / 70 = 1. The result is clamped to
        // constants[1] at the top and to constants[21] below zero.
        if (MainCanvas.pointerDown) {
            if (MainCanvas.isPointerInRectBoth(this.startX, this.startY, MenuScreen.constants[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
                int selectedIndex = (MainCanvas.pointerX - this.startX) / (this.itemWidth + this.itemGap);
                if (selectedIndex > MenuScreen.constants[1]) {
                    selectedIndex = MenuScreen.constants[1];
                }
                if (selectedIndex < 0) {
                    selectedIndex = MenuScreen.constants[21];
                }
                this.selectedIndex = selectedIndex;
            }
        }
        // Holding inside the row arms the activation countdown; holding outside sets the selection
        // to constants[23].
        if (MainCanvas.pointerHeld) {
            if (MainCanvas.isPointerInRectBoth(this.startX, this.startY, MenuScreen.constants[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
                this.activateDelay = MenuScreen.constants[8];
            }
            else {
                this.selectedIndex = MenuScreen.constants[23];
            }
        }
        // Flags are cleared at the end of every frame so each press is handled once.
        MainCanvas.clearTouchFlags();
        MainCanvas.clearKeyStates();
    }

    @Override
    public final void update() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        // The shared Assets.scrollOffset advances by constants[0] each frame and returns to
        // constants[24] once it passes screenWidth times constants[7] plus constants[24].
        final int offset2 = Assets.scrollOffset + MenuScreen.constants[0];
        Assets.scrollOffset = offset2;
        if (offset2 > MainCanvas.screenWidth * MenuScreen.constants[7] + MenuScreen.constants[24]) {
            Assets.scrollOffset = MenuScreen.constants[24];
        }
        AudioManager.tick();
        // A started session resets the countdown so a pending hold cannot fire during it.
        if (Delay.started) {
            this.activateDelay = MenuScreen.constants[21];
        }
        else if (this.activateDelay > 0) {
            this.activateDelay -= MenuScreen.constants[0];
            // Only an exact hit on zero fires; a value that steps past zero stays negative, and
            // the check above then stops counting.
            if (this.activateDelay == 0) {
                if (this.selectedIndex >= 0) {
                    this.activateSelection();
                }
            }
        }
    }

    /**
     * Picks one of three layouts: a default size, a narrower slot width below constants[4], and on
     * touch screens wider than constants[10] a larger slot with its own gap, whose gap and start
     * are narrowed again below constants[15].
     */
    public MenuScreen() {
        this.hasEntries = (MenuScreen.constants[0] != 0);
        this.baseX = MainCanvas.screenHeight / MenuScreen.constants[1] + MenuScreen.constants[1];
        this.itemWidth = MenuScreen.constants[2];
        this.itemHeight = MenuScreen.constants[3];
        if (MainCanvas.screenWidth < MenuScreen.constants[4]) {
            this.itemWidth = MenuScreen.constants[5];
        }
        this.itemGap = MenuScreen.constants[6];
        // Shift binds looser than minus, so the leftover width (screenWidth minus slot count times
        // itemWidth) is shifted right by constants[0] and then moved left by constants[8]. For
        // example, screenWidth 240 with three 60-wide slots and a shift of one gives 30 before the
        // offset. Gaps are not counted in that leftover.
        this.startX = (MainCanvas.screenWidth - MenuScreen.constants[7] * this.itemWidth >> MenuScreen.constants[0]) - MenuScreen.constants[8];
        // startY is centred on halfHeight using the slot height shifted by the same amount, then
        // moved down by constants[9].
        this.startY = MainCanvas.halfHeight - (this.itemHeight >> MenuScreen.constants[0]) + MenuScreen.constants[9];
        if (MainCanvas.touchEnabled && MainCanvas.screenWidth > MenuScreen.constants[10]) {
            this.itemWidth = MenuScreen.constants[11];
            this.itemGap = MenuScreen.constants[12];
            this.itemHeight = MenuScreen.constants[13];
            this.startX = (MainCanvas.screenWidth - MenuScreen.constants[7] * this.itemWidth >> MenuScreen.constants[0]) - MenuScreen.constants[14];
            this.startY = MainCanvas.halfHeight - (this.itemHeight >> MenuScreen.constants[0]);
            if (MainCanvas.screenWidth < MenuScreen.constants[15]) {
                this.itemGap = MenuScreen.constants[16];
                this.startX = (MainCanvas.screenWidth - MenuScreen.constants[7] * this.itemWidth >> MenuScreen.constants[0]) - MenuScreen.constants[16];
            }
        }
        // topItem ends as primaryItem, or as null on touch screens; the blank item built in
        // between is replaced straight away.
        this.topItem = null;
        this.primaryItem = new ScreenItem(StringTable.primaryLabel, this, MenuScreen.constants[17], null);
        this.topItem = new ScreenItem("", this, MenuScreen.constants[17], null);
        this.bottomItem = new ScreenItem(StringTable.bottomLabel, this, MenuScreen.constants[18], null);
        this.topItem = this.primaryItem;
        if (MainCanvas.touchEnabled) {
            this.topItem = null;
            this.topItem = null;
        }
        // On wide touch screens the bottom item moves right of the centre, near the bottom edge.
        if (MainCanvas.touchEnabled && MainCanvas.screenWidth >= MenuScreen.constants[15]) {
            this.bottomItem.posX = MainCanvas.screenWidth / MenuScreen.constants[1] + MenuScreen.constants[19];
            this.bottomItem.posY = MainCanvas.screenHeight - MenuScreen.constants[20];
        }
    }

    /**
     * Builds the single shared instance on the first call; later calls return the same object.
     */
    public static MenuScreen getInstance() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        if (MenuScreen.instance == null) {
            MenuScreen.instance = new MenuScreen();
        }
        return MenuScreen.instance;
    }

    /**
     * Draws the background, then every slot box with the selected one highlighted, then each
     * filled slot's portrait and text, and finally the inherited items.
     */
    @Override
    public final void paint(final ScaledGraphics graphics2) {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        MainCanvas.paintBackground(graphics2);
        // Box x for slot i is startX + i * (itemWidth + itemGap), the same stride handleInput uses
        // for hit-testing.
        for (int i = MenuScreen.constants[21]; i < MenuScreen.constants[7]; ++i) {
            if (this.selectedIndex == i) {
                BorderRenderer.fillHighlight(this.startX + i * (this.itemWidth + this.itemGap), this.startY, this.itemWidth, this.itemHeight, graphics2);
            }
            else {
                BorderRenderer.fillBox(this.startX + i * (this.itemWidth + this.itemGap), this.startY, this.itemWidth, this.itemHeight, graphics2);
            }
            BorderRenderer.drawBorderedBox(this.startX + i * (this.itemWidth + this.itemGap), this.startY, this.itemWidth, this.itemHeight, graphics2);
        }
        for (int j = MenuScreen.constants[21]; j < MenuScreen.constants[7]; ++j) {
            if (this.labels[j] != null) {
                TileGrid tileGrid = Assets.tileGrids[this.topPartIds[j]];
                final TileGrid tileGrid2 = Assets.tileGrids[this.midPartIds[j]];
                final TileGrid tileGrid3 = Assets.tileGrids[this.footPartIds[j]];
                final TileGrid tileGrid4 = Assets.tileGrids[this.lowPartIds[j]];
                // Fall back to the unit icon when the top part's sprites are missing or not usable
                if (tileGrid.cells != null && tileGrid.cells.length >= MenuScreen.constants[25]) {
                    // The loop stops at the first cell that is null or whose sheet needsLoad
                    // rejects. Grids with fewer than constants[25] cells skip the loop and fall
                    // back at once.
                    for (int k = MenuScreen.constants[21]; k < tileGrid.cells.length; ++k) {
                        if (tileGrid.cells[k] == null || !SpriteCache.needsLoad(tileGrid.cells[k].sheet)) {
                            Unit.getLocalPlayer();
                            tileGrid = Unit.getIcon(this.imageKeys[j]);
                            break;
                        }
                    }
                }
                else {
                    Unit.getLocalPlayer();
                    tileGrid = Unit.getIcon(this.imageKeys[j]);
                }
                // n is the horizontal centre of slot j, used as the anchor for every sprite and
                // line of text in it.
                final int n = this.startX + j * (this.itemWidth + this.itemGap) + this.itemWidth / MenuScreen.constants[1];
                if (!MainCanvas.touchEnabled) {
                    final int n2 = this.startY + this.itemHeight / MenuScreen.constants[1] + MenuScreen.constants[26];
                    // Each Unit.frameTable[constants[21]][part] entry gives the cell to draw at
                    // index constants[21], an x offset at index constants[0], and at index
                    // constants[1] a lift subtracted from y. The cell's own offsetX and offsetY
                    // are added on top.
                    final Cell2 sprite = tileGrid4.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[21]]];
                    final int sheet = sprite.sheet;
                    final int n4 = Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[0]];
                    final Cell2 sprite2 = tileGrid4.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[21]]];
                    final int n5 = sprite2.offsetX;
                    final Cell2 sprite3 = tileGrid4.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[21]]];
                    final int n7 = n2 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[1]] + sprite3.offsetY;
                    // Layers are drawn from the low, mid, foot and top grids in that order, so
                    // each later part is painted over the earlier ones.
                    SpriteCache.drawFrameSimple(graphics2, sheet, n + n4 + n5, n7, MenuScreen.constants[21], MenuScreen.constants[21]);
                    SpriteCache.drawFrameSimple(graphics2, tileGrid2.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[21]]].sheet, n + Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[0]] + tileGrid2.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[21]]].offsetX, n2 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[1]] + tileGrid2.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[21]]].offsetY, MenuScreen.constants[21], MenuScreen.constants[21]);
                    SpriteCache.drawFrameSimple(graphics2, tileGrid3.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[21]]].sheet, n + Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[0]] + tileGrid3.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[21]]].offsetX, n2 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[1]] + tileGrid3.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[21]]].offsetY, MenuScreen.constants[21], MenuScreen.constants[21]);
                    SpriteCache.drawFrameSimple(graphics2, tileGrid.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[21]]].sheet, n + Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[0]] + tileGrid.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[21]]].offsetX, n2 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[1]] + tileGrid.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[21]]].offsetY, MenuScreen.constants[21], MenuScreen.constants[21]);
                    // Without touch, only the selected slot's details appear, centred on halfWidth
                    // above the row.
                    if (this.selectedIndex == j) {
                        BitmapFont.fontOutline.drawText(graphics2, StringTable.infoLabels[MenuScreen.constants[21]] + ": " + this.labels[j], MainCanvas.halfWidth, this.startY - MenuScreen.constants[27], MenuScreen.constants[1]);
                        BitmapFont.fontFixed.drawTextShadow(graphics2, StringTable.infoLabels[MenuScreen.constants[0]] + ": " + this.values[j], MainCanvas.halfWidth, this.startY - MenuScreen.constants[28], MenuScreen.constants[1], BitmapFont.fontBold);
                        BitmapFont.fontFixed.drawTextShadow(graphics2, this.subtitles[j], MainCanvas.halfWidth, this.startY - MenuScreen.constants[26], MenuScreen.constants[1], BitmapFont.fontBold);
                    }
                }
                else {
                    // On touch screens the portrait is lifted constants[8] above the slot's
                    // centre, and every filled slot shows its own text below, centred on n.
                    final int n10 = this.startY + this.itemHeight / MenuScreen.constants[1] - MenuScreen.constants[8];
                    final Cell2 sprite4 = tileGrid4.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[21]]];
                    final int sheet2 = sprite4.sheet;
                    final int n12 = Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[0]];
                    final Cell2 sprite5 = tileGrid4.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[21]]];
                    final int n13 = sprite5.offsetX;
                    final Cell2 sprite6 = tileGrid4.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[21]]];
                    final int n15 = n10 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[7]][MenuScreen.constants[1]] + sprite6.offsetY;
                    SpriteCache.drawFrameSimple(graphics2, sheet2, n + n12 + n13, n15, MenuScreen.constants[21], MenuScreen.constants[21]);
                    SpriteCache.drawFrameSimple(graphics2, tileGrid2.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[21]]].sheet, n + Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[0]] + tileGrid2.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[21]]].offsetX, n10 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[1]] + tileGrid2.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[0]][MenuScreen.constants[21]]].offsetY, MenuScreen.constants[21], MenuScreen.constants[21]);
                    SpriteCache.drawFrameSimple(graphics2, tileGrid3.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[21]]].sheet, n + Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[0]] + tileGrid3.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[21]]].offsetX, n10 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[1]] + tileGrid3.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[1]][MenuScreen.constants[21]]].offsetY, MenuScreen.constants[21], MenuScreen.constants[21]);
                    SpriteCache.drawFrameSimple(graphics2, tileGrid.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[21]]].sheet, n + Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[0]] + tileGrid.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[21]]].offsetX, n10 - Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[1]] + tileGrid.cells[Unit.frameTable[MenuScreen.constants[21]][MenuScreen.constants[21]][MenuScreen.constants[21]]].offsetY, MenuScreen.constants[21], MenuScreen.constants[21]);
                    BitmapFont.fontOutline.drawText(graphics2, this.labels[j], n, this.startY + this.itemHeight / MenuScreen.constants[1] + MenuScreen.constants[8], MenuScreen.constants[1]);
                    BitmapFont.fontFixed.drawText(graphics2, StringTable.infoLabels[MenuScreen.constants[0]] + ": " + this.values[j], n, this.startY + this.itemHeight / MenuScreen.constants[1] + MenuScreen.constants[29], MenuScreen.constants[1]);
                    // The subtitle line is drawn only on screens wider than constants[10].
                    if (MainCanvas.screenWidth > MenuScreen.constants[10]) {
                        BitmapFont.fontFixed.drawText(graphics2, this.subtitles[j], n, this.startY + this.itemHeight / MenuScreen.constants[1] + MenuScreen.constants[30], MenuScreen.constants[1]);
                    }
                }
            }
        }
        // Drawn last so the inherited items sit over the slots.
        super.paint(graphics2);
    }

    static {
        // initStrings must run before initConstants, since the constants are unpacked from the
        // table it decodes; both finish before any instance field initializer reads constants.
        initStrings();
        initConstants();
        MenuScreen.selectedLabel = "";
    }

    /**
     * Fills the log strings and the packed constant table through decodeString; it is called once,
     * from the static initializer.
     */
    private static void initStrings() {
        if (MenuScreen.noopFlag != MenuScreen.noopFlag) {
        }
        MenuScreen.logPrefix = decodeString(new byte[0]);
        MenuScreen.logSeparator = decodeString(new byte[0]);
        MenuScreen.fallbackText = decodeString(new byte[0]);
        MenuScreen.logFlagLabel = decodeString(new byte[0]);
        MenuScreen.logActivityLabel = decodeString(new byte[0]);
        MenuScreen.enterLogPrefix = decodeString(new byte[0]);
        MenuScreen.enterItemLabel = decodeString(new byte[0]);
        MenuScreen.enterSelectedLabel = decodeString(new byte[0]);
        MenuScreen.constantTable = decodeString(new byte[] { 93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25, -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28, -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23, 34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35, 73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19, -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28 });
    }
}
