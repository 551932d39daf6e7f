/*
 * Shows a wrapped prompt with one text field and an OK soft key near the bottom of the screen. The
 * constructor fixes the field's layout once from the screen size. show resets the field, wraps the
 * message, builds and places the soft keys, and makes the dialog the current screen. After that,
 * update, onKey and render pass each frame and key to the field before the base Controls handling.
 */
package game20;

public final class SingleChoiceDialog extends Controls {
    public TextInputField option;
    private String[] lines;
    private int lineCount;
    private static String encodedConstants;


    private static int[] constants;
    private static void initEncodedConstants() {
        encodedConstants = decodeString(new byte[0]);
    }

    private static void initConstants() {
        String encoded = encodedConstants;
        int expectedLength = encoded.length() / 4;
        constants = new int[expectedLength];
        for (int i = 0; i < expectedLength; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3));
        }
    }
    private static String decodeString(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int encodedByte = encoded[i] & 0xFF;
            int positionMask = (i * 13) & 0xFF;
            int keyByte = key[(i * 7 + 3) & 15] & 0xFF;
            int tmp = encodedByte ^ positionMask ^ keyByte;
            tmp = (tmp - (key[i & 15] & 0xFF)) & 0xFF;
            decoded[i] = (byte) tmp;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            int b = decoded[i] & 0xFF;
            checksum = ((checksum * 31) + b) & 0xFFFF;
        }
        int storedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum == storedChecksum) {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    static {
        initEncodedConstants();
        initConstants();
    }

    public SingleChoiceDialog() {
        // Despite its name, lineCount here holds a left margin chosen by screen width. It is
        // reused as the field's x offset and as the text block's inset.
        lineCount = constants[0];
        if (MainCanvas.screenWidth <= constants[1]) {
            lineCount = constants[2];
        }
        option = new TextInputField();
        option.x = lineCount + constants[2];
        option.y = MainCanvas.screenHeight - BattleScreen.cursorX - constants[3];
        // The width leaves constants[4] insets of (margin + constants[2]), matching the field's x
        // offset.
        option.width = MainCanvas.screenWidth - constants[4] * (lineCount + constants[2]);
        option.height = BattleScreen.cursorX + constants[4];
        option.active = constants[5] != 0;
        // The fire soft key is the field's own menu item, set once for the dialog's lifetime.
        super.fireKey = option.menu;
    }

    /**
     * Any exception while preparing is swallowed. If it happens before the last step, the dialog
     * does not become the current screen.
     */
    public final void show(String message, MenuItem callback, int modeA) {
        try {
            option.setText("");
            option.setInputMode(modeA);
            // Wrap width = screen width minus the margin shifted left by constants[5], the same
            // width render gives the block.
            lines = BitmapFont.fontWide.splitLines(message, MainCanvas.screenWidth - (lineCount << constants[5]));
            // A new OK key is created on each show, and callback becomes the left soft key.
            rightKey = new MenuItem(StringConstants.okLabel, MainCanvas.getInstance(), constants[6], null);
            this.leftKey = callback;
            if (rightKey != null) {
                // Soft keys are positioned only here, because update does not move them.
                rightKey.x = MainCanvas.screenWidth / constants[4] - constants[7];
                rightKey.y = MainCanvas.screenHeight - constants[8];
            }
            if (this.leftKey != null) {
                this.leftKey.x = MainCanvas.screenWidth / constants[4] - constants[9];
                this.leftKey.y = MainCanvas.screenHeight - constants[8];
            }
            if (super.fireKey != null) {
                super.fireKey.x = MainCanvas.screenWidth / constants[4] + constants[10];
                super.fireKey.y = MainCanvas.screenHeight - constants[8];
            }
            MainCanvas.currentScreen = this;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void update() {
        // The field ticks before the base update runs.
        option.tick();
        super.update();
    }

    @Override
    public final void onKey(int keyCode) {
        option.handleKey(keyCode);
        super.onKey(keyCode);
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The block height stays at constants[12] however many lines the message wraps to.
        MainCanvas.frameRenderer.drawTextBlock(g, lineCount, MainCanvas.screenHeight - constants[11] - BattleScreen.offsetY,
                MainCanvas.screenWidth - (lineCount << constants[5]), constants[12], lines, null);
        option.paint(g);
        super.render(g);
    }

}
