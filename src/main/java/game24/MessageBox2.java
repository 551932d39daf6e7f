/*
 * Single-field text-entry overlay: the constructor sizes one TextEditor relative to the bottom of
 * the screen and makes its handler the middle soft-key item. show clears the editor, wraps the
 * message, creates a confirm item bound to GameScreen, positions the soft-key items and installs
 * the box as GameScreen.activeOverlay. update and onKeyCode forward to the editor before the
 * inherited handling, and render draws the message, the editor and the inherited items in that
 * order. Layout values come from a table unpacked at class load.
 */
package game24;

public final class MessageBox2 extends InputHandler {
    private static int[] unpackedConstants;

    private static String packedConstants;
    static { initPackedConstants(); unpackConstants(); }
    public TextEditor panel;
    private String[] lines;
    /**
     * Left margin of the message block and base of the editor's x; the static table is already
     * filled when this initializer runs.
     */
    private int textLength = unpackedConstants[0];

    public MessageBox2() {
        // Use a narrower margin on small screens
        if (GameScreen.screenWidth <= unpackedConstants[1]) {
            textLength = unpackedConstants[2];
        }

        panel = new TextEditor();
        // The width subtracts the same margin-plus-offset used for left, scaled by a table factor,
        // from screenWidth.
        panel.left = textLength + unpackedConstants[2];
        panel.top = GameScreen.screenHeight - MenuScreen2.screenWidth - unpackedConstants[3];
        panel.width = GameScreen.screenWidth - unpackedConstants[4] * (textLength + unpackedConstants[2]);
        panel.height = MenuScreen2.screenWidth + unpackedConstants[4];
        panel.editing = unpackedConstants[5] != 0;

        // The editor's handler occupies the middle soft-key slot from construction on.
        super.middleItem = panel.inputHandler;
    }

    // Show the message box with given message
    public final void show(String message, MenuItem backItem, int inputMode) {
        // Any exception ends show quietly; activeOverlay is assigned last, so a failure leaves the
        // previous overlay active.
        try {
            panel.setText("");
            panel.setInputMode(inputMode);

            // The wrap width uses the same expression render passes to drawTextBlock, so the
            // wrapped lines fit the drawn block.
            lines = BitmapFont.fontLarge.wrapText(message, GameScreen.screenWidth - (textLength << unpackedConstants[5]));

            // A new confirm item is created on every show, bound to GameScreen's instance with a
            // table action value.
            lowerItem = new MenuItem(StringTable.confirmLabel, GameScreen.getInstance(), unpackedConstants[6], null);
            upperItem = backItem;

            // Position the menu items relative to the screen size
            if (lowerItem != null) {
                lowerItem.posX = GameScreen.screenWidth / unpackedConstants[4] - unpackedConstants[7];
                lowerItem.posY = GameScreen.screenHeight - unpackedConstants[8];
            }
            if (upperItem != null) {
                upperItem.posX = GameScreen.screenWidth / unpackedConstants[4] - unpackedConstants[9];
                upperItem.posY = GameScreen.screenHeight - unpackedConstants[8];
            }
            if (super.middleItem != null) {
                super.middleItem.posX = GameScreen.screenWidth / unpackedConstants[4] + unpackedConstants[10];
                super.middleItem.posY = GameScreen.screenHeight - unpackedConstants[8];
            }
            GameScreen.activeOverlay = this;
        } catch (Exception e) {
            return;
        }
    }

    // Render the message box with text
    @Override
    public final void render(ScaledGraphics g) {
        // Unlike ChoiceDialog, the text block has a fixed table height whatever the number of
        // wrapped lines.
        GameScreen.resourceCache.drawTextBlock(g, textLength, GameScreen.screenHeight - unpackedConstants[11] - MenuScreen2.offsetY, GameScreen.screenWidth - (textLength << unpackedConstants[5]), unpackedConstants[12], lines, null);

        panel.paint(g);

        super.render(g);
    }

    @Override
    public final void update() {
        // The editor updates before the inherited handling, which then sees its current state.
        panel.update();

        super.update();
    }

    @Override
    public final void onKeyCode(int keyCode) {
        panel.handleKey(keyCode);

        super.onKeyCode(keyCode);
    }

    /**
     * Four chars make one int, with the first char in the top bits; any remainder shorter than
     * four chars is dropped.
     */
    private static void unpackConstants() {
        String packed = packedConstants;
        unpackedConstants = new int[packed.length() / 4];
        for (int i = 0; i < unpackedConstants.length; i++) {
            unpackedConstants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    private static void initPackedConstants() {
        packedConstants = decodeText(new byte[]{});
    }

    /**
     * The final two bytes hold a big-endian 16-bit checksum of the decoded payload; a checksum
     * mismatch or a decoding error returns an empty string.
     */
    private static String decodeText(byte[] inputData) {
        int dataLength = inputData.length - 2;
        byte[] decodedData = new byte[dataLength];
        byte[] key = {};
        // Decrypt
        for (int i = 0; i < dataLength; ++i) {
            decodedData[i] = (byte) ((inputData[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < dataLength; i++) {
            // Multiply-by-31 hash kept to 16 bits
            checksum = checksum * 31 + (0xFF & decodedData[i]) & 0xFFFF;
        }
        if (checksum != ((0xFF & inputData[dataLength]) << 8 | 0xFF & inputData[dataLength + 1])) {
            return "";
        }
        try {
            return new String(decodedData, 0, dataLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
