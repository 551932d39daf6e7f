/*
 * Options screen that draws a framed, centred list of option labels over a scrolling background
 * and lets the user pick a row by keys or pointer. The static block decodes a byte array into
 * tableData and unpacks it into intTable, which supplies the layout, colour, index and key
 * constants every method reads. show() must run before paint() and handleInput(), because it sets
 * the box geometry, the soft-key items and the start row. update() scrolls World.scrollX each
 * frame. A pointer hit routes through handle(), and action 1000 resets storage and returns to the
 * main menu.
 */
package game21;

public final class OptionsScreen extends MenuScreen3 implements Callback {
    // Opaque predicate source; the comparisons against itself are never true.
    private static int noOp;
    private static int[] intTable;
    private static String tableData;
    private static String storeName;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * The initializer reads intTable, which the static block fills first; show() assigns the start
     * row again on every display.
     */
    private int selectedIndex = OptionsScreen.intTable[0];

    // Unpacks each group of four chars of tableData into one int.
    private static void initIntTable() {
        if (noOp != noOp) {
        }

        String data = tableData;
        // Any one to three trailing chars that do not fill a group are ignored.
        int count = data.length() / 4;
        intTable = new int[count];

        for (int index = 0; index < count; ++index) {
            int offset = index * 4;
            // Each char fills one byte position, so chars 0, 0, 1, 2 pack to 1 << 8 | 2 = 258.
            intTable[index] = data.charAt(offset) << 24 | data.charAt(offset + 1) << 16 | data.charAt(offset + 2) << 8 | data.charAt(offset + 3);
        }

    }

    @Override
    public final void update() {
        if (noOp != noOp) {
        }

        World.scrollX += intTable[6];
        // Wraps back to intTable[7], the same start value show() sets, once the scroll passes
        // screenWidth times intTable[32] plus that start.
        if (World.scrollX > GameScreen.screenWidth * intTable[32] + intTable[7]) {
            World.scrollX = intTable[7];
        }

        super.update();
    }

    @Override
    public final void show() {
        if (noOp != noOp) {
        }

        World.viewHeight = GameScreen.screenHeight;
        if (GameScreen.bgType == intTable[1]) {
            GameScreen.setBackgroundType(intTable[2]);
        } else {
            GameScreen.setBackgroundType(TileMap.viewMode);
        }

        super.show();
        if (World.pendingAction != null) {
            World.pendingAction = null;
        }

        // The time modulo 9 gives a mode from 0 to 8; the two values caught below are replaced by
        // intTable[5].
        TileMap.viewMode = (byte)((int)(System.currentTimeMillis() % 9L));
        if (TileMap.viewMode == intTable[3] || TileMap.viewMode == intTable[4]) {
            TileMap.viewMode = (byte)intTable[5];
        }

        // The same table entry is the per-frame scroll step in update().
        World.setRunning(intTable[6] != 0);
        World.scrollX = intTable[7];
        this.width = intTable[8];
        this.height = intTable[9];
        // A matching width or a short screen switches to the alternate box size before the box is
        // centred.
        if (GameScreen.screenWidth == intTable[10] || GameScreen.screenHeight <= intTable[11]) {
            this.width = intTable[12];
            this.height = intTable[13];
        }

        // Both the screen size and the box size are divided by intTable[1] before subtracting, so
        // any remainder is dropped from each term separately.
        this.left = GameScreen.screenWidth / intTable[1] - this.width / intTable[1];
        this.top = GameScreen.screenHeight / intTable[1] - this.height / intTable[1];
        if (GameScreen.screenHeight <= intTable[14]) {
            this.top -= intTable[15];
        }

        // Touch devices get an empty label. The action code intTable[16] matches the one
        // handleInput() passes to handle() on a pointer hit.
        this.upItem = new UiElement(GameScreen.hasPointerEvents ? "" : StringTable.selectText, this, intTable[16], null);
        this.rightItem = new UiElement(StringTable.backText, GameScreen.instance, intTable[17], null);
        this.selectedIndex = intTable[0];
        // Only key-driven devices start with a row preselected.
        if (!GameScreen.hasPointerEvents) {
            this.selectedIndex = intTable[2];
        }

        // On wide touch screens the two soft keys sit on either side of the centre line at a fixed
        // distance above the bottom edge.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= intTable[18]) {
            this.upItem.x = GameScreen.screenWidth / intTable[1] - intTable[19];
            this.rightItem.x = GameScreen.screenWidth / intTable[1] + intTable[20];
            this.upItem.y = this.rightItem.y = GameScreen.screenHeight - intTable[21];
        }

    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        if (noOp != noOp) {
        }

        graphics.setColor(intTable[2]);
        graphics.fillRect(intTable[2], intTable[2], GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.drawBackground(graphics);
        FrameRenderer.drawFramedBox(this.left, this.top, this.width, this.height, graphics);
        graphics.setColor(FrameRenderer.highlightColor);
        // The fill and the outline on the next lines share identical geometry, sized from the
        // title's width in fontWide and centred on GameScreen.cellWidth.
        graphics.fillRoundRect(GameScreen.cellWidth - BitmapFont.fontWide.stringWidth(StringTable.titleText) / intTable[1] - intTable[22], this.top + intTable[23], BitmapFont.fontWide.stringWidth(StringTable.titleText) + intTable[24], intTable[25], intTable[4], intTable[4]);
        graphics.setColor(FrameRenderer.secondaryColor);
        graphics.drawRoundRect(GameScreen.cellWidth - BitmapFont.fontWide.stringWidth(StringTable.titleText) / intTable[1] - intTable[22], this.top + intTable[23], BitmapFont.fontWide.stringWidth(StringTable.titleText) + intTable[24], intTable[25], intTable[4], intTable[4]);
        BitmapFont.fontWide.drawString(graphics, StringTable.titleText, GameScreen.cellWidth, this.top + intTable[22], intTable[1]);
        String[] labels = StringTable.optionTexts;
        int rowsTop = this.top + intTable[26];

        // Row n starts at rowsTop + n * intTable[19], the same pitch handleInput() divides by to
        // map a pointer Y back to a row.
        for (int row = intTable[2]; row < labels.length; ++row) {
            graphics.setColor(FrameRenderer.highlightColor);
            graphics.fillRect(this.left + intTable[15], rowsTop + row * intTable[19], this.width - intTable[27], intTable[28]);
            graphics.setColor(intTable[29]);
            graphics.drawRect(this.left + intTable[15], rowsTop + row * intTable[19], this.width - intTable[27], intTable[28]);
            // The selected row is drawn a second time over its normal fill, in the secondary
            // colours.
            if (row == this.selectedIndex) {
                graphics.setColor(FrameRenderer.secondaryColor);
                graphics.fillRect(this.left + intTable[15], rowsTop + row * intTable[19], this.width - intTable[27], intTable[28]);
                graphics.setColor(intTable[30]);
                graphics.drawRect(this.left + intTable[15], rowsTop + row * intTable[19], this.width - intTable[27], intTable[28]);
            }

            BitmapFont.fontHeader.drawString(graphics, labels[row], this.left + this.width / intTable[1], rowsTop + row * intTable[19] + intTable[31], intTable[1]);
        }

        super.paint(graphics);
        // The soft-key slots are drawn after super.paint so they sit on top of everything else.
        FrameRenderer.drawSlots(graphics, this.leftItem, this.upItem, this.rightItem);
    }

    // Decodes the payload and checks the trailing two-byte checksum; returns "" on mismatch.
    private static String decodeString(byte[] encoded) {
        if (noOp != noOp) {
        }

        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            // Each byte is XORed with (index * 13) and a key byte, then has a second key byte
            // subtracted, all modulo 256.
            decoded[index] = (byte)(((encoded[index] & 255 ^ index * 13 & 255) ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        int expected;
        for (expected = 0; expected < length; ++expected) {
            // The running hash is multiplied by 31 and kept to 16 bits; decoded bytes 1, 2 give 1
            // * 31 + 2 = 33.
            checksum = checksum * 31 + (decoded[expected] & 255) & '\uffff';
        }

        // The last two bytes are read big-endian, so 0 followed by 33 matches the hash 33.
        expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                // A decoding exception also yields "".
                return "";
            }
        }
    }

    public static int loadSetting() {
        if (noOp != noOp) {
        }

        // Reads the single int stored under storeName; saveSetting() writes to the same key.
        return RMS.readInt(storeName);
    }

    public static void saveSetting(int value) {
        if (noOp != noOp) {
        }

        RMS.writeInt(storeName, value);
    }

    @Override
    public final void handle(int action, Object argument) {
        if (noOp != noOp) {
        }

        switch(action) {
            // Clears the popup and resets RMS before initScreens() runs, then selects a level and
            // shows the main menu. Every other action code does nothing.
            case 1000:
                GameScreen.currentPopup = null;
                RMS.reset();
                GameScreen.initScreens();
                MainMenuScreen2.selectLevel(intTable[2]);
                GameScreen.mainMenu.show();
                break;
            default:
                break;
        }
    }

    private static void initStringTable() {
        if (noOp != noOp) {
        }

        storeName = decodeString(new byte[]{});
        // Must run before initIntTable(), which unpacks this string; the static block keeps that
        // order.
        tableData = decodeString(new byte[]{
                35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108,
                -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59,
                -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72,
                -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33,
                58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92,
                88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56,
                -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79,
                21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88,
                102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41,
                -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20,
                54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70
        });
    }

    @Override
    public final void handleInput() {
        if (noOp != noOp) {
        }

        // Any of the four latched keys toggles the row: 0 becomes intTable[6], and any other row
        // becomes intTable[2].
        if (GameScreen.keyLatched[intTable[1]] || GameScreen.keyLatched[intTable[5]] || GameScreen.keyLatched[intTable[4]] || GameScreen.keyLatched[intTable[31]]) {
            this.selectedIndex = this.selectedIndex == 0 ? intTable[6] : intTable[2];
        }

        if (GameScreen.isPointerDown && GameScreen.isPointerInBox(this.left + intTable[15], this.top + intTable[33], this.width - intTable[15], intTable[34])) {
            if (GameScreen.isDragging) {
                // The row comes from the pointer's offset below the list top divided by the row
                // pitch, and only while dragging.
                this.selectedIndex = (GameScreen.pointerY - (this.top + intTable[33])) / intTable[19];
            }

            // Fires on every press inside the list box, whether or not it is dragging.
            this.handle(intTable[16], null);
        }

        super.handleInput();
        // Runs after super.handleInput() so the base class still sees this frame's latched keys.
        GameScreen.clearKeys();
    }

    static {
        initStringTable();
        initIntTable();
    }
}
