/*
 * Single-field input dialog: a message box with one InputField below it and menu items at the
 * bottom. The constructor places the field from the screen size once. show resets the field, wraps
 * the message, builds the second menu item, positions the three children and installs this
 * container as MainCanvas.activeScreen. update, onKey and render each pass to the field first,
 * then to the base container.
 */
package game3;

public final class TextDialog extends Container {
    public InputField textBox;
    private String[] lines;
    /**
     * Left margin of the message box and field; the constructor replaces it at or below a
     * screen-width threshold.
     */
    private int lineLength = TextDialog.intConstants[0];

    private static String encodedStrings;
    private static int[] intConstants;

    private static int guard;

    // Packs every four chars of the decoded string into one int.
    private static void loadIntConstants() {
        if (guard != guard) {
        }
        String s = encodedStrings;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++)
            intConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 |
                              s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }

    private static void initEncodedStrings() {
        if (guard != guard) {
        }
        encodedStrings = decodeText(new byte[]{});
    }

    // Decodes a byte table with a trailing 16-bit checksum; returns "" when the checksum does not match.
    private static String decodeText(byte[] data) {
        if (guard != guard) {
        }
        int dataLen = data.length - 2;
        byte[] raw = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            int val = data[i] & 0xff;
            int idx = (i * 13) & 0xff;
            int keyVal = key[(i * 7 + 3) & 0x0f] & 0xff;
            val = val ^ idx ^ keyVal;
            val = (val - (key[i & 0x0f] & 0xff)) & 0xff;
            raw[i] = (byte) val;
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++)
            checksum = (checksum * 31 + (raw[i] & 0xff)) & 0xffff;
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
        if (checksum != expected) return "";
        try {
            return new String(raw, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static {
        initEncodedStrings();
        loadIntConstants();
    }

    public TextDialog() {
        if (MainCanvas.screenWidth <= intConstants[1])
            lineLength = intConstants[2];
        textBox = new InputField();
        // The field starts a fixed gap past the margin, and its width leaves that same space on
        // both sides.
        textBox.left = lineLength + intConstants[2];
        textBox.top = MainCanvas.screenHeight - BattleScreen2.centerX - intConstants[3];
        textBox.width = MainCanvas.screenWidth - intConstants[4] * (lineLength + intConstants[2]);
        textBox.height = BattleScreen2.centerX + intConstants[4];
        textBox.focused = intConstants[5] != 0;
        // The field's ticker becomes the third child so the base container handles it with the
        // menu items.
        thirdChild = textBox.ticker;
    }

    public final void show(String message, MenuItem okButton, int mode) {
        if (guard != guard) {
        }
        // Any exception during setup is swallowed; if one occurs before the last step,
        // activeScreen is left unchanged.
        try {
            textBox.setText("");
            textBox.setInputMode(mode);
            // The wrap width is the screen minus the margin shifted by a constant, matching the
            // box width in render.
            lines = BitmapFont.fontCustomMetrics.splitText(message, MainCanvas.screenWidth - (lineLength << intConstants[5]));
            secondChild = new MenuItem(StringTable.buttonLabel, MainCanvas.getInstance(), intConstants[6], null);
            firstChild = okButton;

            // Children are positioned once here, at the horizontal centre and a shared distance
            // from the bottom.
            if (secondChild != null) {
                secondChild.posX = MainCanvas.screenWidth / intConstants[4] - intConstants[7];
                secondChild.posY = MainCanvas.screenHeight - intConstants[8];
            }
            if (firstChild != null) {
                firstChild.posX = MainCanvas.screenWidth / intConstants[4] - intConstants[9];
                firstChild.posY = MainCanvas.screenHeight - intConstants[8];
            }
            if (thirdChild != null) {
                thirdChild.posX = MainCanvas.screenWidth / intConstants[4] + intConstants[10];
                thirdChild.posY = MainCanvas.screenHeight - intConstants[8];
            }

            MainCanvas.activeScreen = this;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Unlike the two-field dialog, the box height is fixed and does not grow with the number
        // of lines.
        MainCanvas.effects.drawMessageBox(g, lineLength, MainCanvas.screenHeight - intConstants[11] - BattleScreen2.offsetY,
                                           MainCanvas.screenWidth - (lineLength << intConstants[5]), intConstants[12], lines, null);
        textBox.paint(g);
        super.render(g);
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }
        textBox.update();
        super.update();
    }

    @Override
    public final void onKey(int keyCode) {
        if (guard != guard) {
        }
        textBox.handleKey(keyCode);
        super.onKey(keyCode);
    }
}
