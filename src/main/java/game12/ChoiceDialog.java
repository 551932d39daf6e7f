/*
 * A two-field input dialog built on ButtonPanel. layoutLabels sizes and places both TextField2
 * boxes from the wider label and the screen size, and it must run before show, because show wraps
 * the prompt using the textX that layoutLabels sets. show clears and configures both fields, wraps
 * the prompt, stores the two buttons and makes this dialog GameView.currentScreen. Each frame,
 * update picks the active field from held keys or a touch drag, ticks only that field, points
 * fireButton at its animator and positions the buttons before delegating. Layout offsets come from
 * a static int table unpacked once at class load.
 */
package game12;

public final class ChoiceDialog extends ButtonPanel implements IndexedConsumer {
    // 数值常量（由打包字符串解码）
    private static String packedNumbers;
    /**
     * Filled by unpackNumbers during static initialisation and indexed by every layout, key and
     * colour expression in this class.
     */
    private static int[] numbers;

    private int labelWidth;
    private int textX;       // 左侧文字起始X
    /**
     * Compared with 0 in update and onKeyPressed: 0 routes ticks and keys to first, and any other
     * value routes them to second.
     */
    private int selected;    // 当前选中输入框：0=第一个

    public TextField2 first;    // 第一个输入框
    public TextField2 second;  // 第二个输入框

    private String[] lines;
    private int lineCount;

    static {
        loadPackedNumbers();
        unpackNumbers();
    }

    public ChoiceDialog() {
        new MenuItem("", numbers[0], null);
        this.first = new TextField2();
        this.second = new TextField2();
    }

    /**
     * 按两个标签的宽度布局两个输入框
     *
     * @param l1 第一个标签
     * @param l2 第二个标签
     */
    public final void layoutLabels(String l1, String l2) {
        // Both fields start at the same x because the wider label wins. For example, widths of 40
        // and 56 give 56.
        labelWidth = BitmapFont.fontWide.measureWidth(l1) > BitmapFont.fontWide.measureWidth(l2)
                ? BitmapFont.fontWide.measureWidth(l1)
                : BitmapFont.fontWide.measureWidth(l2);
        textX = numbers[1];
        selected = numbers[2];

        // Narrow screens replace the side margin with numbers[4].
        if (GameView.screenWidth <= numbers[3]) {
            textX = numbers[4];
        }

        // The field starts after the margin, the widest label and a gap, leaving room for render
        // to draw the label at areaLeft - labelWidth - numbers[14].
        first.areaLeft = textX + labelWidth + numbers[4];
        first.areaTop = GameView.screenHeight - numbers[5] * MenuScreen3.lineHeight - numbers[6];
        // The width subtracts a margin numbers[5] times and also the label, so the field stops
        // short of the right edge.
        first.areaWidth = GameView.screenWidth - numbers[5] * textX - labelWidth - numbers[7];
        first.areaHeight = MenuScreen3.lineHeight + numbers[5];
        first.focused = numbers[8] != 0;
        // emptyText doubles as the label string that render prints before ": ".
        first.emptyText = l1;

        second.areaLeft = textX + labelWidth + numbers[4];
        second.areaTop = GameView.screenHeight - MenuScreen3.lineHeight - numbers[9];
        second.areaWidth = GameView.screenWidth - numbers[5] * textX - labelWidth - numbers[7];
        second.areaHeight = MenuScreen3.lineHeight + numbers[5];
        second.emptyText = l2;

        // fireButton starts on the first field's animator, and update swaps it whenever the
        // selection changes.
        super.fireButton = first.animator;
    }

    public final void show(String text, MenuItem btn1, MenuItem btn2, int mode1, int mode2) {
        first.setText("");
        first.setInputMode(mode1);
        second.setText("");
        second.setInputMode(mode2);

        lines = BitmapFont.fontWide.wrapLines(text, GameView.screenWidth - textX * numbers[10]);
        // The line array and the line count are computed separately at the same width; lineCount
        // sizes the text box in render.
        lineCount = BitmapFont.fontWide.wrapText(text, GameView.screenWidth - textX * numbers[10]).size();
        downButton = btn1;
        upButton = btn2;
        // Installing this dialog as the current screen is what routes update, render and key
        // events here.
        GameView.currentScreen = this;
    }

    @Override
    public final void update() {
        // Both keys are tested every frame, so if both are held, the later test decides the
        // selection.
        if (GameView.keyHeld[numbers[5]]) {
            selected = numbers[2];
        }
        if (GameView.keyHeld[numbers[15]]) {
            selected = numbers[8];
        }

        // Only the selected field ticks. Because fireButton follows the selection, the positioning
        // below moves the active field's animator.
        if (selected == 0) {
            first.focused = numbers[8] != 0;
            second.focused = numbers[2] != 0;
            super.fireButton = first.animator;
            first.tick();
        } else {
            first.focused = numbers[2] != 0;
            second.focused = numbers[8] != 0;
            super.fireButton = second.animator;
            second.tick();
        }

        // A touch drag inside a field's bounds selects it. This runs after the tick, so the new
        // focus is applied on the next frame.
        if (GameView.touchMode && GameView.touchDown && GameView.dragged) {
            if (GameView.isPointerInBounds(first.areaLeft, first.areaTop, first.areaWidth, first.areaHeight)) {
                selected = numbers[2];
            }
            if (GameView.isPointerInBounds(second.areaLeft, second.areaTop, second.areaWidth, second.areaHeight)) {
                selected = numbers[8];
            }
        }

        // Buttons are re-anchored to the horizontal centre every frame, which keeps them placed
        // even if fireButton changed above.
        if (downButton != null) {
            downButton.posX = GameView.screenWidth / numbers[5] - numbers[16];
            downButton.posY = GameView.screenHeight - numbers[17];
        }
        if (upButton != null) {
            upButton.posX = GameView.screenWidth / numbers[5] - numbers[18];
            upButton.posY = GameView.screenHeight - numbers[17];
        }
        if (super.fireButton != null) {
            super.fireButton.posX = GameView.screenWidth / numbers[5] + numbers[19];
            super.fireButton.posY = GameView.screenHeight - numbers[17];
        }
        super.update();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        // Keys go only to the selected field, then to ButtonPanel for button handling.
        if (selected == 0) {
            first.handleKey(keyCode);
        } else {
            second.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The box grows by numbers[12] per wrapped line while its top rises by the same amount, so
        // its bottom edge stays fixed.
        GameView.effectsPool.drawTextBox(g, textX,
                GameView.screenHeight - numbers[11] - MenuScreen3.menuY - lineCount * numbers[12],
                GameView.screenWidth - (textX << numbers[8]), numbers[13] + lineCount * numbers[12], lines, null);

        BitmapFont.fontWide.drawString(g, first.emptyText + ": ",
                first.areaLeft - labelWidth - numbers[14], first.areaTop + numbers[14], numbers[2]);
        first.drawField(g);

        // The clip is reset to the whole screen before the second label and field are drawn.
        g.setClip(numbers[2], numbers[2], GameView.screenWidth, GameView.screenHeight);
        BitmapFont.fontWide.drawString(g, second.emptyText + ": ",
                second.areaLeft - labelWidth - numbers[14], second.areaTop + numbers[14], numbers[2]);
        second.drawField(g);

        super.render(g);
    }

    @Override
    public final void accept(int index, Object value) {
        // 不处理回调
    }

    private static void loadPackedNumbers() {
        // The final two bytes of the array hold the checksum that decode verifies.
        packedNumbers = decode(new byte[]{
                42, -121, 43, -122, -40, -39, -31, -75, -13, -122,
                -57, -86, -112, 105, 65, 117, 52, -121, -42, -117,
                80, -73, -79, -59, 75, -76, 23, 122, 96, -53,
                113, 37, -118, 83, -122, -69, -128, 120, 65, 21,
                123, 13, 103, 10, 48, -108, -95, -43, 90, 92,
                -74, -21, -16, 20, 17, 37, -85, -90, -73, -38,
                0, -58, -47, -123, 106, -65, 102, 27, 32, -33,
                -127, 117, -37, 70, -3, -22, -48, 41, -4, -75,
                58, -105, 78, -114, 53});
    }

    private static void unpackNumbers() {
        String s = packedNumbers;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars are packed big-endian into one int, and trailing chars beyond a multiple
            // of four are dropped. For example, chars 0, 0, 1, 44 give 256 + 44 = 300.
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with its index times 13 and with one key byte, then another key
            // byte is subtracted modulo 256.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash over the decoded bytes, multiplying by 31 and kept to 16 bits. For
            // example, bytes 1, 2 give 1, then 31 + 2 = 33.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        // The stored checksum is read big-endian from the last two input bytes. A mismatch, or a
        // failed UTF-8 conversion, yields an empty string.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
