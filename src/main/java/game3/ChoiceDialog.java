/*
 * Two-field input dialog: a wrapped message box sits above two labelled InputFields, with menu
 * items along the bottom edge. layout sizes a label column from the wider label and places both
 * fields. show clears the fields, wraps the message, attaches the menu items and installs this
 * container as MainCanvas.activeScreen. Each update picks the active field from key flags or a
 * touch inside a field's rectangle, gives per-frame work and key presses only to that field, and
 * repositions the three child items before the base container runs. The static block fills the
 * constants before any instance exists.
 */
package game3;

public final class ChoiceDialog extends Container implements Listener {
    public InputField firstOption;
    public InputField secondOption;
    /**
     * Pixel width of the wider label, set by layout; both fields start past it and render draws
     * each label inside it.
     */
    private int textWidth;

    private static String encodedStrings;
    private static int[] intConstants;

    /**
     * Wrapped message lines from show, drawn by render.
     */
    private String[] lines;
    /**
     * Left margin of the message box and the label column. Set by layout and read by show for the
     * wrap width, so layout must run before show.
     */
    private int columnX;
    /**
     * Zero means firstOption is active; any other value means secondOption.
     */
    private int selected;
    /**
     * Number of wrapped message lines; render grows the message box upward by this many line
     * heights.
     */
    private int lineCount;
    private static int guard;

    /**
     * Builds the fixed table and stores its decoded text in encodedStrings, which loadIntConstants
     * then slices, so this must run first.
     */
    private static void initEncodedStrings() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[85];
        encoded[0] = 42;
        encoded[1] = -121;
        encoded[2] = 43;
        encoded[3] = -122;
        encoded[4] = -40;
        encoded[5] = -39;
        encoded[6] = -31;
        encoded[7] = -75;
        encoded[8] = -13;
        encoded[9] = -122;
        encoded[10] = -57;
        encoded[11] = -86;
        encoded[12] = -112;
        encoded[13] = 105;
        encoded[14] = 65;
        encoded[15] = 117;
        encoded[16] = 52;
        encoded[17] = -121;
        encoded[18] = -42;
        encoded[19] = -117;
        encoded[20] = 80;
        encoded[21] = -73;
        encoded[22] = -79;
        encoded[23] = -59;
        encoded[24] = 75;
        encoded[25] = -76;
        encoded[26] = 23;
        encoded[27] = 122;
        encoded[28] = 96;
        encoded[29] = -53;
        encoded[30] = 113;
        encoded[31] = 37;
        encoded[32] = -118;
        encoded[33] = 83;
        encoded[34] = -122;
        encoded[35] = -69;
        encoded[36] = -128;
        encoded[37] = 120;
        encoded[38] = 65;
        encoded[39] = 21;
        encoded[40] = 123;
        encoded[41] = 13;
        encoded[42] = 103;
        encoded[43] = 10;
        encoded[44] = 48;
        encoded[45] = -108;
        encoded[46] = -95;
        encoded[47] = -43;
        encoded[48] = 90;
        encoded[49] = 92;
        encoded[50] = -74;
        encoded[51] = -21;
        encoded[52] = -16;
        encoded[53] = 20;
        encoded[54] = 17;
        encoded[55] = 37;
        encoded[56] = -85;
        encoded[57] = -90;
        encoded[58] = -73;
        encoded[59] = -38;
        encoded[61] = -58;
        encoded[62] = -47;
        encoded[63] = -123;
        encoded[64] = 106;
        encoded[65] = -65;
        encoded[66] = 102;
        encoded[67] = 27;
        encoded[68] = 32;
        encoded[69] = -33;
        encoded[70] = -127;
        encoded[71] = 117;
        encoded[72] = -37;
        encoded[73] = 70;
        encoded[74] = -3;
        encoded[75] = -22;
        encoded[76] = -48;
        encoded[77] = 41;
        encoded[78] = -4;
        encoded[79] = -75;
        encoded[80] = 58;
        encoded[81] = -105;
        encoded[82] = 78;
        encoded[83] = -114;
        encoded[84] = 53;
        encodedStrings = decodeText(encoded);
    }

    // Decodes a byte table with a trailing 16-bit checksum; returns "" when the checksum does not match.
    private static String decodeText(byte[] data) {
        if (guard != guard) {
        }
        // The last two bytes hold the expected checksum, high byte first, so only the bytes before
        // them are decoded.
        int dataLen = data.length - 2;
        byte[] raw = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            int val = data[i] & 0xff;
            // Each byte is XORed with a position value and a key byte, then a second key byte is
            // subtracted modulo 256; for i = 2 the position value is 26 and the key slots read are
            // 1 and 2.
            int idx = (i * 13) & 0xff;
            int keyVal = key[(i * 7 + 3) & 0x0f] & 0xff;
            val = val ^ idx ^ keyVal;
            val = (val - (key[i & 0x0f] & 0xff)) & 0xff;
            raw[i] = (byte) val;
        }
        // Rolling hash kept to 16 bits: multiply by 31 and add the byte, so bytes 1 then 2 give 1,
        // then 31 + 2 = 33.
        int checksum = 0;
        for (int i = 0; i < dataLen; i++)
            checksum = (checksum * 31 + (raw[i] & 0xff)) & 0xffff;
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
        if (checksum != expected) return "";
        // Any failure while building the UTF-8 string also yields the empty string.
        try {
            return new String(raw, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void loadIntConstants() {
        if (guard != guard) {
        }
        String s = encodedStrings;
        // Chars beyond a multiple of four are ignored, so a 10-char string yields two ints.
        int count = s.length() / 4;
        intConstants = new int[count];
        // The first char of each group lands in the highest byte; chars 0, 0, 1, 2 give 258.
        for (int i = 0; i < count; i++)
            intConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 |
                              s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }

    static {
        // Order matters: loadIntConstants reads encodedStrings, so the text is decoded first.
        initEncodedStrings();
        loadIntConstants();
    }

    /**
     * Both fields are created without bounds; layout assigns them, and show and render read them.
     */
    public ChoiceDialog() {
        new MenuItem("", intConstants[0], null);
        firstOption = new InputField();
        secondOption = new InputField();
    }

    /**
     * Geometry comes from the screen size at call time and is not updated again until layout runs
     * once more.
     */
    public final void layout(String firstLabel, String secondLabel) {
        if (guard != guard) {
        }
        // The larger of the two label widths is used so both fields line up; labels 40 and 55 px
        // wide give 55.
        textWidth = BitmapFont.fontCustomMetrics.stringWidth(firstLabel) > BitmapFont.fontCustomMetrics.stringWidth(secondLabel) ?
                    BitmapFont.fontCustomMetrics.stringWidth(firstLabel) : BitmapFont.fontCustomMetrics.stringWidth(secondLabel);
        columnX = intConstants[1];
        selected = intConstants[2];
        // At or below a fixed screen width, a different margin replaces the default.
        if (MainCanvas.screenWidth <= intConstants[3]) columnX = intConstants[4];
        firstOption.left = columnX + textWidth + intConstants[4];
        // The first field sits above the second; its offset from the bottom scales with
        // BattleScreen2.centerX, which also sets both field heights.
        firstOption.top = MainCanvas.screenHeight - intConstants[5] * BattleScreen2.centerX - intConstants[6];
        // Both fields share a width: screen width minus margins on both sides, the label column
        // and padding.
        firstOption.width = MainCanvas.screenWidth - intConstants[5] * columnX - textWidth - intConstants[7];
        firstOption.height = BattleScreen2.centerX + intConstants[5];
        firstOption.focused = intConstants[8] != 0;
        firstOption.hintText = firstLabel;
        secondOption.left = columnX + textWidth + intConstants[4];
        secondOption.top = MainCanvas.screenHeight - BattleScreen2.centerX - intConstants[9];
        secondOption.width = MainCanvas.screenWidth - intConstants[5] * columnX - textWidth - intConstants[7];
        secondOption.height = BattleScreen2.centerX + intConstants[5];
        secondOption.hintText = secondLabel;
        // thirdChild tracks the focused field's ticker so the base container updates and draws it
        // with the other children.
        thirdChild = firstOption.ticker;
    }

    /**
     * event becomes secondChild and accountMenu becomes firstChild; the input modes apply to the
     * first and second field respectively.
     */
    public final void show(String message, MenuItem event, MenuItem accountMenu, int mode1, int mode2) {
        if (guard != guard) {
        }
        firstOption.setText("");
        firstOption.setInputMode(mode1);
        secondOption.setText("");
        secondOption.setInputMode(mode2);
        // Both calls use the same wrap width: lines feeds render, and only the size of the wrapped
        // result is kept, to set the box height.
        lines = BitmapFont.fontCustomMetrics.splitText(message, MainCanvas.screenWidth - columnX * intConstants[10]);
        lineCount = BitmapFont.fontCustomMetrics.wrapText(message, MainCanvas.screenWidth - columnX * intConstants[10]).size();
        secondChild = event;
        firstChild = accountMenu;
        MainCanvas.activeScreen = this;
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }
        // Two key flags switch the active field directly; the flag indices come from the
        // constants.
        if (MainCanvas.keyPressedFlags[intConstants[5]]) selected = intConstants[2];
        if (MainCanvas.keyPressedFlags[intConstants[15]]) selected = intConstants[8];

        // The focused flags and thirdChild follow the active field, and only that field gets its
        // per-frame update.
        if (selected == 0) {
            firstOption.focused = intConstants[8] != 0;
            secondOption.focused = intConstants[2] != 0;
            thirdChild = firstOption.ticker;
            firstOption.update();
        } else {
            firstOption.focused = intConstants[2] != 0;
            secondOption.focused = intConstants[8] != 0;
            thirdChild = secondOption.ticker;
            secondOption.update();
        }

        // A touch counts only when the pointer is down and marked dragged. If both rectangles
        // contained the point, the second field would win because it is checked last.
        if (MainCanvas.hasTouch && MainCanvas.keyDown1 && MainCanvas.dragged) {
            if (MainCanvas.pointerInRect(firstOption.left, firstOption.top, firstOption.width, firstOption.height))
                selected = intConstants[2];
            if (MainCanvas.pointerInRect(secondOption.left, secondOption.top, secondOption.width, secondOption.height))
                selected = intConstants[8];
        }

        // Menu items are placed every frame around the horizontal centre at a shared distance from
        // the bottom; null children are skipped.
        if (secondChild != null) {
            secondChild.posX = MainCanvas.screenWidth / intConstants[5] - intConstants[16];
            secondChild.posY = MainCanvas.screenHeight - intConstants[17];
        }
        if (firstChild != null) {
            firstChild.posX = MainCanvas.screenWidth / intConstants[5] - intConstants[18];
            firstChild.posY = MainCanvas.screenHeight - intConstants[17];
        }
        if (thirdChild != null) {
            thirdChild.posX = MainCanvas.screenWidth / intConstants[5] + intConstants[19];
            thirdChild.posY = MainCanvas.screenHeight - intConstants[17];
        }

        // The base container runs after the children are positioned so it works with this frame's
        // positions.
        super.update();
    }

    @Override
    public final void onKey(int keyCode) {
        if (guard != guard) {
        }
        // Keys go only to the active field, then to the base container as well.
        if (selected == 0) firstOption.handleKey(keyCode);
        else secondOption.handleKey(keyCode);
        super.onKey(keyCode);
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        // The box top rises by one line height per wrapped line while its height grows by the same
        // amount, so two lines add twice the line height to both. The width is the screen minus
        // columnX shifted by a constant.
        MainCanvas.effects.drawMessageBox(g, columnX, MainCanvas.screenHeight - intConstants[11] - BattleScreen2.offsetY - lineCount * intConstants[12],
                                           MainCanvas.screenWidth - (columnX << intConstants[8]), intConstants[13] + lineCount * intConstants[12],
                                           lines, null);
        // The label plus ": " starts a fixed gap left of the label column, so it fits inside
        // textWidth.
        BitmapFont.fontCustomMetrics.drawText(g, firstOption.hintText + ": ", firstOption.left - textWidth - intConstants[14],
                                      firstOption.top + intConstants[14], intConstants[2]);
        firstOption.paint(g);
        // The clip is reset to the full screen after the first field paints, so the second label
        // is not cut by any clip left behind.
        g.setClip(intConstants[2], intConstants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        BitmapFont.fontCustomMetrics.drawText(g, secondOption.hintText + ": ", secondOption.left - textWidth - intConstants[14],
                                      secondOption.top + intConstants[14], intConstants[2]);
        secondOption.paint(g);
        super.render(g);
    }

    @Override
    public final void onEvent(int id, Object data) {
        if (guard != guard) {
        }
    }
}
