/*
 * Shows a menu of item slots in a row and lets the player pick one with keys or the pointer; each
 * slot shows four layered sprites, a name, a value and a subtitle. handleButtons moves
 * selectedIndex, and onPause runs a countdown that can confirm the choice on its own.
 * confirmSelection either sends the chosen name through PacketSender and pauses the canvas, or
 * enters MazeScreen when the slot has no name. The MenuItems it creates report back through
 * onEvent. The static initializer decodes the log strings and then unpacks constants32, which
 * every layout size, key index and slot count below is read from, so it must finish before any
 * instance exists.
 */
package game13;

/**
 * Used as a single shared instance through getInstance, and passed as the listener to its own
 * MenuItems so their events reach onEvent.
 */
public final class ItemMenu extends MenuScreen3
implements Listener {
    /**
     * Slot size and spacing are set once in the constructor, depending on screen width and whether
     * a pointer is present; render and the pointer hit test both use them.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Created in the constructor and also stored in secondButton, unless the device has a pointer.
     */
    private MenuItem primaryButton;
    private static String logPrefix;
    /**
     * Counts down in onPause; the call that brings it to exactly zero, with a non-negative
     * selection, confirms the selection.
     */
    private int autoSelectDelay;
    private static String logSelectedLabel;
    /**
     * The public per-slot arrays (names, values, subtitles, typeIds and the four spriteIds arrays)
     * are read in parallel by slot index in render, so each must hold at least as many entries as
     * the slot count in table entry 7.
     */
    public int[] spriteIdsB;
    private int firstItemY;
    public int[] spriteIdsD;
    private static int guardValue;
    private static String logHeader;
    private static String logMiddle;
    public int[] spriteIdsA;
    private static String packedTableSource;
    /**
     * Shared integer table filled by unpackConstants; table indices, not literal numbers, decide
     * sizes, key codes and wrap targets throughout the class.
     */
    private static int[] constants32;
    public String[] subtitles;
    private int itemGap;
    /**
     * Lazily created by getInstance.
     */
    private static ItemMenu instance;
    private static String logClassLabel;
    public byte[] typeIds;
    private static String logSeparatorB;
    private int centerX;
    /**
     * A negative value means nothing is selected; confirmSelection ignores it.
     */
    public int selectedIndex;
    public int[] values;
    public int[] spriteIdsC;
    private int firstItemX;
    private static String emptyText;
    /**
     * Reads constants32 in a field initializer, which works because the static block has already
     * filled the table before any constructor runs.
     */
    public boolean hasEntries = constants32[0] != 0;
    public String[] names;
    private static String logSeparatorA;
    private int centerY = MainCanvas.screenHeight / constants32[1] - constants32[1];
    /**
     * Set when a named slot is confirmed and written into the log line in enter; the static block
     * starts it as an empty string.
     */
    public static String selectedName;

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString116(byte[] data) {
        int value;
        if (guardValue != guardValue) {
        }
        // The last two bytes of the input are a big-endian 16-bit checksum, and the bytes before
        // them are the encoded payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        // Each byte is unmasked in three steps: XOR with the low byte of i*13 (for i = 2 that is
        // 26), XOR with the key byte at (i*7+3)&15, then subtraction of the key byte at i&15,
        // wrapping into 0..255.
        for (int i = 0; i < length; ++i) {
            value = data[i] & 255;
            value ^= i * 13 & 255;
            value ^= key[i * 7 + 3 & 15] & 255;
            decoded[i] = (byte)((value -= key[i & 15] & 255) & 255);
        }
        value = 0;
        // Rolling hash over the decoded bytes, h = h*31 + b kept to 16 bits; for the bytes 65, 66
        // it gives 65 and then 65*31+66 = 2081.
        for (int i = 0; i < length; ++i) {
            value = value * 31 + (decoded[i] & 255) & 65535;
        }
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        // On a mismatch the caller gets an empty string rather than mis-decoded text.
        if (value != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    // Every four chars of the source string form one big-endian int.
    private static void unpackConstants() {
        if (guardValue != guardValue) {
        }
        String source = packedTableSource;
        // Only whole groups of four chars are used, so any trailing one to three chars are
        // ignored; the chars 0, 0, 1, 2 give 0x0102 = 258.
        int count = source.length() / 4;
        constants32 = new int[count];
        for (int i = 0; i < count; ++i) {
            constants32[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }
    }

    private void confirmSelection() {
        if (guardValue != guardValue) {
        }
        // With no selection there is nothing to confirm or log.
        if (this.selectedIndex < 0) {
            return;
        }
        // Logs the index, the slot's name (or emptyText when names is null or the index is out of
        // range), the session-started flag and the active overlay's class name.
        Session.noop(logPrefix + this.selectedIndex + logSeparatorA + (this.selectedIndex >= 0 && this.names != null && this.selectedIndex < this.names.length ? this.names[this.selectedIndex] : emptyText) + logSeparatorB + Session.started + logClassLabel + (MainCanvas.activeOverlay != null ? MainCanvas.activeOverlay.getClass().getName() : emptyText));
        // A named slot is sent as chat, stored in selectedName and shown with the info message
        // before the idle timer starts; a slot with a null name opens the maze screen instead.
        if (this.names[this.selectedIndex] != null) {
            Session.halted = constants32[21] != 0;
            selectedName = this.names[this.selectedIndex];
            PacketSender.getInstance().sendChat(this.names[this.selectedIndex]);
            MainCanvas.showInfo(StringTable.infoMessage);
            MainCanvas.paused = constants32[0] != 0;
            IdleTimer.start25();
        } else {
            MazeScreen.getInstance().enter();
        }
    }

    @Override
    public final void onEvent(int event, Object animationData) {
        if (guardValue != guardValue) {
        }
        // Event 1000 confirms the current selection, and 1001 resets the server connection and
        // resumes the canvas; any other code is ignored.
        switch (event) {
            case 1000: {
                this.confirmSelection();
                break;
            }
            case 1001: {
                ServerConnection.getInstance().reset();
                MainCanvas.instance.resume();
            }
        }
    }

    @Override
    public final void enter() {
        int i;
        if (guardValue != guardValue) {
        }
        Session.noop(logHeader + Session.started + logClassLabel + (MainCanvas.activeOverlay != null ? MainCanvas.activeOverlay.getClass().getName() : emptyText) + logMiddle + (this.names != null && this.names.length > 0 ? this.names[constants32[21]] : emptyText) + logSelectedLabel + selectedName + "\"");
        TileMap.releaseTileImage();
        System.gc();
        super.enter();
        // Finds the first non-null name from table index 21 onward and sets hasEntries from table
        // entry 21. If every name is null, hasEntries keeps its earlier value. The screen goes
        // straight on to the maze screen only when hasEntries ends up true.
        for (i = constants32[21]; i < this.names.length; ++i) {
            if (this.names[i] == null) continue;
            this.hasEntries = constants32[21] != 0;
            break;
        }
        if (!this.hasEntries) {
            return;
        }
        MazeScreen.getInstance().enter();
    }

    @Override
    public final void handleButtons() {
        int column;
        if (guardValue != guardValue) {
        }
        super.handleButtons();
        // While the session is started, input is cleared and nothing moves the selection.
        if (Session.started) {
            MainCanvas.clearKeyAllowed();
            MainCanvas.clearKeys();
            return;
        }
        // The key at table index 16 steps forward and wraps to entry 21 once it reaches the slot
        // count in entry 7; the key at index 22 steps back and wraps a negative index to entry 1.
        if (MainCanvas.keysDown[constants32[16]]) {
            ++this.selectedIndex;
            if (this.selectedIndex >= constants32[7]) {
                this.selectedIndex = constants32[21];
            }
        }
        if (MainCanvas.keysDown[constants32[22]]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = constants32[1];
            }
        }
        // A press inside the row picks a column by dividing the x offset by the slot pitch. For
        // example, with firstItemX 20, width 60 and gap 10, a press at x 105 gives 85/70 = 1. A
        // press in the gap after a slot counts toward that slot.
        if (MainCanvas.pointerPressed && MainCanvas.pointerInArea(this.firstItemX, this.firstItemY, constants32[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
            column = (MainCanvas.pointerX - this.firstItemX) / (this.itemWidth + this.itemGap);
            if (column > constants32[1]) {
                column = constants32[1];
            }
            if (column < 0) {
                column = constants32[21];
            }
            this.selectedIndex = column;
        }
        // Once all keys are released, a pointer still over the row starts the auto-select
        // countdown, and a pointer elsewhere resets selectedIndex to table entry 23.
        if (MainCanvas.allKeysClear) {
            if (MainCanvas.pointerInArea(this.firstItemX, this.firstItemY, constants32[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
                this.autoSelectDelay = constants32[8];
            } else {
                this.selectedIndex = constants32[23];
            }
        }
        // Input is used up every frame so that a held key or press is not handled twice.
        MainCanvas.clearKeyAllowed();
        MainCanvas.clearKeys();
    }

    @Override
    public final void onPause() {
        if (guardValue != guardValue) {
        }
        // Advances the shared scroll position each call and wraps it back to entry 24 once it
        // passes screenWidth times entry 7 plus entry 24.
        World.scrollPos += constants32[0];
        if (World.scrollPos > MainCanvas.screenWidth * constants32[7] + constants32[24]) {
            World.scrollPos = constants32[24];
        }
        SessionSettingsGate.selectFirstSlot();
        // A started session cancels any pending auto-select.
        if (Session.started) {
            this.autoSelectDelay = constants32[21];
            return;
        }
        // If a step skips past zero, the delay stays negative and the > 0 test stops any further
        // countdown, so no confirmation fires.
        if (this.autoSelectDelay > 0) {
            this.autoSelectDelay -= constants32[0];
            if (this.autoSelectDelay == 0 && this.selectedIndex >= 0) {
                this.confirmSelection();
            }
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        logPrefix = ItemMenu.decodeString116(new byte[]{});
        logSeparatorA = ItemMenu.decodeString116(new byte[]{});
        emptyText = ItemMenu.decodeString116(new byte[]{});
        logSeparatorB = ItemMenu.decodeString116(new byte[]{});
        logClassLabel = ItemMenu.decodeString116(new byte[]{});
        logHeader = ItemMenu.decodeString116(new byte[]{});
        logMiddle = ItemMenu.decodeString116(new byte[]{});
        logSelectedLabel = ItemMenu.decodeString116(new byte[]{});
        byte[] byteArray = new byte[]{93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25, -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28, -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23, 34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35, 73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19, -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28};
        // packedTableSource must be decoded here before unpackConstants reads it.
        packedTableSource = ItemMenu.decodeString116(byteArray);
    }

    public ItemMenu() {
        // Every layout value below comes from constants32, so the constructor depends on the
        // static initializer having run.
        this.centerX = MainCanvas.screenHeight / constants32[1] + constants32[1];
        this.itemWidth = constants32[2];
        this.itemHeight = constants32[3];
        // Screens narrower than entry 4 use the narrower slot width in entry 5.
        if (MainCanvas.screenWidth < constants32[4]) {
            this.itemWidth = constants32[5];
        }
        this.itemGap = constants32[6];
        // Centers the slot widths, without the gaps, by shifting the spare width right by entry 0
        // and then moving left by entry 8. With a shift of 1, a 240-wide screen and 180 pixels of
        // slots start at 30 before that offset.
        this.firstItemX = (MainCanvas.screenWidth - constants32[7] * this.itemWidth >> constants32[0]) - constants32[8];
        this.firstItemY = MainCanvas.quarterWidth - (this.itemHeight >> constants32[0]) + constants32[9];
        // Pointer devices on screens wider than entry 10 get a larger layout; below entry 15 the
        // gap and left offset shrink to entry 16.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth > constants32[10]) {
            this.itemWidth = constants32[11];
            this.itemGap = constants32[12];
            this.itemHeight = constants32[13];
            this.firstItemX = (MainCanvas.screenWidth - constants32[7] * this.itemWidth >> constants32[0]) - constants32[14];
            this.firstItemY = MainCanvas.quarterWidth - (this.itemHeight >> constants32[0]);
            if (MainCanvas.screenWidth < constants32[15]) {
                this.itemGap = constants32[16];
                this.firstItemX = (MainCanvas.screenWidth - constants32[7] * this.itemWidth >> constants32[0]) - constants32[16];
            }
        }
        // Three MenuItems report to this screen. secondButton points to primaryButton, and on
        // pointer devices the first and second buttons are dropped, leaving only the third.
        this.secondButton = null;
        this.primaryButton = new MenuItem(StringTable.firstLabel, this, constants32[17], null);
        this.firstButton = new MenuItem("", this, constants32[17], null);
        this.thirdButton = new MenuItem(StringTable.thirdLabel, this, constants32[18], null);
        this.secondButton = this.primaryButton;
        if (MainCanvas.hasPointer) {
            this.firstButton = null;
            this.secondButton = null;
        }
        // On wide pointer screens the third button is moved relative to the horizontal center and
        // the bottom edge.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= constants32[15]) {
            this.thirdButton.posX = MainCanvas.screenWidth / constants32[1] + constants32[19];
            this.thirdButton.posY = MainCanvas.screenHeight - constants32[20];
        }
    }

    public static ItemMenu getInstance() {
        if (guardValue != guardValue) {
        }
        // The first call builds the menu; later calls return the same object.
        if (instance == null) {
            instance = new ItemMenu();
        }
        return instance;
    }

    @Override
    public final void render(ScaledGraphics graphics) {
        if (guardValue != guardValue) {
        }
        // The board and every slot frame are drawn in a first pass, so the second pass draws
        // sprites and text on top of all boxes; the selected slot gets the highlight fill.
        MainCanvas.drawBoard(graphics);
        for (int slot = constants32[21]; slot < constants32[7]; ++slot) {
            if (this.selectedIndex == slot) {
                PanelPainter.drawHighlightBox(this.firstItemX + slot * (this.itemWidth + this.itemGap), this.firstItemY, this.itemWidth, this.itemHeight, graphics);
            } else {
                PanelPainter.drawFilledBox(this.firstItemX + slot * (this.itemWidth + this.itemGap), this.firstItemY, this.itemWidth, this.itemHeight, graphics);
            }
            PanelPainter.drawDoubleBorder(this.firstItemX + slot * (this.itemWidth + this.itemGap), this.firstItemY, this.itemWidth, this.itemHeight, graphics);
        }
        for (int slot = constants32[21]; slot < constants32[7]; ++slot) {
            int n;
            // Slots with a null name stay as empty boxes.
            if (this.names[slot] == null) continue;
            TileMap2 spriteA = World.tileMaps[this.spriteIdsA[slot]];
            TileMap2 spriteB = World.tileMaps[this.spriteIdsB[slot]];
            TileMap2 spriteC = World.tileMaps[this.spriteIdsC[slot]];
            TileMap2 spriteD = World.tileMaps[this.spriteIdsD[slot]];
            // Fall back to the unit template when the sprite's tiles are missing or not loaded.
            if (spriteA.tiles != null && spriteA.tiles.length >= constants32[25]) {
                // Only spriteA is replaced by the template for the slot's type id, as soon as one
                // of its tiles is null or its tile set is not ready; the other three layers are
                // drawn as loaded.
                for (n = constants32[21]; n < spriteA.tiles.length; ++n) {
                    if (spriteA.tiles[n] != null && SpriteCache.isReady(spriteA.tiles[n].tileSet)) continue;
                    Unit.getInstance();
                    spriteA = Unit.lookupTemplate(this.typeIds[slot]);
                    break;
                }
            } else {
                Unit.getInstance();
                spriteA = Unit.lookupTemplate(this.typeIds[slot]);
            }
            // Horizontal center of the slot, used as the anchor for the sprites and, on pointer
            // devices, for the labels.
            n = this.firstItemX + slot * (this.itemWidth + this.itemGap) + this.itemWidth / constants32[1];
            // Layers are drawn in the order D, B, C, A. Each frameTable entry gives a tile index,
            // an x offset and a y offset, and the y offset is subtracted from baseY.
            if (!MainCanvas.hasPointer) {
                int baseY = this.firstItemY + this.itemHeight / constants32[1] + constants32[26];
                SpriteCache.drawFrame(graphics, spriteD.tiles[Unit.frameTable[constants32[21]][constants32[7]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[7]][constants32[0]] + spriteD.tiles[Unit.frameTable[constants32[21]][constants32[7]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[7]][constants32[1]] + spriteD.tiles[Unit.frameTable[constants32[21]][constants32[7]][constants32[21]]].offsetY, constants32[21], constants32[21]);
                SpriteCache.drawFrame(graphics, spriteB.tiles[Unit.frameTable[constants32[21]][constants32[0]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[0]][constants32[0]] + spriteB.tiles[Unit.frameTable[constants32[21]][constants32[0]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[0]][constants32[1]] + spriteB.tiles[Unit.frameTable[constants32[21]][constants32[0]][constants32[21]]].offsetY, constants32[21], constants32[21]);
                SpriteCache.drawFrame(graphics, spriteC.tiles[Unit.frameTable[constants32[21]][constants32[1]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[1]][constants32[0]] + spriteC.tiles[Unit.frameTable[constants32[21]][constants32[1]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[1]][constants32[1]] + spriteC.tiles[Unit.frameTable[constants32[21]][constants32[1]][constants32[21]]].offsetY, constants32[21], constants32[21]);
                SpriteCache.drawFrame(graphics, spriteA.tiles[Unit.frameTable[constants32[21]][constants32[21]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[21]][constants32[0]] + spriteA.tiles[Unit.frameTable[constants32[21]][constants32[21]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[21]][constants32[1]] + spriteA.tiles[Unit.frameTable[constants32[21]][constants32[21]][constants32[21]]].offsetY, constants32[21], constants32[21]);
                // Without a pointer, only the selected slot's name, value and subtitle are shown,
                // centered on the screen above the row.
                if (this.selectedIndex == slot) {
                    BitmapFont.fontTitle.drawText(graphics, StringTable.valueLabels[constants32[21]] + ": " + this.names[slot], MainCanvas.halfWidth, this.firstItemY - constants32[27], constants32[1]);
                    BitmapFont.fontIcon.drawTextOutlined(graphics, StringTable.valueLabels[constants32[0]] + ": " + this.values[slot], MainCanvas.halfWidth, this.firstItemY - constants32[28], constants32[1], BitmapFont.fontBold);
                    BitmapFont.fontIcon.drawTextOutlined(graphics, this.subtitles[slot], MainCanvas.halfWidth, this.firstItemY - constants32[26], constants32[1], BitmapFont.fontBold);
                }
                continue;
            }
            // With a pointer, every slot is labelled under its own center, and the subtitle
            // appears only on screens wider than entry 10.
            int baseY = this.firstItemY + this.itemHeight / constants32[1] - constants32[8];
            SpriteCache.drawFrame(graphics, spriteD.tiles[Unit.frameTable[constants32[21]][constants32[7]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[7]][constants32[0]] + spriteD.tiles[Unit.frameTable[constants32[21]][constants32[7]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[7]][constants32[1]] + spriteD.tiles[Unit.frameTable[constants32[21]][constants32[7]][constants32[21]]].offsetY, constants32[21], constants32[21]);
            SpriteCache.drawFrame(graphics, spriteB.tiles[Unit.frameTable[constants32[21]][constants32[0]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[0]][constants32[0]] + spriteB.tiles[Unit.frameTable[constants32[21]][constants32[0]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[0]][constants32[1]] + spriteB.tiles[Unit.frameTable[constants32[21]][constants32[0]][constants32[21]]].offsetY, constants32[21], constants32[21]);
            SpriteCache.drawFrame(graphics, spriteC.tiles[Unit.frameTable[constants32[21]][constants32[1]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[1]][constants32[0]] + spriteC.tiles[Unit.frameTable[constants32[21]][constants32[1]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[1]][constants32[1]] + spriteC.tiles[Unit.frameTable[constants32[21]][constants32[1]][constants32[21]]].offsetY, constants32[21], constants32[21]);
            SpriteCache.drawFrame(graphics, spriteA.tiles[Unit.frameTable[constants32[21]][constants32[21]][constants32[21]]].tileSet, n + Unit.frameTable[constants32[21]][constants32[21]][constants32[0]] + spriteA.tiles[Unit.frameTable[constants32[21]][constants32[21]][constants32[21]]].offsetX, baseY - Unit.frameTable[constants32[21]][constants32[21]][constants32[1]] + spriteA.tiles[Unit.frameTable[constants32[21]][constants32[21]][constants32[21]]].offsetY, constants32[21], constants32[21]);
            BitmapFont.fontTitle.drawText(graphics, this.names[slot], n, this.firstItemY + this.itemHeight / constants32[1] + constants32[8], constants32[1]);
            BitmapFont.fontIcon.drawText(graphics, StringTable.valueLabels[constants32[0]] + ": " + this.values[slot], n, this.firstItemY + this.itemHeight / constants32[1] + constants32[29], constants32[1]);
            if (MainCanvas.screenWidth <= constants32[10]) continue;
            BitmapFont.fontIcon.drawText(graphics, this.subtitles[slot], n, this.firstItemY + this.itemHeight / constants32[1] + constants32[30], constants32[1]);
        }
        // The base class draws last, so its buttons sit over the slots.
        super.render(graphics);
    }

    static {
        // The order is required: the strings, including packedTableSource, must exist before the
        // table is unpacked, and the table must exist before any field initializer or constructor
        // reads it.
        ItemMenu.initStrings();
        ItemMenu.unpackConstants();
        selectedName = "";
    }
}
