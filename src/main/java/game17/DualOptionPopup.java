/*
 * Shows a two-field input popup: a wrapped prompt box with two labelled text fields under it and
 * three soft keys. layoutOptions sets the margin, the shared label width and both field
 * rectangles. show then clears the fields, wraps the prompt, stores the submit and cancel items
 * and installs the popup as the current screen. After that, update, handleKey and paint send
 * input, focus and drawing only to the field picked by selected. All layout numbers come from
 * constantTable, which the static block fills from encodedStrings.
 */
package game17;

public final class DualOptionPopup extends Controller implements Callback {

    /**
     * Ints unpacked from encodedStrings by initConstants; every offset, key index and focus flag
     * in this class is read through it.
     */
    private static int[] constantTable;
    private static String encodedStrings;
    public TextInput firstOption;
    public TextInput secondOption;
    private int labelWidth;
    private int baseY;
    /**
     * Zero routes focus, ticking and keys to firstOption; any other value routes them to
     * secondOption.
     */
    private int selected;
    /**
     * Prompt lines built by show and drawn by paint; lineCount is the number of wrapped lines and
     * sizes the prompt box.
     */
    private String[] wrappedLines;
    private int lineCount;

    static {
        // initConstants reads encodedStrings, so the string must be set up first.
        initEncodedStrings();
        initConstants();
    }

    public DualOptionPopup() {
        new ScreenItem("", constantTable[0], null);
        firstOption = new TextInput();
        secondOption = new TextInput();
    }

    private static void initEncodedStrings() {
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

        // decryptString treats the last two bytes of this array as a checksum over the decoded
        // bytes before them.
        encodedStrings = decryptString(data);
    }

    public final void layoutOptions(String label1, String label2) {
        // Takes the wider of the two labels so both fields can start at one x; for example, widths
        // 40 and 55 give 55.
        labelWidth = BitmapFont.oFont.measureWidth(label1)
                > BitmapFont.oFont.measureWidth(label2)
                ? BitmapFont.oFont.measureWidth(label1)
                : BitmapFont.oFont.measureWidth(label2);

        // Despite its name, baseY is a horizontal margin: it feeds the field x, the field width
        // and the prompt wrap width; until this method runs it is 0.
        baseY = constantTable[1];
        selected = constantTable[2];

        // Screens no wider than constantTable[3] use the margin constantTable[4].
        if (GameCanvas.screenWidth <= constantTable[3]) {
            baseY = constantTable[4];
        }

        // Both fields get the same x and width, so their left edges line up after the longest
        // label.
        firstOption.x = baseY + labelWidth + constantTable[4];
        firstOption.y = GameCanvas.screenHeight - constantTable[5] * MenuScreen5.menuWidth - constantTable[6];
        firstOption.width = GameCanvas.screenWidth - constantTable[5] * baseY - labelWidth - constantTable[7];
        firstOption.height = MenuScreen5.menuWidth + constantTable[5];
        firstOption.focused = (constantTable[8] != 0);
        firstOption.prompt = label1;

        secondOption.x = baseY + labelWidth + constantTable[4];
        secondOption.y = GameCanvas.screenHeight - MenuScreen5.menuWidth - constantTable[9];
        secondOption.width = GameCanvas.screenWidth - constantTable[5] * baseY - labelWidth - constantTable[7];
        secondOption.height = MenuScreen5.menuWidth + constantTable[5];
        secondOption.prompt = label2;

        // The first field's view item is the bottom soft key until update re-points it at the
        // selected field.
        super.bottomTarget = firstOption.view;
    }

    public final void show(String prompt, ScreenItem submitAction, ScreenItem cancelAction,
                           int firstInputMode, int secondInputMode) {
        // Empties both fields and sets their input modes, so no text is kept from an earlier
        // showing.
        firstOption.setText("");
        firstOption.setInputMode(firstInputMode);
        secondOption.setText("");
        secondOption.setInputMode(secondInputMode);

        // Both wraps use the same width, so lineCount matches the length of wrappedLines that
        // paint draws.
        wrappedLines = BitmapFont.oFont.wrapLines(
                prompt,
                GameCanvas.screenWidth - baseY * constantTable[10]
        );

        lineCount = BitmapFont.oFont.wrapToList(
                prompt,
                GameCanvas.screenWidth - baseY * constantTable[10]
        ).size();

        // Submit goes on the right soft key and cancel on the left; update positions both on every
        // frame.
        this.rightTarget = submitAction;
        this.leftTarget = cancelAction;

        GameCanvas.currentScreen = this;
    }

    @Override
    public final void update() {
        // The key at index constantTable[5] selects the first field and the one at
        // constantTable[15] the second; if both are down, the second wins.
        if (GameCanvas.keyStates[constantTable[5]]) {
            selected = constantTable[2];
        }

        if (GameCanvas.keyStates[constantTable[15]]) {
            selected = constantTable[8];
        }

        // Only the selected field gets focus and a tick, and the bottom soft key follows it.
        if (selected == 0) {
            firstOption.focused = (constantTable[8] != 0);
            secondOption.focused = (constantTable[2] != 0);
            super.bottomTarget = firstOption.view;
            firstOption.tick();
        } else {
            firstOption.focused = (constantTable[2] != 0);
            secondOption.focused = (constantTable[8] != 0);
            super.bottomTarget = secondOption.view;
            secondOption.tick();
        }

        // When in landscape with a moved pointer, hovering over a field selects it; if the
        // rectangles overlap, the second check wins.
        if (GameCanvas.isLandscape && GameCanvas.pointerActive && GameCanvas.pointerMoved) {
            if (GameCanvas.isPointerInRect(
                    firstOption.x, firstOption.y, firstOption.width, firstOption.height)) {
                selected = constantTable[2];
            }
            if (GameCanvas.isPointerInRect(
                    secondOption.x, secondOption.y, secondOption.width, secondOption.height)) {
                selected = constantTable[8];
            }
        }

        // Soft key positions are set again on every frame from the current screen size, as offsets
        // from screenWidth / constantTable[5].
        if (rightTarget != null) {
            rightTarget.x = GameCanvas.screenWidth / constantTable[5] - constantTable[16];
            rightTarget.y = GameCanvas.screenHeight - constantTable[17];
        }

        if (leftTarget != null) {
            leftTarget.x = GameCanvas.screenWidth / constantTable[5] - constantTable[18];
            leftTarget.y = GameCanvas.screenHeight - constantTable[17];
        }

        if (super.bottomTarget != null) {
            super.bottomTarget.x = GameCanvas.screenWidth / constantTable[5] + constantTable[19];
            super.bottomTarget.y = GameCanvas.screenHeight - constantTable[17];
        }

        // Runs last, so the Controller sees the targets placed above.
        super.update();
    }

    @Override
    public final void handleKey(int key) {
        // Only the selected field receives the key; super.handleKey then gets it as well, so the
        // soft keys still react.
        if (selected == 0) {
            firstOption.handleKey(key);
        } else {
            secondOption.handleKey(key);
        }
        super.handleKey(key);
    }

    private static void initConstants() {
        String data = encodedStrings;
        // Integer division drops any trailing chars that do not make up a full group of four.
        int count = data.length() / 4;
        constantTable = new int[count];
        // each int is packed into four consecutive chars, high byte first
        for (int i = 0; i < count; i++) {
            int i0 = data.charAt(i * 4);
            int i1 = data.charAt(i * 4 + 1);
            int i2 = data.charAt(i * 4 + 2);
            int i3 = data.charAt(i * 4 + 3);
            // Each char supplies one byte; for example, chars 0, 0, 1, 2 give 258.
            constantTable[i] = (i0 << 24) | (i1 << 16) | (i2 << 8) | i3;
        }
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        // The box top moves up by lineCount * constantTable[12] and its height grows by the same
        // amount, so its bottom edge stays at screenHeight - constantTable[11] - offsetY +
        // constantTable[13] whatever the line count.
        GameCanvas.hud.drawLinesWithIcon(
                graphics,
                baseY,
                GameCanvas.screenHeight - constantTable[11] - MenuScreen5.offsetY - lineCount * constantTable[12],
                GameCanvas.screenWidth - (baseY << constantTable[8]),
                constantTable[13] + lineCount * constantTable[12],
                wrappedLines,
                null
        );

        // Each label is drawn at the field x minus labelWidth minus constantTable[14], which puts
        // it in the gap reserved by layoutOptions.
        BitmapFont.oFont.drawString(
                graphics,
                firstOption.prompt + ": ",
                firstOption.x - labelWidth - constantTable[14],
                firstOption.y + constantTable[14],
                constantTable[2]
        );
        firstOption.paintTitled(graphics);

        // Resets the clip to the full screen, so the second label is not drawn under whatever clip
        // is in force after the first field paints.
        graphics.setClip(
                constantTable[2],
                constantTable[2],
                GameCanvas.screenWidth,
                GameCanvas.screenHeight
        );

        BitmapFont.oFont.drawString(
                graphics,
                secondOption.prompt + ": ",
                secondOption.x - labelWidth - constantTable[14],
                secondOption.y + constantTable[14],
                constantTable[2]
        );
        secondOption.paintTitled(graphics);

        // Called last, so the Controller's soft keys are drawn over the popup.
        super.paint(graphics);
    }

    private static String decryptString(byte[] encoded) {
        // Each byte is XORed with i * 13 (low 8 bits) and a key byte, then a second key byte is
        // subtracted; the result is kept only if its checksum matches.
        int base = 13;
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((i * base & 0xFF) ^ (encoded[i] & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            decoded[i] = (byte) (decoded[i] - (key[i & 0xF] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash times 31, kept to 16 bits; for example, decoded bytes 1 and 2 give 1
            // * 31 + 2 = 33.
            checksum = checksum * 0x1F + (decoded[i] & 0xFF) & 0xFFFF;
        }

        // The stored checksum is the last two input bytes, high byte first; a mismatch or a
        // decoding failure gives "".
        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void handle(int commandID, Object data) {
        // no-op
    }

}
