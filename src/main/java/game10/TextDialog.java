/*
 * A single-field text entry dialog drawn as a game layer: a wrapped message box above one input
 * field, with soft-key slots along the bottom. The constructor fixes the field's geometry from the
 * screen size, and show clears the field, wraps the message, builds the right soft key and makes
 * this layer the current screen. Per-frame updates and key presses go to the field before the
 * superclass handles them. All layout constants come from numericTable, filled by the static
 * initializer.
 */
package game10;

public final class TextDialog extends GameLayer {
    /**
     * Horizontal margin; reading numericTable here works because the static block runs before any
     * instance is built.
     */
    private int textWidth = TextDialog.numericTable[0];
    public TextInputField optionPanel;
    private String[] textLines;

    private static String encodedTable3;
    private static int[] numericTable;
    private static int opaqueFlag;

    static {
        // initNumericTable reads encodedTable3, so the decode must run first.
        initEncodedTable();
        initNumericTable();
    }

    public TextDialog() {
        // Narrow screens use a smaller margin, which also moves the field.
        if (GameCanvas.screenWidth <= numericTable[1]) {
            this.textWidth = numericTable[2];
        }
        this.optionPanel = new TextInputField();
        this.optionPanel.left = this.textWidth + numericTable[2];
        this.optionPanel.top = GameCanvas.screenHeight - MenuScreen3.menuY - numericTable[3];
        // The field spans the screen minus the margin-plus-gap on both sides.
        this.optionPanel.width = GameCanvas.screenWidth - (numericTable[4] * (this.textWidth + numericTable[2]));
        this.optionPanel.height = MenuScreen3.menuY + numericTable[4];
        if (numericTable[5] != 0) {
            this.optionPanel.caretVisible = true;
        } else {
            this.optionPanel.caretVisible = false;
        }
        super.bottomSlot = this.optionPanel.menu;
    }

    /**
     * Any exception stops the remaining steps, including the switch of currentScreen, and is
     * discarded. The right slot is a new MenuItem labelled StringTable.dialogLabel and tied to the
     * GameCanvas instance; the caller's menu goes in the left slot.
     */
    public final void show(String message, MenuItem menuOption, int inputMode) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            this.optionPanel.setText("");
            this.optionPanel.setInputMode(inputMode);
            // Shifting the margin left by numericTable[5] scales it to cover both sides of the
            // wrap width.
            this.textLines = BitmapFont.fontOutline.wrapLines(message, GameCanvas.screenWidth - (this.textWidth << numericTable[5]));
            this.rightSlot = new MenuItem(StringTable.dialogLabel, GameCanvas.getInstance(), numericTable[6], null);
            this.leftSlot = menuOption;
            if (this.rightSlot != null) {
                this.rightSlot.x = (GameCanvas.screenWidth / numericTable[4]) - numericTable[7];
                this.rightSlot.y = GameCanvas.screenHeight - numericTable[8];
            }
            if (this.leftSlot != null) {
                this.leftSlot.x = (GameCanvas.screenWidth / numericTable[4]) - numericTable[9];
                this.leftSlot.y = GameCanvas.screenHeight - numericTable[8];
            }
            if (super.bottomSlot != null) {
                super.bottomSlot.x = (GameCanvas.screenWidth / numericTable[4]) + numericTable[10];
                super.bottomSlot.y = GameCanvas.screenHeight - numericTable[8];
            }
            GameCanvas.currentScreen = this;
        } catch (Exception e) {
        }
    }

    /**
     * Unlike ChoiceDialog, the message box here has a fixed height, numericTable[12], whatever the
     * number of lines.
     */
    @Override
    public final void draw(ScaledGraphics graphics) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.effectsManager.drawTextLines(graphics, this.textWidth, GameCanvas.screenHeight - numericTable[11] - MenuScreen3.boxHeight,
                GameCanvas.screenWidth - (this.textWidth << numericTable[5]), numericTable[12], this.textLines, null);
        this.optionPanel.drawPanel(graphics);
        super.draw(graphics);
    }

    @Override
    public final void updateSlots() {
        if (opaqueFlag != opaqueFlag) {
        }
        // The field updates before the superclass, matching the order in ChoiceDialog.
        this.optionPanel.update();
        super.updateSlots();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The field sees each key first; the superclass then gets the same key.
        this.optionPanel.handleKey(keyCode);
        super.onKeyPressed(keyCode);
    }

    /**
     * Packs four chars per int, big-endian; leftover chars are ignored.
     */
    private static void initNumericTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedTable3;
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt((i * 4) + 1) << 16) | (encoded.charAt((i * 4) + 2) << 8)
                    | encoded.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        encodedTable3 = decodeTextLines(new byte[] {});
    }

    /**
     * Same decode and 16-bit checksum test as the other dialogs; a mismatch or a failed conversion
     * gives "".
     */
    private static String decodeTextLines(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((data[index] & 255) ^ ((index * 13) & 255)) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255));
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = ((checksum * 31) + (decoded[j] & 255)) & 65535;
        }
        if (checksum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
