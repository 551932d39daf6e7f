/*
 * Shows a wrapped message over a single text editor, with left, centre and right buttons. The
 * constructor places the editor from the screen size. show clears the editor, wraps the message,
 * creates the left button, places the buttons and makes the prompt the active screen. update and
 * handleCommand forward to the editor before the base widget.
 */
package unnamed;

/**
 * Single-row text input prompt with a wrapped message.
 */
public final class PromptBox extends Widget {
    private static int[] constants;
    public TextEditor textBox;
    private static String encodedText;
    private String[] lines;
    /**
     * Horizontal margin; the field initializer can read constants because the static block has
     * already run by the time an instance is created.
     */
    private int charCount = constants[0];

    static {
        initEncodedText();
        initConstants();
    }

    public PromptBox() {
        // Narrow screens use constants[2] as the margin instead.
        if (GameCanvas.screenWidth <= constants[1]) {
            charCount = constants[2];
        }

        textBox = new TextEditor();
        textBox.x = charCount + constants[2];
        textBox.y = GameCanvas.screenHeight - GameMenu2.baseWidth - constants[3];
        // The editor's width is the screen width less constants[4] times its x offset.
        textBox.width = GameCanvas.screenWidth - constants[4] * (charCount + constants[2]);
        textBox.height = GameMenu2.baseWidth + constants[4];
        textBox.focused = (constants[5] != 0);

        // The editor's panel serves as the right button for the life of the prompt.
        super.rightButton = textBox.itemPanel;
    }

    /**
     * Show the prompt with a message, a button and an input mode.
     */
    public final void show(String message, Button button, int inputMode) {
        // Any exception ends show silently, and because the active screen is set last, a failed
        // call leaves the previous screen active.
        try {
            textBox.setText("");
            textBox.setInputMode(inputMode);
            lines = BitmapFont.fontO.wrapLines(message, GameCanvas.screenWidth - (charCount << constants[5]));
            // A new left button is built on every call, so any left button from an earlier show is
            // replaced.
            leftButton = new Button(EncodedStrings.promptText, GameCanvas.getInstance(), constants[6], null);
            centerButton = button;

            // Button positions are computed here rather than in update, so they stay fixed until
            // show runs again.
            if (leftButton != null) {
                leftButton.x = GameCanvas.screenWidth / constants[4] - constants[7];
                leftButton.y = GameCanvas.screenHeight - constants[8];
            }
            if (centerButton != null) {
                centerButton.x = GameCanvas.screenWidth / constants[4] - constants[9];
                centerButton.y = GameCanvas.screenHeight - constants[8];
            }
            if (super.rightButton != null) {
                super.rightButton.x = GameCanvas.screenWidth / constants[4] + constants[10];
                super.rightButton.y = GameCanvas.screenHeight - constants[8];
            }
            GameCanvas.activeScreen = this;
        } catch (Exception e) {
        }
    }

    /**
     * Draws the message panel and the text editor.
     */
    @Override
    public final void render(ScaledGraphics graphics) {
        // Unlike ChoiceDialog, the message panel has a fixed height of constants[12], whatever the
        // number of wrapped lines.
        GameCanvas.uiChrome.drawTextBlock(graphics, charCount, GameCanvas.screenHeight - constants[11] - GameMenu2.offsetY, GameCanvas.screenWidth - (charCount << constants[5]), constants[12], lines, null);
        textBox.paintWithCursor(graphics);
        super.render(graphics);
    }

    /**
     * Updates the text editor.
     */
    @Override
    public final void update() {
        textBox.update();
        super.update();
    }

    /**
     * Routes key events to the text editor.
     */
    @Override
    public final void handleCommand(int key) {
        // Every key reaches the editor first and then the base widget.
        textBox.handleKey(key);
        super.handleCommand(key);
    }

    // Packs every four chars of the decoded string into one int
    private static void initConstants() {
        // Same big-endian packing as in ChoiceDialog: each group of four characters becomes one
        // int.
        String source = encodedText;
        int count = source.length() / 4;
        constants = new int[count];
        int pos = 0;

        for (int index = 0; index < count; ++index) {
            int value = (source.charAt(pos++) << 24)
                    | (source.charAt(pos++) << 16)
                    | (source.charAt(pos++) << 8)
                    | source.charAt(pos++);
            constants[index] = value;
        }
    }

    private static void initEncodedText() {
        encodedText = decodeString(new byte[]{});
    }

    /**
     * Same decoder as ChoiceDialog: undo the per-byte mask, verify the trailing 16-bit checksum,
     * and return an empty string on a mismatch.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int index = 0;

        while (true) {
            if (index >= length) {
                // The last two bytes hold a checksum of the decoded text
                int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
                int checksum = 0;

                for (int pos = 0; pos < length; ++pos) {
                    checksum = 31 * checksum + (decoded[pos] & 255) & '\uffff';
                }

                if (checksum != expected) {
                    return "";
                }

                try {
                    return new String(decoded, 0, length, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            int mask = index * 13 & 255;
            mask ^= key[3 + index * 7 & 15] & 255;
            int value = (data[index] & 255) ^ mask;
            value = value - (key[index & 15] & 255) & 255;
            decoded[index] = (byte) value;
            ++index;
        }
    }
}
