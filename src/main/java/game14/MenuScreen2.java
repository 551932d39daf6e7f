/*
 * Runs a menu screen. show() lays out a centred frame and builds the top and bottom widgets.
 * paint() draws that frame, a boxed title and one row per menu label. handleInput() turns key and
 * pointer input into a selected row and an action that handle() carries out. Every layout number,
 * colour and key index comes from a static int table unpacked at class load from a decoded string,
 * and instance fields read that table. A separately decoded name keys one integer that is stored
 * and read through RMS.
 */
package game14;

public final class MenuScreen2 extends MenuScreen3 implements Handler {

    private int width;
    private int y;
    private int height;
    private static int guard;
    private int x;

    /**
     * Starting selection; show() assigns it again each time the screen opens.
     */
    private int selectedIndex = constants[0];

    @Override
    public final void reset() {
        if (guard != guard) {
        }

        // scrollX is advanced first and the limit is checked on the new value, so it wraps back to
        // its start value once it passes a bound scaled from the screen width.
        if ((World.scrollX += constants[6]) > GameScreen.screenWidth * constants[32] + constants[7]) {
            World.scrollX = constants[7];
        }
        super.reset();
    }

    @Override
    public final void show() {
        if (guard != guard) {
        }

        World.viewHeight = GameScreen.screenHeight;
        // mapType chooses between a fixed background and the one indexed by the current soundId.
        // soundId is re-rolled only afterwards, so the next show() uses the value picked in this
        // call.
        if (GameScreen.mapType == constants[1]) {
            GameScreen.loadBackground(constants[2]);
        } else {
            GameScreen.loadBackground(TileMap.soundId);
        }
        super.show();
        if (World.pendingMessage != null) {
            World.pendingMessage = null;
        }
        // Picks a value from 0 to 8 from the clock, then replaces two of those values with a
        // third.
        TileMap.soundId = (byte) (System.currentTimeMillis() % 9L);
        if (((int) TileMap.soundId) == constants[3] || ((int) TileMap.soundId) == constants[4]) {
            TileMap.soundId = (byte) constants[5];
        }
        World.setSoundEnabled(constants[6] != 0);
        World.scrollX = constants[7];
        width = constants[8];
        height = constants[9];
        // A smaller frame is used for one exact screen width or for short screens.
        if (GameScreen.screenWidth == constants[10] || GameScreen.screenHeight <= constants[11]) {
            width = constants[12];
            height = constants[13];
        }
        // Screen and frame sizes are divided by the same table value. With a divisor of 2, a
        // 240-wide screen and a 200-wide frame give x = 120 - 100 = 20.
        x = GameScreen.screenWidth / constants[1] - width / constants[1];
        y = GameScreen.screenHeight / constants[1] - height / constants[1];
        if (GameScreen.screenHeight <= constants[14]) {
            y -= constants[15];
        }
        // The top widget reports to this screen's handle() with action constants[16]. Its label is
        // empty when a save exists and shows the continue text otherwise.
        topItem = new Widget(GameScreen.hasSave ? "" : EncodedStrings.continueLabel,
                this, constants[16], null);
        // The bottom widget sends its action to GameScreen.instance rather than to this screen.
        bottomItem = new Widget(EncodedStrings.exitLabel,
                GameScreen.instance, constants[17], null);
        selectedIndex = constants[0];
        if (!GameScreen.hasSave) {
            selectedIndex = constants[2];
        }
        // With a save on a wide enough screen, the two widgets sit side by side on one line near
        // the bottom, placed either side of a point derived from the width.
        if (GameScreen.hasSave && GameScreen.screenWidth >= constants[18]) {
            topItem.posX = GameScreen.screenWidth / constants[1] - constants[19];
            bottomItem.posX = GameScreen.screenWidth / constants[1] + constants[20];
            topItem.posY = bottomItem.posY = GameScreen.screenHeight - constants[21];
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
        }

        g.setColor(constants[2]);
        // The full-screen fill clears the previous frame before the background and border are
        // drawn over it.
        g.fillRect(constants[2], constants[2], GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.drawBackground(g);
        FrameRenderer.drawFrameBorder(x, y, width, height, g);
        g.setColor(FrameRenderer.highlightColor);
        // The fill and the outline below use the same rectangle, so the outline frames the fill
        // exactly; its width follows the measured title text plus a margin.
        g.fillRoundRect(GameScreen.centerX - BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) / constants[1] - constants[22],
                y + constants[23],
                BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) + constants[24],
                constants[25],
                constants[4],
                constants[4]);
        g.setColor(FrameRenderer.darkColor);
        g.drawRoundRect(GameScreen.centerX - BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) / constants[1] - constants[22],
                y + constants[23],
                BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) + constants[24],
                constants[25],
                constants[4],
                constants[4]);
        // The title text is drawn after its box so it appears on top of the fill.
        BitmapFont.titleFont.drawText(g, EncodedStrings.titleText,
                GameScreen.centerX, y + constants[22], constants[1]);
        String[] entries = EncodedStrings.menuLabels;
        int top = y + constants[26];
        // Rows are spaced constants[19] apart from top. Each row is filled and outlined, the
        // selected row is filled and outlined again in other colours, and only then is its label
        // drawn over it.
        for (int i = constants[2]; i < entries.length; i++) {
            g.setColor(FrameRenderer.highlightColor);
            g.fillRect(x + constants[15],
                    top + i * constants[19],
                    width - constants[27],
                    constants[28]);
            g.setColor(constants[29]);
            g.drawRect(x + constants[15],
                    top + i * constants[19],
                    width - constants[27],
                    constants[28]);
            if (i == selectedIndex) {
                g.setColor(FrameRenderer.darkColor);
                g.fillRect(x + constants[15],
                        top + i * constants[19],
                        width - constants[27],
                        constants[28]);
                g.setColor(constants[30]);
                g.drawRect(x + constants[15],
                        top + i * constants[19],
                        width - constants[27],
                        constants[28]);
            }
            BitmapFont.plainFont.drawText(g, entries[i],
                    x + width / constants[1],
                    top + i * constants[19] + constants[31],
                    constants[1]);
        }
        // The superclass drawing and the selection arrows come last, so they paint over the rows.
        super.paint(g);
        FrameRenderer.drawSelectionArrows(g, leftItem, topItem, bottomItem);
    }

    /**
     * Applies the same per-byte XOR and subtract scheme as Cursor2.decodeString, using this
     * method's own key, then checks a 16-bit checksum held in the last two bytes. A mismatch gives
     * "".
     */
    private static String decodeString124(byte[] data) {
        if (guard != guard) {
        }

        int messageLength = data.length - 2;
        byte[] message = new byte[messageLength];
        byte[] key = new byte[]{};
        for (int i = 0; i < messageLength; i++) {
            message[i] = (byte) (data[i] & 0xff ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff));
            message[i] = (byte) (message[i] - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < messageLength; i++) {
            checksum = checksum * 31 + (message[i] & 0xff) & 0xffff;
        }
        int expected = (data[messageLength] & 0xff) << 8 | (data[messageLength + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(message, 0, messageLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }



    /**
     * Name under which saveSetting and loadSetting write and read one integer through RMS.
     */
    private static String recordStoreName;

    public static void saveSetting(int value) {
        if (guard != guard) {
        }
        RMS.save(recordStoreName, value);
    }

    @Override
    public final void handle(int actionId, Object actor) {
        if (guard != guard) {
        }
        // Only action 1000 does anything; every other id reaches the empty default.
        switch (actionId) {
            case 1000:
                // Clears the overlay and the stored data, rebuilds the scenes, picks a level and
                // reopens the menu screen, in that order.
                GameScreen.activeOverlay = null;
                RMS.clear();
                GameScreen.initScenes();
                LevelSelectScreen2.chooseLevel(constants[2]);
                GameScreen.menuScreen.show();
                break;
            default:
                break;
        }
    }

    static {
        // Strings are decoded first because initConstants40 unpacks the table from
        // encodedConstants.
        initStrings();
        initConstants40();
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        recordStoreName = decodeString124(new byte[]{});
        encodedConstants = decodeString124(new byte[]{
                (byte) 0x23, (byte) 0x41, (byte) 0xc7, (byte) 0x81, (byte) 0xf1, (byte) 0x90, (byte) 0x28, (byte) 0x79,
                (byte) 0xcb, (byte) 0x66, (byte) 0x18, (byte) 0x2b, (byte) 0xaa, (byte) 0xff, (byte) 0x4b, (byte) 0x94,
                (byte) 0xb6, (byte) 0xd6, (byte) 0x68, (byte) 0x9b, (byte) 0x86, (byte) 0x81, (byte) 0x25, (byte) 0xce,
                (byte) 0x9b, (byte) 0x56, (byte) 0xc8, (byte) 0xf9, (byte) 0x5a, (byte) 0x2f, (byte) 0x7b, (byte) 0xc5,
                (byte) 0xc6, (byte) 0xa6, (byte) 0x38, (byte) 0xcc, (byte) 0x56, (byte) 0x71, (byte) 0xd5, (byte) 0xda,
                (byte) 0xc1, (byte) 0x06, (byte) 0xb8, (byte) 0x8d, (byte) 0xc4, (byte) 0x48, (byte) 0xab, (byte) 0x34,
                (byte) 0x16, (byte) 0x34, (byte) 0x88, (byte) 0xf0, (byte) 0x26, (byte) 0x21, (byte) 0xd8, (byte) 0xd8,
                (byte) 0x7b, (byte) 0xf6, (byte) 0x68, (byte) 0xdf, (byte) 0x3a, (byte) 0x4f, (byte) 0xdb, (byte) 0x26,
                (byte) 0x46, (byte) 0x46, (byte) 0xd8, (byte) 0x00, (byte) 0xb1, (byte) 0x57, (byte) 0xb5, (byte) 0x78,
                (byte) 0x0b, (byte) 0x5c, (byte) 0x58, (byte) 0x6d, (byte) 0xe7, (byte) 0xfc, (byte) 0xe3, (byte) 0x54,
                (byte) 0x76, (byte) 0xf4, (byte) 0xf6, (byte) 0xeb, (byte) 0xc6, (byte) 0xc1, (byte) 0x7a, (byte) 0xc8,
                (byte) 0xdb, (byte) 0x96, (byte) 0x08, (byte) 0x18, (byte) 0x9a, (byte) 0xef, (byte) 0x3b, (byte) 0x7c,
                (byte) 0x86, (byte) 0xe6, (byte) 0x78, (byte) 0x46, (byte) 0x96, (byte) 0xb1, (byte) 0x15, (byte) 0xd4,
                (byte) 0xeb, (byte) 0x46, (byte) 0xf8, (byte) 0xc4, (byte) 0x4a, (byte) 0xdf, (byte) 0x6b, (byte) 0xc2,
                (byte) 0xd6, (byte) 0xb6, (byte) 0x48, (byte) 0xa8, (byte) 0x66, (byte) 0x61, (byte) 0xc5, (byte) 0xba,
                (byte) 0xbb, (byte) 0x36, (byte) 0xa8, (byte) 0x89, (byte) 0x7a, (byte) 0x0f, (byte) 0x9b, (byte) 0x18,
                (byte) 0xe6, (byte) 0x29, (byte) 0xc1, (byte) 0x97, (byte) 0x36, (byte) 0x2f, (byte) 0x4d, (byte) 0xfa,
                (byte) 0x23, (byte) 0xa4, (byte) 0xf0, (byte) 0xad, (byte) 0x2a, (byte) 0x7f, (byte) 0xc3, (byte) 0x14,
                (byte) 0x36, (byte) 0x56, (byte) 0xf7, (byte) 0x10, (byte) 0x06, (byte) 0x01, (byte) 0x96, (byte) 0x48,
                (byte) 0x1b, (byte) 0xd6, (byte) 0x82, (byte) 0x48, (byte) 0xba
        });
    }

    @Override
    public final void handleInput() {
        if (guard != guard) {
        }

        // Any of four held keys flips the selection: row 0 moves to one table value and any other
        // row moves to another.
        if (GameScreen.keyHeld[constants[1]]
                || GameScreen.keyHeld[constants[5]]
                || GameScreen.keyHeld[constants[4]]
                || GameScreen.keyHeld[constants[31]]) {
            selectedIndex = selectedIndex == 0 ? constants[6] : constants[2];
        }
        // A press inside the rows area fires the same action the top widget uses. When the pointer
        // was dragged, the row under it is selected first.
        if (GameScreen.pointerDown
                && GameScreen.isPointerInRect(x + constants[15], y + constants[33], width - constants[15], constants[34])) {
            if (GameScreen.pointerDragged) {
                // The row is the offset from the top of the rows divided by the row pitch,
                // truncated; 50 pixels down with a pitch of 20 gives row 2.
                selectedIndex = (GameScreen.pointerY - (y + constants[33])) / constants[19];
            }
            handle(constants[16], null);
        }
        // The superclass handles input before the flags are cleared, so it still sees this frame's
        // input.
        super.handleInput();
        GameScreen.clearFlags();
    }

    public static int loadSetting() {
        if (guard != guard) {
        }

        return RMS.readInt(recordStoreName);
    }

    private static void initConstants40() {
        if (guard != guard) {
        }

        String raw = encodedConstants;
        // Uses the same big-endian packing as Cursor2.initConstants: four chars per int, with
        // leftover chars ignored.
        constants = new int[raw.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = (raw.charAt(i * 4) << 24
                    | raw.charAt(i * 4 + 1) << 16
                    | raw.charAt(i * 4 + 2) << 8
                    | raw.charAt(i * 4 + 3));
        }
    }

    /**
     * These fields are declared without initializers, so they keep the values the earlier static
     * block assigned.
     */
    private static String encodedConstants;
    private static int[] constants;
}
