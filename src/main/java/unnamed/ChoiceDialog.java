/*
 * Shows a wrapped message above two labelled text editors, with three soft buttons along the
 * bottom. layout sizes the editors from their label widths and the screen. setup clears and
 * configures the editors, wraps the message and makes the dialog the active screen, so layout
 * should run first because setup's wrap width uses the margin layout computes. Each update picks
 * one editor as selected, from stage flags or a pointer drag, gives it focus and makes its panel
 * the right button, and handleCommand forwards keys to that same editor. The int table that drives
 * the layout is decoded once in the static initializer.
 */
package unnamed;

/**
 * Two-field text input dialog with a wrapped message and labelled editors.
 */
public final class ChoiceDialog extends Widget implements Callback {
    /**
     * Message text already wrapped by setup; render draws it inside the message panel.
     */
    private String[] lines;
    /**
     * Width of the wider label; the editors start to its right so both labels share one column.
     */
    private int maxWidth;
    /**
     * Horizontal margin: it is the left edge of the message panel, part of the editors' x offset,
     * and it narrows the wrap width.
     */
    private int rowHeight;
    public TextEditor secondOption;
    /**
     * Number of wrapped lines, which sets the height of the message panel in render.
     */
    private int lineCount;
    public TextEditor firstOption;
    /**
     * Zero selects the first editor; any other value selects the second.
     */
    private int selected;
    /**
     * Filled by initConstants from the decoded string, four characters per int, and read by index
     * throughout the layout code.
     */
    private static int[] constants;
    private static String encodedConstants;

    static {
        // The string must be decoded before initConstants splits it into ints.
        initEncodedTable();
        initConstants();
    }

    public ChoiceDialog() {
        new Button("", constants[0], null);
        firstOption = new TextEditor();
        secondOption = new TextEditor();
    }

    /**
     * Builds the 85-byte input for decodeString, whose last two bytes are the checksum, which
     * leaves 83 bytes of text.
     */
    private static void initEncodedTable() {
        byte[] data = new byte[85];
        data[0] = 42;
        data[1] = -121;
        data[2] = 43;
        data[3] = -122;
        data[4] = -40;
        data[5] = -39;
        data[6] = -31;
        data[7] = -75;
        data[8] = -13;
        data[9] = -122;
        data[10] = -57;
        data[11] = -86;
        data[12] = -112;
        data[13] = 105;
        data[14] = 65;
        data[15] = 117;
        data[16] = 52;
        data[17] = -121;
        data[18] = -42;
        data[19] = -117;
        data[20] = 80;
        data[21] = -73;
        data[22] = -79;
        data[23] = -59;
        data[24] = 75;
        data[25] = -76;
        data[26] = 23;
        data[27] = 122;
        data[28] = 96;
        data[29] = -53;
        data[30] = 113;
        data[31] = 37;
        data[32] = -118;
        data[33] = 83;
        data[34] = -122;
        data[35] = -69;
        data[36] = -128;
        data[37] = 120;
        data[38] = 65;
        data[39] = 21;
        data[40] = 123;
        data[41] = 13;
        data[42] = 103;
        data[43] = 10;
        data[44] = 48;
        data[45] = -108;
        data[46] = -95;
        data[47] = -43;
        data[48] = 90;
        data[49] = 92;
        data[50] = -74;
        data[51] = -21;
        data[52] = -16;
        data[53] = 20;
        data[54] = 17;
        data[55] = 37;
        data[56] = -85;
        data[57] = -90;
        data[58] = -73;
        data[59] = -38;
        data[61] = -58;
        data[62] = -47;
        data[63] = -123;
        data[64] = 106;
        data[65] = -65;
        data[66] = 102;
        data[67] = 27;
        data[68] = 32;
        data[69] = -33;
        data[70] = -127;
        data[71] = 117;
        data[72] = -37;
        data[73] = 70;
        data[74] = -3;
        data[75] = -22;
        data[76] = -48;
        data[77] = 41;
        data[78] = -4;
        data[79] = -75;
        data[80] = 58;
        data[81] = -105;
        data[82] = 78;
        data[83] = -114;
        data[84] = 53;
        encodedConstants = decodeString(data);
    }

    /**
     * Layout the two text editors and their labels.
     */
    public final void layout(String firstLabel, String secondLabel) {
        // Takes the larger of the two label widths; on a tie the second is used, which has the
        // same value.
        maxWidth = (BitmapFont.fontO.measureWidth(firstLabel)
                > BitmapFont.fontO.measureWidth(secondLabel))
                ? BitmapFont.fontO.measureWidth(firstLabel)
                : BitmapFont.fontO.measureWidth(secondLabel);
        rowHeight = constants[1];
        selected = constants[2];
        // Screens at or below constants[3] wide switch to the smaller margin constants[4].
        if (GameCanvas.screenWidth <= constants[3]) {
            rowHeight = constants[4];
        }

        // Both editors share x and width and differ only in y, so their left and right edges line
        // up.
        firstOption.x = rowHeight + maxWidth + constants[4];
        firstOption.y = GameCanvas.screenHeight - constants[5] * GameMenu2.baseWidth - constants[6];
        firstOption.width = GameCanvas.screenWidth - constants[5] * rowHeight - maxWidth - constants[7];
        firstOption.height = GameMenu2.baseWidth + constants[5];
        firstOption.focused = (constants[8] != 0);
        // The label is kept on the editor so that render can draw it later as the editor's prefix.
        firstOption.hint = firstLabel;

        secondOption.x = rowHeight + maxWidth + constants[4];
        secondOption.y = GameCanvas.screenHeight - GameMenu2.baseWidth - constants[9];
        secondOption.width = GameCanvas.screenWidth - constants[5] * rowHeight - maxWidth - constants[7];
        secondOption.height = GameMenu2.baseWidth + constants[5];
        secondOption.hint = secondLabel;

        // Starts with the first editor's panel as the right button; update swaps it each tick to
        // the selected editor's panel.
        super.rightButton = firstOption.itemPanel;
    }

    /**
     * Set up the dialog with a message, two buttons and the editors' input modes.
     */
    public final void setup(String message, Button primaryButton, Button secondaryButton, int firstMode, int secondMode) {
        // Both editors are emptied so that text from an earlier use of the dialog does not carry
        // over.
        firstOption.setText("");
        firstOption.setInputMode(firstMode);
        secondOption.setText("");
        secondOption.setInputMode(secondMode);

        // Uses the rowHeight set by layout; if layout has not run, rowHeight is still zero and the
        // message wraps to the full screen width.
        lines = BitmapFont.fontO.wrapLines(message, GameCanvas.screenWidth - rowHeight * constants[10]);
        // Counted through wrapText with the same width, and used only for sizing the panel in
        // render.
        lineCount = BitmapFont.fontO.wrapText(message, GameCanvas.screenWidth - rowHeight * constants[10]).size();

        // The primary button goes to the left slot and the secondary button to the centre slot;
        // update places them each tick.
        super.leftButton = primaryButton;
        super.centerButton = secondaryButton;
        // Registers this dialog as GameCanvas.activeScreen once everything above is ready.
        GameCanvas.activeScreen = this;
    }

    /**
     * Update focus, button positions and the active text editor.
     */
    @Override
    public final void update() {
        // Stage flags can force the selection; if both flags are set the second check wins because
        // it runs last.
        if (GameCanvas.stageFlags[constants[5]]) {
            selected = constants[2];
        }
        if (GameCanvas.stageFlags[constants[15]]) {
            selected = constants[8];
        }

        // Exactly one editor is focused and updated per tick, and its panel becomes the right
        // button.
        if (selected == 0) {
            firstOption.focused = (constants[8] != 0);
            secondOption.focused = (constants[2] != 0);
            super.rightButton = firstOption.itemPanel;
            firstOption.update();
        } else {
            firstOption.focused = (constants[2] != 0);
            secondOption.focused = (constants[8] != 0);
            super.rightButton = secondOption.itemPanel;
            secondOption.update();
        }

        // A pointer drag on a large screen changes the selection, but focus was already assigned
        // above, so the change shows on the next update.
        if (GameCanvas.largeScreen && GameCanvas.pointerHeld && GameCanvas.pointerMoved) {
            if (GameCanvas.isPointInArea(firstOption.x, firstOption.y, firstOption.width, firstOption.height)) {
                selected = constants[2];
            }
            if (GameCanvas.isPointInArea(secondOption.x, secondOption.y, secondOption.width, secondOption.height)) {
                selected = constants[8];
            }
        }

        // Buttons are placed every tick because the right button can switch between the two
        // editors' panels; all three sit at the same y, offset from the screen's horizontal
        // centre.
        if (leftButton != null) {
            leftButton.x = GameCanvas.screenWidth / constants[5] - constants[16];
            leftButton.y = GameCanvas.screenHeight - constants[17];
        }
        if (centerButton != null) {
            centerButton.x = GameCanvas.screenWidth / constants[5] - constants[18];
            centerButton.y = GameCanvas.screenHeight - constants[17];
        }
        if (super.rightButton != null) {
            super.rightButton.x = GameCanvas.screenWidth / constants[5] + constants[19];
            super.rightButton.y = GameCanvas.screenHeight - constants[17];
        }
        // The base update runs after the buttons have their positions for this tick.
        super.update();
    }

    /**
     * Routes key events to the active text editor.
     */
    @Override
    public final void handleCommand(int key) {
        // Keys go to the same editor that update focused, then to the base class so that button
        // handling still runs.
        if (selected == 0) {
            firstOption.handleKey(key);
        } else {
            secondOption.handleKey(key);
        }
        super.handleCommand(key);
    }

    // Packs every four chars of the decoded string into one int
    private static void initConstants() {
        // Big-endian packing: characters 0, 0, 1 and 2 give 0x00000102, which is 258; a trailing
        // group shorter than four characters is dropped by the integer division.
        String source = encodedConstants;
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

    /**
     * Draws the message panel, labels, and text editors.
     */
    @Override
    public final void render(ScaledGraphics graphics) {
        // The panel grows by constants[12] per wrapped line and its top moves up by the same
        // amount, so its bottom edge stays put as the message gets longer.
        GameCanvas.uiChrome.drawTextBlock(graphics, rowHeight, GameCanvas.screenHeight - constants[11] - GameMenu2.offsetY - lineCount * constants[12], GameCanvas.screenWidth - (rowHeight << constants[8]), constants[13] + lineCount * constants[12], lines, null);
        // Labels start maxWidth plus constants[14] to the left of each editor, in the column that
        // layout reserved.
        BitmapFont.fontO.drawString(graphics, firstOption.hint + ": ", firstOption.x - maxWidth - constants[14], firstOption.y + constants[14], constants[2]);
        firstOption.paintWithCursor(graphics);
        // Resets the clip to the full screen between the editors, so the second label is not cut
        // by whatever clip the first editor's painting left.
        graphics.setClip(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        BitmapFont.fontO.drawString(graphics, secondOption.hint + ": ", secondOption.x - maxWidth - constants[14], secondOption.y + constants[14], constants[2]);
        secondOption.paintWithCursor(graphics);
        super.render(graphics);
    }

    /**
     * Reverses a per-byte transform, then checks a 16-bit checksum over the result; on a mismatch
     * or a failed UTF-8 conversion it returns an empty string instead of throwing.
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
                    // Rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 31*1+2 = 33.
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

            // The mask mixes a position term (index 2 gives 26) with a key byte chosen by (3 +
            // 7*index) mod 16; the data byte is XORed with it, and then a second key byte at index
            // mod 16 is subtracted modulo 256.
            int mask = index * 13 & 255;
            mask ^= key[3 + index * 7 & 15] & 255;
            int value = (data[index] & 255) ^ mask;
            value = value - (key[index & 15] & 255) & 255;
            decoded[index] = (byte) value;
            ++index;
        }
    }

    /**
     * Ignores callback commands.
     */
    @Override
    public final void dispatch(int command, Object data) {
    }
}
