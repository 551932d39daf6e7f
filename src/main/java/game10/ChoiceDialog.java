/*
 * A two-field text entry dialog drawn as a game layer: a wrapped message box with two labelled
 * input fields stacked beneath it and up to three soft-key menu slots along the bottom.
 * layoutOptions sizes and places both fields around the wider of the two labels, and show clears
 * the fields, wraps the message and makes this layer GameCanvas.currentScreen. show reads optionX,
 * which only layoutOptions sets, so layoutOptions comes first. Each updateSlots call moves focus
 * between the fields from latched keys or pointer touches and places the slots. Key presses go
 * only to the focused field, and every layout constant comes from numericTable, which the static
 * initializer fills before any instance exists.
 */
package game10;

public final class ChoiceDialog extends GameLayer implements Listener {
    /**
     * Message text wrapped by show to the box width; draw paints these lines.
     */
    private String[] wrappedLines;
    /**
     * Number of lines reported by layoutLines; draw grows the message box upward by this many line
     * heights.
     */
    private int lineCount;
    /**
     * Pixel width of the wider label, so both fields start at the same x just past the label
     * column.
     */
    private int maxWidth;
    /**
     * Left margin for the dialog, set by layoutOptions; narrow screens get a different value.
     */
    private int optionX;
    /**
     * Focus: 0 sends keys and updates to leftOption, any other value to rightOption.
     */
    private int selectedIndex;
    public TextInputField leftOption;
    public TextInputField rightOption;

    /**
     * String decoded from the byte array in initEncodedTable; initNumericTable unpacks it four
     * chars per int.
     */
    private static String encodedTable2;
    /**
     * Layout offsets and state values read throughout this class by index.
     */
    private static int[] numericTable;
    private static int opaqueFlag;

    static {
        // initNumericTable reads encodedTable2, so this call must come first.
        initEncodedTable();
        initNumericTable();
    }

    public ChoiceDialog() {
        new MenuItem("", numericTable[0], null);
        this.leftOption = new TextInputField();
        this.rightOption = new TextInputField();
    }

    /**
     * Builds encodedTable2 from the embedded bytes through decodeChoiceText, which yields an empty
     * string when its checksum test fails.
     */
    private static void initEncodedTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] raw = new byte[] { 42, -121, 43, -122, -40, -39, -31, -75, -13, -122, -57, -86, -112, 105, 65, 117, 52, -121, -42, -117,
                80, -73, -79, -59, 75, -76, 23, 122, 96, -53, 113, 37, -118, 83, -122, -69, -128, 120, 65, 21, 123, 13, 103, 10, 48, -108,
                -95, -43, 90, 92, -74, -21, -16, 20, 17, 37, -85, -90, -73, -38, 0, -58, -47, -123, 106, -65, 102, 27, 32, -33, -127, 117,
                -37, 70, -3, -22, -48, 41, -4, -75, 58, -105, 78, -114, 53 };
        encodedTable2 = decodeChoiceText(raw);
    }

    /**
     * Positions both fields side by side with their labels. The label column is as wide as the
     * wider label; for example, if the labels measure 40 and 55 pixels, maxWidth is 55 and both
     * fields start at optionX + 55 + numericTable[4]. Each field's width is the screen width minus
     * twice the margin, the label column and a further gap. The left field sits higher than the
     * right one, and both have the same height.
     */
    public final void layoutOptions(String leftLabel, String rightLabel) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Takes the larger of the two measured label widths.
        this.maxWidth = BitmapFont.fontOutline.measureWidth(leftLabel) > BitmapFont.fontOutline.measureWidth(rightLabel)
                ? BitmapFont.fontOutline.measureWidth(leftLabel)
                : BitmapFont.fontOutline.measureWidth(rightLabel);
        this.optionX = numericTable[1];
        this.selectedIndex = numericTable[2];
        // On screens no wider than numericTable[3], the margin switches to numericTable[4].
        if (GameCanvas.screenWidth <= numericTable[3]) {
            this.optionX = numericTable[4];
        }
        this.leftOption.left = this.optionX + this.maxWidth + numericTable[4];
        this.leftOption.top = GameCanvas.screenHeight - (numericTable[5] * MenuScreen3.menuY) - numericTable[6];
        this.leftOption.width = GameCanvas.screenWidth - (numericTable[5] * this.optionX) - this.maxWidth - numericTable[7];
        this.leftOption.height = MenuScreen3.menuY + numericTable[5];
        this.leftOption.caretVisible = numericTable[8] != 0;
        this.leftOption.hintText = leftLabel;
        this.rightOption.left = this.optionX + this.maxWidth + numericTable[4];
        this.rightOption.top = GameCanvas.screenHeight - MenuScreen3.menuY - numericTable[9];
        this.rightOption.width = GameCanvas.screenWidth - (numericTable[5] * this.optionX) - this.maxWidth - numericTable[7];
        this.rightOption.height = MenuScreen3.menuY + numericTable[5];
        this.rightOption.hintText = rightLabel;
        // Binds the bottom soft key to the left field's menu; updateSlots rebinds it whenever
        // focus changes.
        super.bottomSlot = this.leftOption.menu;
    }

    /**
     * Resets both fields to empty text with the given input modes and wraps the message to the
     * screen width minus the margins. leftMenu is stored in rightSlot and rightMenu in leftSlot.
     */
    public final void show(String message, MenuItem leftMenu, MenuItem rightMenu, int leftInputMode, int rightInputMode) {
        if (opaqueFlag != opaqueFlag) {
        }
        this.leftOption.setText("");
        this.leftOption.setInputMode(leftInputMode);
        this.rightOption.setText("");
        this.rightOption.setInputMode(rightInputMode);
        this.wrappedLines = BitmapFont.fontOutline.wrapLines(message, GameCanvas.screenWidth - (this.optionX * numericTable[10]));
        // The line count comes from layoutLines, not from the length of wrappedLines, although
        // both use the same width.
        this.lineCount = BitmapFont.fontOutline.layoutLines(message, GameCanvas.screenWidth - (this.optionX * numericTable[10])).size();
        this.rightSlot = leftMenu;
        this.leftSlot = rightMenu;
        GameCanvas.currentScreen = this;
    }

    /**
     * Runs every frame. Latched keys at numericTable[5] and numericTable[15] pick a field. The
     * focused field gets the caret, lends its menu to the bottom slot and is updated. Pointer
     * touches are tested after that update, so focus chosen by touch takes effect on the next
     * call. The slots are then placed around the screen centre before the superclass update.
     */
    @Override
    public final void updateSlots() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (GameCanvas.keyLatched[numericTable[5]]) {
            this.selectedIndex = numericTable[2];
        }
        if (GameCanvas.keyLatched[numericTable[15]]) {
            this.selectedIndex = numericTable[8];
        }
        if (this.selectedIndex == 0) {
            this.leftOption.caretVisible = numericTable[8] != 0;
            this.rightOption.caretVisible = numericTable[2] != 0;
            super.bottomSlot = this.leftOption.menu;
            this.leftOption.update();
        } else {
            this.leftOption.caretVisible = numericTable[2] != 0;
            this.rightOption.caretVisible = numericTable[8] != 0;
            super.bottomSlot = this.rightOption.menu;
            this.rightOption.update();
        }
        // A touch counts only with a pointer device, a pressed key state and a drag flag together;
        // the touch must land inside a field's bounds.
        if (GameCanvas.hasPointer && GameCanvas.keyPressed && GameCanvas.pointerDragged) {
            if (GameCanvas.isPointerInside(this.leftOption.left, this.leftOption.top, this.leftOption.width, this.leftOption.height)) {
                this.selectedIndex = numericTable[2];
            }
            if (GameCanvas.isPointerInside(this.rightOption.left, this.rightOption.top, this.rightOption.width, this.rightOption.height)) {
                this.selectedIndex = numericTable[8];
            }
        }
        // The slots may be null because show stores whatever menus it is given.
        if (this.rightSlot != null) {
            this.rightSlot.x = (GameCanvas.screenWidth / numericTable[5]) - numericTable[16];
            this.rightSlot.y = GameCanvas.screenHeight - numericTable[17];
        }
        if (this.leftSlot != null) {
            this.leftSlot.x = (GameCanvas.screenWidth / numericTable[5]) - numericTable[18];
            this.leftSlot.y = GameCanvas.screenHeight - numericTable[17];
        }
        if (super.bottomSlot != null) {
            super.bottomSlot.x = (GameCanvas.screenWidth / numericTable[5]) + numericTable[19];
            super.bottomSlot.y = GameCanvas.screenHeight - numericTable[17];
        }
        super.updateSlots();
    }

    /**
     * Only the focused field receives the key; the superclass then handles it as well.
     */
    @Override
    public final void onKeyPressed(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (this.selectedIndex == 0) {
            this.leftOption.handleKey(keyCode);
        } else {
            this.rightOption.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    /**
     * Packs each group of four chars big-endian into one int, for example chars 0, 0, 1, 44 give
     * 300. Chars past the last full group of four are ignored.
     */
    private static void initNumericTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedTable2;
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt((i * 4) + 1) << 16) | (encoded.charAt((i * 4) + 2) << 8)
                    | encoded.charAt((i * 4) + 3);
        }
    }

    /**
     * Draws the message box anchored above MenuScreen3.boxHeight, growing upward by lineCount
     * lines, then each label with ": " in the label column left of its field, then the field
     * panels and the superclass slots.
     */
    @Override
    public final void draw(ScaledGraphics graphics) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.effectsManager.drawTextLines(graphics, this.optionX,
                GameCanvas.screenHeight - numericTable[11] - MenuScreen3.boxHeight - (this.lineCount * numericTable[12]),
                GameCanvas.screenWidth - (this.optionX << numericTable[8]), numericTable[13] + (this.lineCount * numericTable[12]),
                this.wrappedLines, null);
        // String.valueOf turns a null hint into the text "null" rather than throwing.
        BitmapFont.fontOutline.drawText(graphics, String.valueOf(this.leftOption.hintText) + ": ",
                (this.leftOption.left - this.maxWidth) - numericTable[14], this.leftOption.top + numericTable[14], numericTable[2]);
        this.leftOption.drawPanel(graphics);
        // Resets the clip to a screen-sized area after the first panel so the second label is not
        // clipped.
        graphics.setClip(numericTable[2], numericTable[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        BitmapFont.fontOutline.drawText(graphics, String.valueOf(this.rightOption.hintText) + ": ",
                (this.rightOption.left - this.maxWidth) - numericTable[14], this.rightOption.top + numericTable[14], numericTable[2]);
        this.rightOption.drawPanel(graphics);
        super.draw(graphics);
    }

    /**
     * Drops the last two bytes, which hold a big-endian 16-bit checksum. Each remaining byte is
     * XORed with (index*13)&255 and with the key byte at ((index*7)+3)&15, and the key byte at
     * index&15 is then subtracted. The checksum is a rolling hash*31 plus byte, kept to 16 bits;
     * for decoded bytes 1 and 2 it is 1*31+2 = 33. A mismatch or a failed UTF-8 conversion returns
     * "".
     */
    private static String decodeChoiceText(byte[] data) {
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

    /**
     * Listener events are accepted and ignored.
     */
    @Override
    public final void onEvent(int eventType, Object eventData) {
        if (opaqueFlag != opaqueFlag) {
        }
    }
}
