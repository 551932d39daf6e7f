/*
 * Runs a menu scene drawn over the scrolling world: a framed title box and a column of item rows,
 * chosen by keys or pointer. Every layout number comes from the static constants table, which the
 * static block unpacks from a decoded string before any instance exists. enter() computes the box
 * size and position and builds the labels, handleInput() changes the selection and fires onAction,
 * and render() draws using the same origin and row pitch. A confirmed action with id 1000 clears
 * all saved data and returns to the main menu. saveSetting and storedCount write and read one int
 * under a decoded record store name.
 */
package game16;

public final class MenuScreen extends MapScene implements ValueListener {
    private int itemWidth;
    private int originY;
    /**
     * This can read the constants table in a field initializer because the static block has
     * already filled it before any instance is constructed.
     */
    private int selectedIndex = constants[0];
    private static String recordStoreName;
    private static int[] constants;
    private static int opaqueGuard;
    private int itemHeight;
    private int originX;
    private static String layoutData;

    static {
        // Order matters: initConstants reads layoutData, which initStrings sets, so swapping these
        // would leave it reading null.
        initStrings();
        initConstants();
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        // every four chars of the decoded string form one int
        String str = layoutData;
        // Characters beyond the last full group of four are ignored.
        int length = str.length() / 4;
        constants = new int[length];
        for (int index = 0; index < length; index++) {
            // Each int is packed big-endian from four chars, so chars 0, 0, 1, 44 give 0x0000012C,
            // which is 300.
            constants[index] = (str.charAt(index * 4) << 24) | (str.charAt((index * 4) + 1) << 16) | (str.charAt((index * 4) + 2) << 8) | str.charAt((index * 4) + 3);
        }
    }

    @Override
    public final void onPause() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The background scroll advances each call and wraps back to the same start value enter()
        // sets once it passes a width-based limit.
        World.scrollOffset += constants[6];
        if (World.scrollOffset > (GameScreen.screenWidth * constants[32]) + constants[7]) {
            World.scrollOffset = constants[7];
        }
        super.onPause();
    }

    @Override
    public final void enter() {
        if (opaqueGuard != opaqueGuard) {
        }
        World.viewHeight = GameScreen.screenHeight;
        // The layout is switched only when the current layout type matches one table value;
        // otherwise the stored kind picks it.
        if (GameScreen.layoutType == constants[1]) {
            GameScreen.setLayout(constants[2]);
        } else {
            GameScreen.setLayout(GameData2.kind);
        }
        super.enter();
        if (World.selectedObject != null) {
            World.selectedObject = null;
        }
        // The kind is chosen from the clock modulo 9, giving 0 to 8, and two table values are then
        // remapped to a third.
        GameData2.kind = (byte) (((int) (System.currentTimeMillis() % 9)) & 255);
        if (GameData2.kind == constants[3] || GameData2.kind == constants[4]) {
            GameData2.kind = (byte) (constants[5] & 255);
        }
        World.setup(constants[6] != 0);
        World.scrollOffset = constants[7];
        this.itemWidth = constants[8];
        this.itemHeight = constants[9];
        // The smaller box size is used when the screen matches one width or is at most a given
        // height.
        if (GameScreen.screenWidth == constants[10] || GameScreen.screenHeight <= constants[11]) {
            this.itemWidth = constants[12];
            this.itemHeight = constants[13];
        }
        // The origin is centered by dividing both the screen size and the item size by the same
        // table divisor, and very short screens then shift it up.
        this.originX = (GameScreen.screenWidth / constants[1]) - (this.itemWidth / constants[1]);
        this.originY = (GameScreen.screenHeight / constants[1]) - (this.itemHeight / constants[1]);
        if (GameScreen.screenHeight <= constants[14]) {
            this.originY -= constants[15];
        }
        // In touch mode the select label gets empty text, but it still routes its id to this
        // scene.
        this.upUnit = new Label(GameScreen.touchMode ? "" : EncodedStrings.menuSelectLabel, this, constants[16], null);
        this.rightUnit = new Label(EncodedStrings.menuBackLabel, GameScreen.instance, constants[17], null);
        // The selection is reset on every entry, and keyboard mode starts from a different row
        // than touch mode.
        this.selectedIndex = constants[0];
        if (!GameScreen.touchMode) {
            this.selectedIndex = constants[2];
        }
        // On wide touch screens, both labels sit side by side at the same bottom height, offset
        // left and right of center.
        if (GameScreen.touchMode && GameScreen.screenWidth >= constants[18]) {
            this.upUnit.posX = (GameScreen.screenWidth / constants[1]) - constants[19];
            this.rightUnit.posX = (GameScreen.screenWidth / constants[1]) + constants[20];
            this.rightUnit.posY = GameScreen.screenHeight - constants[21];
            this.upUnit.posY = this.rightUnit.posY;
        }
    }

    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The whole screen is cleared before the world, so nothing left over from the previous
        // frame shows through the menu.
        scaledGraphics.setColor(constants[2]);
        scaledGraphics.fillRect(constants[2], constants[2], GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.drawWorld(scaledGraphics);
        FrameRenderer.drawFramedRect(this.originX, this.originY, this.itemWidth, this.itemHeight, scaledGraphics);
        scaledGraphics.setColor(FrameRenderer.dimColor);
        // The title box is filled and then outlined with identical geometry, which is derived from
        // the measured title width plus padding.
        scaledGraphics.fillRoundRect((GameScreen.centerX - (BitmapFont.fontBig.measureWidth(EncodedStrings.menuTitle) / constants[1])) - constants[22], this.originY + constants[23], BitmapFont.fontBig.measureWidth(EncodedStrings.menuTitle) + constants[24], constants[25], constants[4], constants[4]);
        scaledGraphics.setColor(FrameRenderer.selectedFillColor);
        scaledGraphics.drawRoundRect((GameScreen.centerX - (BitmapFont.fontBig.measureWidth(EncodedStrings.menuTitle) / constants[1])) - constants[22], this.originY + constants[23], BitmapFont.fontBig.measureWidth(EncodedStrings.menuTitle) + constants[24], constants[25], constants[4], constants[4]);
        BitmapFont.fontBig.drawText(scaledGraphics, EncodedStrings.menuTitle, GameScreen.centerX, this.originY + constants[22], constants[1]);
        String[] items = EncodedStrings.menuItems;
        int top = this.originY + constants[26];
        // Each row's top is top plus the row pitch times the index, the same pitch handleInput
        // divides by to map a tap to a row.
        for (int index = constants[2]; index < items.length; index++) {
            scaledGraphics.setColor(FrameRenderer.dimColor);
            scaledGraphics.fillRect(this.originX + constants[15], top + (constants[19] * index), this.itemWidth - constants[27], constants[28]);
            scaledGraphics.setColor(constants[29]);
            scaledGraphics.drawRect(this.originX + constants[15], top + (constants[19] * index), this.itemWidth - constants[27], constants[28]);
            // The selected row is painted over the normal row with its own fill and border colors.
            if (index == this.selectedIndex) {
                scaledGraphics.setColor(FrameRenderer.selectedFillColor);
                scaledGraphics.fillRect(this.originX + constants[15], top + (constants[19] * index), this.itemWidth - constants[27], constants[28]);
                scaledGraphics.setColor(constants[30]);
                scaledGraphics.drawRect(this.originX + constants[15], top + (constants[19] * index), this.itemWidth - constants[27], constants[28]);
            }
            BitmapFont.fontMono.drawText(scaledGraphics, items[index], this.originX + (this.itemWidth / constants[1]), top + (constants[19] * index) + constants[31], constants[1]);
        }
        super.render(scaledGraphics);
        // The edge labels are drawn last so they stay above the menu and the world.
        FrameRenderer.drawEdgeItems(scaledGraphics, this.leftUnit, this.upUnit, this.rightUnit);
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The final two bytes are not text; they carry a big-endian checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        int index = 0;
        while (index < length) {
            decoded[index] = (byte) ((((data[index] & 0xff) ^ ((index * 13) & 0xff)) ^ (key[((index * 7) + 3) & 15] & 0xff)) - (key[index & 15] & 0xff));
            index++;
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The checksum is a 31-multiplier hash kept to 16 bits, so decoded bytes 1 and 2 give
            // 0*31+1 = 1, then 1*31+2 = 33.
            checksum = ((checksum * 31) + (decoded[i] & 0xff)) & 0xffff;
        }
        // A checksum mismatch or a failed UTF-8 conversion yields an empty string instead of
        // throwing.
        if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveSetting(int value) {
        if (opaqueGuard != opaqueGuard) {
        }
        // storedCount reads back the same value, since both use one record store name.
        RMS.saveInt(recordStoreName, value);
    }

    @Override
    public final void onAction(int id, Object obj) {
        if (opaqueGuard != opaqueGuard) {
        }
        // All other ids are ignored. The reset order clears memory state, then storage, then
        // rebuilds state before a slot is selected and the main menu shown.
        if (id == 1000) {
            GameScreen.savedState = null;
            RMS.clear();
            GameScreen.initState();
            SaveSlotMenu.selectSlot(constants[2]);
            GameScreen.mainMenu.show();
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        recordStoreName = decodeString(new byte[0]);
        layoutData = decodeString(new byte[]{35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70});
    }

    @Override
    public final void handleInput() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Any of four keys toggles the selection between two rows: row 0 goes to one table value,
        // and any other row goes back to a fixed one.
        if (GameScreen.keyPressed[constants[1]] || GameScreen.keyPressed[constants[5]] || GameScreen.keyPressed[constants[4]] || GameScreen.keyPressed[constants[31]]) {
            if (this.selectedIndex == 0) {
                this.selectedIndex = constants[6];
            } else {
                this.selectedIndex = constants[2];
            }
        }
        if (GameScreen.pointerEvent && GameScreen.isPointerIn(this.originX + constants[15], this.originY + constants[33], this.itemWidth - constants[15], constants[34])) {
            if (GameScreen.pointerPressed) {
                // The row comes from the pointer's offset below the list top divided by the row
                // pitch, so 45 pixels below with a 20-pixel pitch gives row 2.
                this.selectedIndex = (GameScreen.pointerY - (this.originY + constants[33])) / constants[19];
            }
            // The action fires for any pointer event inside the list area, not only a press, and
            // uses the same id the select label was built with.
            onAction(constants[16], null);
        }
        super.handleInput();
        // Keys are cleared after the superclass has handled them, so a press is not processed
        // again next frame.
        GameScreen.resetKeys();
    }

    public static int storedCount() {
        if (opaqueGuard != opaqueGuard) {
        }
        return RMS.loadInt(recordStoreName);
    }
    /** Opens the menu: it becomes the canvas's screen. */
    public void open() {
        // This only runs enter's setup.
        enter();
    }
}
