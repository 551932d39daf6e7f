/*
 * A menu screen that draws a framed panel with a title and one row per entry of
 * StringTable.listItems, moves a highlight among the rows by key or pointer, and on its start
 * command closes the dialog and store, rebuilds the screens and enters the level screen. At class
 * load, initStrings decodes storeName and constantBlob, then initConstants unpacks the blob into
 * the int table that every method indexes. enter computes the panel geometry and soft-key items
 * that paint and handleInput later read, and update scrolls World.scrollX with wrap-around.
 * saveIndex and getRecordCount write and read one int in the record store under storeName.
 */
package app.strings;

public final class ListScreen extends MenuScreen4 implements Consumer {
    /**
     * accept runs the start sequence only when it receives this id and ignores every other id.
     */
    private static final int CMD_START_GAME = 1000;

    private static String storeName;
    private static String constantBlob;
    private static int guardValue;
    private static int[] constants;

    private int width;
    private int top;
    private int height;
    /**
     * The instance initializer reads the static table, which the static block has already filled
     * before any instance exists.
     */
    private int selected = constants[0];
    private int left;

    static {
        // The order matters: initConstants unpacks constantBlob, which is still null until
        // initStrings has run.
        initStrings();
        initConstants();
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initConstants() {
        if (guardValue != guardValue) guardValue = guardValue;
        String S = constantBlob;
        // Integer division drops any trailing chars past a multiple of four, and an empty blob
        // gives a zero-length table.
        constants = new int[S.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Each int is built from four chars, high char first; for example, chars with codes 0,
            // 0, 1 and 2 give (1 << 8) | 2 = 258.
            constants[i] = (S.charAt(i * 4) << 24) |
                           (S.charAt(i * 4 + 1) << 16) |
                           (S.charAt(i * 4 + 2) << 8) |
                           S.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void update() {
        if (guardValue != guardValue) guardValue = guardValue;
        // scrollX grows by constants[6] on each tick and is reset to constants[7], the same start
        // value enter sets, once it passes canvasWidth * constants[32] + constants[7]; the reset
        // happens before super.update runs.
        if ((World.scrollX += constants[6]) > MainCanvas.canvasWidth * constants[32] + constants[7]) {
            World.scrollX = constants[7];
        }
        super.update();
    }

    @Override
    public final void enter() {
        if (guardValue != guardValue) guardValue = guardValue;
        World.viewHeight = MainCanvas.canvasHeight;
        if (MainCanvas.backgroundId == constants[1]) {
            MainCanvas.loadLevelLayout(constants[2]);
        } else {
            // typeByte is the value picked by the previous enter at the random step below, so each
            // entry loads the layout chosen on the one before.
            MainCanvas.loadLevelLayout(TileMap.typeByte);
        }
        super.enter();
        if (World.pendingItem != null) {
            World.pendingItem = null;
        }
        // currentTimeMillis is non-negative, so the remainder is 0 to 8; two of those values are
        // then replaced with constants[5].
        TileMap.typeByte = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.typeByte == constants[3] || TileMap.typeByte == constants[4]) {
            TileMap.typeByte = (byte) constants[5];
        }
        World.setEnabled(constants[6] != 0);
        World.scrollX = constants[7];
        width = constants[8];
        height = constants[9];
        // A narrow or short canvas switches to the second panel size before the centring below
        // uses width and height.
        if (MainCanvas.canvasWidth == constants[10] || MainCanvas.canvasHeight <= constants[11]) {
            width = constants[12];
            height = constants[13];
        }
        // Both terms are divided separately, so integer rounding applies to each before they are
        // subtracted.
        left = MainCanvas.canvasWidth / constants[1] - width / constants[1];
        top = MainCanvas.canvasHeight / constants[1] - height / constants[1];
        if (MainCanvas.canvasHeight <= constants[14]) {
            top -= constants[15];
        }
        // In touch mode the top item has an empty label; its id constants[16] is the same id
        // handleInput passes to accept, so key and touch reach the same path.
        topItem = new ScreenItem(MainCanvas.touchEnabled ? "" : StringTable.okLabel, this, constants[16], null);
        bottomItem = new ScreenItem(StringTable.backLabel, MainCanvas.instance, constants[17], null);
        // Selection is reset on every entry, and keyboard mode starts on the row at index
        // constants[2] instead.
        selected = constants[0];
        if (!MainCanvas.touchEnabled) {
            selected = constants[2];
        }
        // Only wide touch screens move both soft items to sit around the centre, near the bottom
        // edge.
        if (MainCanvas.touchEnabled && MainCanvas.canvasWidth >= constants[18]) {
            topItem.posX = MainCanvas.canvasWidth / constants[1] - constants[19];
            bottomItem.posX = MainCanvas.canvasWidth / constants[1] + constants[20];
            topItem.posY = bottomItem.posY = MainCanvas.canvasHeight - constants[21];
        }
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        if (guardValue != guardValue) guardValue = guardValue;
        graphics.setColor(constants[2]);
        graphics.fillRect(constants[2], constants[2], MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        MainCanvas.paintBackground(graphics);
        BorderRenderer.drawFramedPanel(left, top, width, height, graphics);
        graphics.setColor(BorderRenderer.topColor);
        // The title box width follows the measured title width, and the fill and the outline use
        // the same rectangle so the border lines up with the fill.
        graphics.fillRoundRect(MainCanvas.halfWidth - BitmapFont.fontOutline.stringWidth(StringTable.listTitle) / constants[1] - constants[22], top + constants[23], BitmapFont.fontOutline.stringWidth(StringTable.listTitle) + constants[24], constants[25], constants[4], constants[4]);
        graphics.setColor(BorderRenderer.focusColor);
        graphics.drawRoundRect(MainCanvas.halfWidth - BitmapFont.fontOutline.stringWidth(StringTable.listTitle) / constants[1] - constants[22], top + constants[23], BitmapFont.fontOutline.stringWidth(StringTable.listTitle) + constants[24], constants[25], constants[4], constants[4]);
        BitmapFont.fontOutline.drawText(graphics, StringTable.listTitle, MainCanvas.halfWidth, top + constants[22], constants[1]);
        String[] lines = StringTable.listItems;
        // Rows are spaced constants[19] apart, the same pitch handleInput divides by to map a
        // pointer y back to a row.
        int rowTop = top + constants[26];
        for (int row = constants[2]; row < lines.length; row++) {
            graphics.setColor(BorderRenderer.topColor);
            graphics.fillRect(left + constants[15], rowTop + row * constants[19], width - constants[27], constants[28]);
            graphics.setColor(constants[29]);
            graphics.drawRect(left + constants[15], rowTop + row * constants[19], width - constants[27], constants[28]);
            // The highlight is painted over the plain row and before the text, so the label stays
            // visible on top of it.
            if (row == selected) {
                graphics.setColor(BorderRenderer.focusColor);
                graphics.fillRect(left + constants[15], rowTop + row * constants[19], width - constants[27], constants[28]);
                graphics.setColor(constants[30]);
                graphics.drawRect(left + constants[15], rowTop + row * constants[19], width - constants[27], constants[28]);
            }
            BitmapFont.fontFixed.drawText(graphics, lines[row], left + width / constants[1], rowTop + row * constants[19] + constants[31], constants[1]);
        }
        super.paint(graphics);
        // The slots are drawn after super.paint so they sit above whatever the base screen paints.
        BorderRenderer.drawItemSlots(graphics, middleItem, topItem, bottomItem);
    }

    /**
     * The last two bytes of data hold a big-endian 16-bit checksum, and the bytes before them are
     * unmixed one by one using their index and key bytes. A base-31 rolling hash masked to 16 bits
     * is then compared to the stored value; for bytes 1 and 2 it gives 1, then 1 * 31 + 2 = 33. A
     * mismatch or a failed UTF-8 decode returns "".
     */
    private static String decodeString19(byte[] data) {
        if (guardValue != guardValue) guardValue = guardValue;
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] KEY = new byte[]{};
        for (int i = 0; i < length; i++) {
            result[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (KEY[(i * 7 + 3) & 0xF] & 0xFF)) - (KEY[i & 0xF] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (sum != stored) return "";
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * getRecordCount reads back the value this method stores under the same key.
     */
    public static void saveIndex(int index) {
        if (guardValue != guardValue) guardValue = guardValue;
        RMS.writeInt(storeName, index);
    }

    @Override
    public final void accept(int buttonId, Object userObj) {
        if (guardValue != guardValue) guardValue = guardValue;
        switch (buttonId) {
            case CMD_START_GAME:
                // The dialog is cleared and the store closed before initScreens runs, and the
                // level screen is entered only after the level at index constants[2] is chosen.
                MainCanvas.activeDialog = null;
                RMS.closeStore();
                MainCanvas.initScreens();
                MainMenu.selectLevelByIndex(constants[2]);
                MainCanvas.levelScreen.enter();
                break;
            default:
                break;
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) guardValue = guardValue;
        storeName = decodeString19(new byte[]{});
        constantBlob = decodeString19(new byte[]{
                35, 65, -57, -127, -15, -112, 40, 121, -53, 102,
                24, 43, -86, -1, 75, -108, -74, -42, 104, -101,
                -122, -127, 37, -50, -101, 86, -56, -7, 90, 47,
                123, -59, -58, -90, 56, -52, 86, 113, -43, -38,
                -63, 6, -72, -115, -60, 72, -85, 52, 22, 52,
                -120, -16, 38, 33, -40, -40, 123, -10, 104, -33,
                58, 79, -37, 38, 70, 70, -40, 0, -79, 87,
                -75, 120, 11, 92, 88, 109, -25, -4, -29, 84,
                118, -12, -10, -21, -58, -63, 122, -56, -37, -106,
                8, 24, -102, -17, 59, 124, -122, -26, 120, 70,
                -106, -79, 21, -44, -21, 70, -8, -60, 74, -33,
                107, -62, -42, -74, 72, -88, 102, 97, -59, -70,
                -69, 54, -88, -119, 122, 15, -101, 24, -26, 41,
                -63, -105, 54, 47, 77, -6, 35, -92, -16, -83,
                42, 127, -61, 20, 54, 86, -9, 16, 6, 1,
                -106, 72, 27, -42, -126, 72, -70});
    }

    @Override
    public final void handleInput() {
        if (guardValue != guardValue) guardValue = guardValue;
        // Any of the four held keys toggles the selection: a value of zero becomes constants[6],
        // and any other value becomes constants[2].
        if (MainCanvas.keyHeld[constants[1]] || MainCanvas.keyHeld[constants[5]] || MainCanvas.keyHeld[constants[4]] || MainCanvas.keyHeld[constants[31]]) {
            selected = selected == 0 ? constants[6] : constants[2];
        }
        if (MainCanvas.pointerHeld && MainCanvas.isPointerInRectBoth(left + constants[15], top + constants[33], width - constants[15], constants[34])) {
            if (MainCanvas.pointerMoved) {
                // The row index is the pointer's offset below the list top divided by the row
                // pitch; with a pitch of 20, an offset of 45 gives row 2.
                selected = (MainCanvas.pointerY - (top + constants[33])) / constants[19];
            }
            // A press inside the list area confirms at once, using the same id as the top soft
            // item.
            accept(constants[16], null);
        }
        super.handleInput();
        // Key states are cleared only after super.handleInput has seen them.
        MainCanvas.clearKeyStates();
    }

    public static int getRecordCount() {
        if (guardValue != guardValue) guardValue = guardValue;
        return RMS.readInt(storeName);
    }
}
