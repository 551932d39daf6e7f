/*
 * Shows a two-field input dialog: a wrapped question panel above two labelled single-line text
 * editors, driven each frame by the KeyController base. layout must run before show and render,
 * because it sets baseX, labelWidth and the editor rectangles that show uses to wrap the question
 * and render uses to place the labels. show clears both editors, stores the two caller items as
 * the controller's secondItem and firstItem, and installs the dialog as MainCanvas.activeDialog.
 * After that, updateFrame picks the focused editor from held keys or touch, ticks only that editor
 * and positions the three items, and onKeyPressed sends keys only to the focused editor. A static
 * block decodes a byte table into text and unpacks it into intTable, which supplies every layout
 * number.
 */
package app.strings;

/**
 * The controller's thirdItem follows the renderer of whichever editor has focus; layout and each
 * updateFrame reassign it.
 */
public final class ChoiceDialog extends KeyController implements Consumer {
    private static int guard;
    private static int[] intTable;
    private static String encodedConstants;

    static {
        // initIntTable reads encodedConstants, so the decode must finish before the table is
        // unpacked.
        initEncodedConstants();
        initIntTable();
    }

    /**
     * The question split to fit the panel width; render draws these lines.
     */
    private String[] wrappedLines;
    /**
     * Number of wrapped question lines; render uses it to grow the panel upward.
     */
    private int lineCount;
    private int baseX;
    /**
     * Width of the wider of the two labels, so both editors start in the same column.
     */
    private int labelWidth;
    /**
     * Zero gives focus to primaryLine and any other value gives focus to secondaryLine, as
     * updateFrame and onKeyPressed test it.
     */
    private int activeSide;

    public TextEditor primaryLine;
    public TextEditor secondaryLine;

    public ChoiceDialog() {
        new ScreenItem("", intTable[0], null);
        primaryLine = new TextEditor();
        secondaryLine = new TextEditor();
    }

    private static void initEncodedConstants() {
        if (guard != guard) {
            guard = guard;
        }
        // decodeText treats the last two of these 85 bytes as a checksum and decodes the rest into
        // the text that initIntTable splits into ints.
        byte[] d = new byte[85];
        d[0] = 42;
        d[1] = -121;
        d[2] = 43;
        d[3] = -122;
        d[4] = -40;
        d[5] = -39;
        d[6] = -31;
        d[7] = -75;
        d[8] = -13;
        d[9] = -122;
        d[10] = -57;
        d[11] = -86;
        d[12] = -112;
        d[13] = 105;
        d[14] = 65;
        d[15] = 117;
        d[16] = 52;
        d[17] = -121;
        d[18] = -42;
        d[19] = -117;
        d[20] = 80;
        d[21] = -73;
        d[22] = -79;
        d[23] = -59;
        d[24] = 75;
        d[25] = -76;
        d[26] = 23;
        d[27] = 122;
        d[28] = 96;
        d[29] = -53;
        d[30] = 113;
        d[31] = 37;
        d[32] = -118;
        d[33] = 83;
        d[34] = -122;
        d[35] = -69;
        d[36] = -128;
        d[37] = 120;
        d[38] = 65;
        d[39] = 21;
        d[40] = 123;
        d[41] = 13;
        d[42] = 103;
        d[43] = 10;
        d[44] = 48;
        d[45] = -108;
        d[46] = -95;
        d[47] = -43;
        d[48] = 90;
        d[49] = 92;
        d[50] = -74;
        d[51] = -21;
        d[52] = -16;
        d[53] = 20;
        d[54] = 17;
        d[55] = 37;
        d[56] = -85;
        d[57] = -90;
        d[58] = -73;
        d[59] = -38;
        d[61] = -58;
        d[62] = -47;
        d[63] = -123;
        d[64] = 106;
        d[65] = -65;
        d[66] = 102;
        d[67] = 27;
        d[68] = 32;
        d[69] = -33;
        d[70] = -127;
        d[71] = 117;
        d[72] = -37;
        d[73] = 70;
        d[74] = -3;
        d[75] = -22;
        d[76] = -48;
        d[77] = 41;
        d[78] = -4;
        d[79] = -75;
        d[80] = 58;
        d[81] = -105;
        d[82] = 78;
        d[83] = -114;
        d[84] = 53;
        encodedConstants = decodeText(d);
    }

    public final void layout(String optALabel, String optBLabel) {
        if (guard != guard) {
            guard = guard;
        }
        // Both prompts share one label column sized to the wider label. For labels 40 and 55
        // pixels wide, labelWidth becomes 55 and both editors begin past that column.
        if (BitmapFont.fontOutline.stringWidth(optALabel)
                > BitmapFont.fontOutline.stringWidth(optBLabel)) {
            labelWidth = BitmapFont.fontOutline.stringWidth(optALabel);
        } else {
            labelWidth = BitmapFont.fontOutline.stringWidth(optBLabel);
        }
        baseX = intTable[1];
        activeSide = intTable[2];
        // Narrow screens switch to a different left margin.
        if (MainCanvas.screenWidth <= intTable[3]) {
            baseX = intTable[4];
        }
        // The editor x is the margin plus the label column plus a gap. The width takes off a
        // multiple of the margin, the label column and extra padding, so the box ends inside the
        // screen.
        primaryLine.x = baseX + labelWidth + intTable[4];
        // The primary editor sits a fixed number of line heights above the bottom. The secondary
        // editor sits one line height up, so the primary is drawn above it.
        primaryLine.top = MainCanvas.screenHeight - intTable[5] * MenuScreen4.lineHeight - intTable[6];
        primaryLine.width = MainCanvas.screenWidth - intTable[5] * baseX - labelWidth - intTable[7];
        primaryLine.height = MenuScreen4.lineHeight + intTable[5];
        primaryLine.active = (intTable[8]) != 0;
        primaryLine.prompt = optALabel;
        secondaryLine.x = baseX + labelWidth + intTable[4];
        secondaryLine.top = MainCanvas.screenHeight - MenuScreen4.lineHeight - intTable[9];
        secondaryLine.width = MainCanvas.screenWidth - intTable[5] * baseX - labelWidth - intTable[7];
        secondaryLine.height = MenuScreen4.lineHeight + intTable[5];
        secondaryLine.prompt = optBLabel;
        // Until updateFrame runs, the controller shows the primary editor's renderer.
        super.thirdItem = primaryLine.renderer;
    }

    public final void show(String optQuestion, ScreenItem optA, ScreenItem optB, int optAStartCase, int optBStartCase) {
        if (guard != guard) {
            guard = guard;
        }
        // Each show empties both editors and resets their input modes, so text from an earlier use
        // does not carry over.
        primaryLine.setText("");
        primaryLine.setInputMode(optAStartCase);
        secondaryLine.setText("");
        secondaryLine.setInputMode(optBStartCase);
        // The wrap width is the screen width less margins on both sides. lineCount comes from a
        // second wrap with the same width and sets the panel height in render.
        wrappedLines = BitmapFont.fontOutline.splitLines(optQuestion, MainCanvas.screenWidth - baseX * intTable[10]);
        lineCount = BitmapFont.fontOutline.wrapLines(optQuestion, MainCanvas.screenWidth - baseX * intTable[10]).size();
        // optA becomes secondItem and optB becomes firstItem. While firstItem is non-null,
        // TickerBanner.draw skips drawing over this dialog.
        secondItem = optA;
        firstItem = optB;
        MainCanvas.activeDialog = this;
    }

    @Override
    public final void updateFrame() {
        if (guard != guard) {
            guard = guard;
        }
        // Held keys move focus. The same intTable entries that set activeSide here are the values
        // the branch below and the touch test use.
        if (MainCanvas.keyHeld[intTable[5]]) {
            activeSide = intTable[2];
        }
        if (MainCanvas.keyHeld[intTable[15]]) {
            activeSide = intTable[8];
        }
        // Only the focused editor is active and ticked, and thirdItem is switched to its renderer
        // each frame.
        if (activeSide == 0) {
            primaryLine.active = (intTable[8]) != 0;
            secondaryLine.active = (intTable[2]) != 0;
            super.thirdItem = primaryLine.renderer;
            primaryLine.tick();
        } else {
            primaryLine.active = (intTable[2]) != 0;
            secondaryLine.active = (intTable[8]) != 0;
            super.thirdItem = secondaryLine.renderer;
            secondaryLine.tick();
        }
        // A touch changes focus only while the pointer is held and has moved. If both rectangles
        // contain the pointer, the secondary editor wins because it is tested last.
        if (MainCanvas.touchEnabled && MainCanvas.pointerHeld && MainCanvas.pointerMoved) {
            if (MainCanvas.isPointerInRectBoth(primaryLine.x, primaryLine.top, primaryLine.width, primaryLine.height)) {
                activeSide = intTable[2];
            }
            if (MainCanvas.isPointerInRectBoth(secondaryLine.x, secondaryLine.top, secondaryLine.width, secondaryLine.height)) {
                activeSide = intTable[8];
            }
        }
        // Items are placed relative to the horizontal centre and the bottom edge on every frame,
        // so they follow the current screen size.
        if (secondItem != null) {
            secondItem.posX = MainCanvas.screenWidth / intTable[5] - intTable[16];
            secondItem.posY = MainCanvas.screenHeight - intTable[17];
        }
        if (firstItem != null) {
            firstItem.posX = MainCanvas.screenWidth / intTable[5] - intTable[18];
            firstItem.posY = MainCanvas.screenHeight - intTable[17];
        }
        if (super.thirdItem != null) {
            super.thirdItem.posX = MainCanvas.screenWidth / intTable[5] + intTable[19];
            super.thirdItem.posY = MainCanvas.screenHeight - intTable[17];
        }
        // The base update runs after the items are positioned, so it sees this frame's positions.
        super.updateFrame();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (guard != guard) {
            guard = guard;
        }
        // Keys reach only the focused editor and then the base controller.
        if (activeSide == 0) {
            primaryLine.handleKey(keyCode);
        } else {
            secondaryLine.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    private static void initIntTable() {
        if (guard != guard) {
            guard = guard;
        }
        // Every four chars of the decoded text form one int
        String packed = encodedConstants;
        // Trailing characters beyond a multiple of four are ignored; a 10-character text yields 2
        // ints. Each char fills one byte slot, so a char above 0xFF would spill into its
        // neighbour's bits.
        int count = packed.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (packed.charAt(i * 4) << 24)
                | (packed.charAt((i * 4) + 1) << 16)
                | (packed.charAt((i * 4) + 2) << 8)
                | packed.charAt((i * 4) + 3);
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
            guard = guard;
        }
        // The panel top moves up by lineCount times intTable[12] while its height grows by the
        // same amount. Its bottom edge therefore stays at the same y whatever the line count.
        MainCanvas.effects.drawTitledText(
            g,
            baseX,
            MainCanvas.screenHeight - intTable[11] - MenuScreen4.yOffset - lineCount * intTable[12],
            MainCanvas.screenWidth - (baseX << intTable[8]),
            intTable[13] + lineCount * intTable[12],
            wrappedLines,
            null
        );
        // Each prompt, with ": " appended, is drawn in the label column just left of its editor.
        BitmapFont.fontOutline.drawText(g, primaryLine.prompt + ": ",
            primaryLine.x - labelWidth - intTable[14],
            primaryLine.top + intTable[14],
            intTable[2]
        );
        primaryLine.paintWithCaret(g);
        // Restores a full-screen clip before the second label, so a clip left by painting the
        // first editor cannot cut it off.
        g.setClip(intTable[2], intTable[2],
            MainCanvas.screenWidth, MainCanvas.screenHeight
        );
        BitmapFont.fontOutline.drawText(g, secondaryLine.prompt + ": ",
            secondaryLine.x - labelWidth - intTable[14],
            secondaryLine.top + intTable[14],
            intTable[2]
        );
        secondaryLine.paintWithCaret(g);
        super.render(g);
    }

    private static String decodeText(byte[] data) {
        if (guard != guard) {
            guard = guard;
        }
        // The last two input bytes are excluded from the text and read as a big-endian checksum.
        int total = data.length - 2;
        byte[] vals = new byte[total];
        byte[] k = new byte[]{};
        for (int i = 0; i < total; i++) {
            // Each byte is XORed with (i*13)&0xFF and with a key byte at ((i*7)+3)&15, then has
            // the key byte at i&15 subtracted. Both key indices stay in 0..15.
            vals[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[((i * 7) + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
        }
        // The last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int i2 = 0; i2 < total; i2++) {
            // A 16-bit rolling hash, h = h*31 + b masked to 65535. For decoded bytes {1, 2} it
            // gives 1 and then 33.
            hash = (((hash * 31) + (vals[i2] & 0xFF)) & 65535);
        }
        if (hash != (((data[total] & 0xFF) << 8) | (data[total + 1] & 0xFF))) {
            return "";
        }
        try {
            // The checked bytes are read as UTF-8, and a decoding failure also yields the empty
            // string.
            return new String(vals, 0, total, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void accept(int id, Object obj) {
        if (guard != guard) {
            guard = guard;
        }
    }
}
