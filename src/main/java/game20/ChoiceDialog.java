/*
 * Presents a prompt with two labelled text fields stacked near the bottom of the screen, and lets
 * one of them at a time take focus. setLabels computes the layout and has to run before show,
 * because show wraps the prompt using rowX. show then resets both fields, wraps the message and
 * installs the dialog as MainCanvas.currentScreen. Each frame, update picks the focused field from
 * keys or pointer drags, ticks only that field and moves the soft keys; onKey forwards input to
 * the same field, and render draws the prompt, the labels and the fields.
 */
package game20;

public final class ChoiceDialog extends Controls implements Callback2 {
    public TextInputField optionB;
    /**
     * Left margin of the prompt block and the label column. setLabels sets it; show also uses it
     * to scale the wrap width, and render uses it for the block width.
     */
    private int rowX;
    private String[] lines;
    /**
     * Width of the wider of the two captions in fontWide. Both fields start at the same x because
     * of it, and both labels end just left of them.
     */
    private int maxLabelWidth;
    public TextInputField optionA;
    /**
     * Focus selector. Zero routes ticking, keys and the fire key to optionA; any other value
     * routes them to optionB.
     */
    private int activeIndex;
    /**
     * Number of wrapped prompt lines, which render uses to size and raise the text block.
     */
    private int lineCount;
    private static String encodedConstants;


    private static int[] constants;
    private static void initEncodedConstants() {
        // The final two of the 85 bytes are the checksum that decodeString checks, so at most 83
        // bytes become text. bytes[60] is never assigned and stays zero from array creation.
        byte[] bytes = new byte[85];
        bytes[0] = 42;
        bytes[1] = -121;
        bytes[2] = 43;
        bytes[3] = -122;
        bytes[4] = -40;
        bytes[5] = -39;
        bytes[6] = -31;
        bytes[7] = -75;
        bytes[8] = -13;
        bytes[9] = -122;
        bytes[10] = -57;
        bytes[11] = -86;
        bytes[12] = -112;
        bytes[13] = 105;
        bytes[14] = 65;
        bytes[15] = 117;
        bytes[16] = 52;
        bytes[17] = -121;
        bytes[18] = -42;
        bytes[19] = -117;
        bytes[20] = 80;
        bytes[21] = -73;
        bytes[22] = -79;
        bytes[23] = -59;
        bytes[24] = 75;
        bytes[25] = -76;
        bytes[26] = 23;
        bytes[27] = 122;
        bytes[28] = 96;
        bytes[29] = -53;
        bytes[30] = 113;
        bytes[31] = 37;
        bytes[32] = -118;
        bytes[33] = 83;
        bytes[34] = -122;
        bytes[35] = -69;
        bytes[36] = -128;
        bytes[37] = 120;
        bytes[38] = 65;
        bytes[39] = 21;
        bytes[40] = 123;
        bytes[41] = 13;
        bytes[42] = 103;
        bytes[43] = 10;
        bytes[44] = 48;
        bytes[45] = -108;
        bytes[46] = -95;
        bytes[47] = -43;
        bytes[48] = 90;
        bytes[49] = 92;
        bytes[50] = -74;
        bytes[51] = -21;
        bytes[52] = -16;
        bytes[53] = 20;
        bytes[54] = 17;
        bytes[55] = 37;
        bytes[56] = -85;
        bytes[57] = -90;
        bytes[58] = -73;
        bytes[59] = -38;
        bytes[61] = -58;
        bytes[62] = -47;
        bytes[63] = -123;
        bytes[64] = 106;
        bytes[65] = -65;
        bytes[66] = 102;
        bytes[67] = 27;
        bytes[68] = 32;
        bytes[69] = -33;
        bytes[70] = -127;
        bytes[71] = 117;
        bytes[72] = -37;
        bytes[73] = 70;
        bytes[74] = -3;
        bytes[75] = -22;
        bytes[76] = -48;
        bytes[77] = 41;
        bytes[78] = -4;
        bytes[79] = -75;
        bytes[80] = 58;
        bytes[81] = -105;
        bytes[82] = 78;
        bytes[83] = -114;
        bytes[84] = 53;
        encodedConstants = decodeString(bytes);
    }

    private static void initConstants() {
        String encoded = encodedConstants;
        // Each int takes four characters, most significant first. Leftover characters are dropped,
        // so a 10-character string gives 2 ints.
        int expectedLength = encoded.length() / 4;
        constants = new int[expectedLength];
        for (int i = 0; i < expectedLength; i++) {
            // Worked example: characters with codes 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3));
        }
    }
    /**
     * Undoes a per-position mask and key on each byte, then accepts the result only if a 16-bit
     * checksum matches. A mismatch or a decoding exception yields the empty string, which
     * initConstants turns into an empty table.
     */
    private static String decodeString(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int encodedByte = encoded[i] & 0xFF;
            // The position mask is i * 13 modulo 256, e.g. i = 20 gives 260 & 0xFF = 4.
            int positionMask = (i * 13) & 0xFF;
            // Both key indexes are masked with 15, so they fall in 0..15 at any position.
            int keyByte = key[(i * 7 + 3) & 15] & 0xFF;
            int tmp = encodedByte ^ positionMask ^ keyByte;
            // The mask makes this subtraction wrap modulo 256, e.g. 3 - 5 becomes 254.
            tmp = (tmp - (key[i & 15] & 0xFF)) & 0xFF;
            decoded[i] = (byte) tmp;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            int b = decoded[i] & 0xFF;
            // Rolling hash over the decoded bytes, kept to 16 bits: bytes 1 and 2 give 1, then 1 *
            // 31 + 2 = 33.
            checksum = ((checksum * 31) + b) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the two trailing bytes, e.g. 0x00 0x21 gives
        // 33.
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
        // The order matters: initConstants reads the string that this call stores, and every
        // instance method indexes constants.
        initEncodedConstants();
        initConstants();
    }

    public ChoiceDialog() {
        new MenuItem("", constants[0], null);
        optionA = new TextInputField();
        optionB = new TextInputField();
    }

    /**
     * Sizes the label column from the wider caption, picks the margin by screen width, and places
     * both fields one above the other with the same x and width.
     */
    public final void setLabels(String labelA, String labelB) {
        maxLabelWidth = BitmapFont.fontWide.measureWidth(labelA) > BitmapFont.fontWide.measureWidth(labelB)
                ? BitmapFont.fontWide.measureWidth(labelA) : BitmapFont.fontWide.measureWidth(labelB);
        rowX = constants[1];
        activeIndex = constants[2];
        // Screens no wider than constants[3] use the smaller margin constants[4].
        if (MainCanvas.screenWidth <= constants[3]) {
            rowX = constants[4];
        }
        // Field x = margin + label column + constants[4]. For example, a margin of 10, a label
        // column of 40 and a gap of 4 give 54.
        optionA.x = rowX + maxLabelWidth + constants[4];
        optionA.y = MainCanvas.screenHeight - constants[5] * BattleScreen.cursorX - constants[6];
        // The width subtracts the margin constants[5] times, plus the label column and
        // constants[7], so the field stays inside the right edge.
        optionA.width = MainCanvas.screenWidth - constants[5] * rowX - maxLabelWidth - constants[7];
        optionA.height = BattleScreen.cursorX + constants[5];
        // Only optionA's flag is set here; update rewrites both flags every frame from
        // activeIndex.
        optionA.active = constants[8] != 0;
        optionA.caption = labelA;
        optionB.x = rowX + maxLabelWidth + constants[4];
        optionB.y = MainCanvas.screenHeight - BattleScreen.cursorX - constants[9];
        optionB.width = MainCanvas.screenWidth - constants[5] * rowX - maxLabelWidth - constants[7];
        optionB.height = BattleScreen.cursorX + constants[5];
        optionB.caption = labelB;
        // The fire soft key starts as optionA's menu item to match the initial focus. update later
        // switches it to the focused field's item.
        super.fireKey = optionA.menu;
    }

    /**
     * Clears both fields and applies their input modes, so text from an earlier prompt never
     * carries over.
     */
    public final void show(String message, MenuItem leftKey, MenuItem rightKey, int modeA, int modeB) {
        optionA.setText("");
        optionA.setInputMode(modeA);
        optionB.setText("");
        optionB.setInputMode(modeB);
        // The same wrap width goes to both calls, so lines and lineCount agree.
        lines = BitmapFont.fontWide.splitLines(message, MainCanvas.screenWidth - rowX * constants[10]);
        lineCount = BitmapFont.fontWide.wrapToList(message, MainCanvas.screenWidth - rowX * constants[10]).size();
        this.rightKey = leftKey;
        this.leftKey = rightKey;
        // From here on, the main loop drives this dialog through update, onKey and render.
        MainCanvas.currentScreen = this;
    }

    @Override
    public final void update() {
        // Two allowed keys set focus directly. If both are allowed in the same frame, the second
        // check wins.
        if (MainCanvas.keyAllowed[constants[5]]) {
            activeIndex = constants[2];
        }
        if (MainCanvas.keyAllowed[constants[15]]) {
            activeIndex = constants[8];
        }
        // Only the focused field ticks. Both active flags are rewritten here, so they always
        // follow activeIndex.
        if (activeIndex == 0) {
            optionA.active = constants[8] != 0;
            optionB.active = constants[2] != 0;
            super.fireKey = optionA.menu;
            optionA.tick();
        } else {
            optionA.active = constants[2] != 0;
            optionB.active = constants[8] != 0;
            super.fireKey = optionB.menu;
            optionB.tick();
        }
        // A pointer drag over a field's rectangle moves focus to that field. This runs after the
        // tick, so the newly focused field starts ticking on the next frame.
        if (MainCanvas.hasPointer && MainCanvas.pointerHeld && MainCanvas.touchMoved) {
            if (MainCanvas.isPointerInRect(optionA.x, optionA.y, optionA.width, optionA.height)) {
                activeIndex = constants[2];
            }
            if (MainCanvas.isPointerInRect(optionB.x, optionB.y, optionB.width, optionB.height)) {
                activeIndex = constants[8];
            }
        }
        // Soft keys are placed along the bottom relative to the screen's horizontal centre,
        // recomputed every frame so they follow size changes.
        if (rightKey != null) {
            rightKey.x = MainCanvas.screenWidth / constants[5] - constants[16];
            rightKey.y = MainCanvas.screenHeight - constants[17];
        }
        if (leftKey != null) {
            leftKey.x = MainCanvas.screenWidth / constants[5] - constants[18];
            leftKey.y = MainCanvas.screenHeight - constants[17];
        }
        if (super.fireKey != null) {
            super.fireKey.x = MainCanvas.screenWidth / constants[5] + constants[19];
            super.fireKey.y = MainCanvas.screenHeight - constants[17];
        }
        // The base update runs last, after the soft keys have their final positions.
        super.update();
    }

    @Override
    public final void onKey(int keyCode) {
        // Keys go only to the focused field, then to the base class.
        if (activeIndex == 0) {
            optionA.handleKey(keyCode);
        } else {
            optionB.handleKey(keyCode);
        }
        super.onKey(keyCode);
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The y subtracts lineCount * constants[12] while the height adds the same amount, so the
        // block's bottom edge stays fixed as the prompt gains lines.
        MainCanvas.frameRenderer.drawTextBlock(g, rowX, MainCanvas.screenHeight - constants[11] - BattleScreen.offsetY - lineCount * constants[12],
                MainCanvas.screenWidth - (rowX << constants[8]), constants[13] + lineCount * constants[12], lines, null);
        // Each caption is drawn with ": " to the left of its field, starting maxLabelWidth plus
        // constants[14] before the field's x.
        BitmapFont.fontWide.drawText(g, optionA.caption + ": ", optionA.x - maxLabelWidth - constants[14], optionA.y + constants[14], constants[2]);
        optionA.paint(g);
        // Resets the clip to the whole screen, so optionB's label is not cut by any clip left
        // after optionA paints.
        g.setClip(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        BitmapFont.fontWide.drawText(g, optionB.caption + ": ", optionB.x - maxLabelWidth - constants[14], optionB.y + constants[14], constants[2]);
        optionB.paint(g);
        super.render(g);
    }

    @Override
    public final void onEvent(int eventType, Object payload) {
    }

}
