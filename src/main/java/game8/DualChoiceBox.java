/*
 * Shows a question above two labelled text inputs, and the user picks which input is active by
 * keys or taps. layoutOptions must run first: it sizes both inputs from the wider label and sets
 * gutter. open then uses gutter to wrap the question before making this box the active entity.
 * Each tick and each command go only to the selected input. draw stacks the question panel, both
 * labels and both inputs, then the base entity's soft keys.
 */
package game8;

public final class DualChoiceBox extends Entity implements ValueListener {
    private int selected;
    public TextInput firstOption;
    public TextInput secondOption;
    private String[] wrappedLines;
    private int lineCount;
    private int textWidth;
    private int gutter;
    private static String dialogEncodedText;
    private static int[] dialogConstants;
    static {
        initEncodedText();
        initConstants();
    }


    public DualChoiceBox() {
        new MenuItem("", dialogConstants[0], null);
        firstOption = new TextInput();
        secondOption = new TextInput();
    }

    public final void layoutOptions(String firstLabel, String secondLabel) {
        // Taking the wider label width lets both inputs start at the same x, so their labels end
        // at the same point in draw.
        textWidth = BitmapFont.fontScore.stringWidth(firstLabel) > BitmapFont.fontScore.stringWidth(secondLabel)
                ? BitmapFont.fontScore.stringWidth(firstLabel)
                : BitmapFont.fontScore.stringWidth(secondLabel);

        gutter = dialogConstants[1];
        selected = dialogConstants[2];

        // Views at or below dialogConstants[3] wide use the gutter dialogConstants[4], which
        // changes both the input widths and the question wrap width.
        if (GameView.viewWidth <= dialogConstants[3])
            gutter = dialogConstants[4];

        firstOption.x = gutter + textWidth + dialogConstants[4];
        // Both tops are measured up from the view bottom using GameScene2.centerX, which also sets
        // each input's height.
        firstOption.top = GameView.viewHeight - dialogConstants[5] * GameScene2.centerX - dialogConstants[6];
        firstOption.width = GameView.viewWidth - dialogConstants[5] * gutter - textWidth - dialogConstants[7];
        firstOption.height = GameScene2.centerX + dialogConstants[5];
        firstOption.cursorVisible = dialogConstants[8] != 0;
        firstOption.placeholder = firstLabel;

        secondOption.x = gutter + textWidth + dialogConstants[4];
        secondOption.top = GameView.viewHeight - GameScene2.centerX - dialogConstants[9];
        secondOption.width = GameView.viewWidth - dialogConstants[5] * gutter - textWidth - dialogConstants[7];
        secondOption.height = GameScene2.centerX + dialogConstants[5];
        secondOption.placeholder = secondLabel;

        // The third soft key starts as the first input's painter. update reassigns it every tick
        // to the selected input's painter.
        this.third = firstOption.textPainter;
    }

    /**
     * Clears both inputs and sets their modes, then wraps the question to the view width less
     * dialogConstants[10] gutters. It assigns the soft keys and makes this the active entity,
     * relying on gutter from layoutOptions.
     */
    public final void open(String question, MenuItem rightSoftKey, MenuItem leftSoftKey,
                           int firstInputType, int secondInputType) {
        firstOption.setText("");
        firstOption.setInputMode(firstInputType);
        secondOption.setText("");
        secondOption.setInputMode(secondInputType);

        wrappedLines = BitmapFont.fontScore.splitText(question, GameView.viewWidth - gutter * dialogConstants[10]);
        // lineCount comes from wrapText, while the drawn lines come from splitText over the same
        // width; draw sizes the question panel by lineCount.
        lineCount = BitmapFont.fontScore.wrapText(question, GameView.viewWidth - gutter * dialogConstants[10]).size();

        this.second = rightSoftKey;
        this.first = leftSoftKey;

        GameView.activeEntity = this;
    }

    @Override
    public final void update() {

        // The key at index dialogConstants[5] selects one input and the key at dialogConstants[15]
        // selects the other.
        if (GameView.pressedKeys[dialogConstants[5]]) {
            selected = dialogConstants[2];
        }
        if (GameView.pressedKeys[dialogConstants[15]]) {
            selected = dialogConstants[8];
        }

        // Only the selected input updates and shows a cursor, and the third soft key follows it.
        if (selected == 0) {
            firstOption.cursorVisible = dialogConstants[8] != 0;
            secondOption.cursorVisible = dialogConstants[2] != 0;
            this.third = firstOption.textPainter;
            firstOption.update();
        } else {
            firstOption.cursorVisible = dialogConstants[2] != 0;
            secondOption.cursorVisible = dialogConstants[8] != 0;
            this.third = secondOption.textPainter;
            secondOption.update();
        }

        // Taps are tested after the input update, so a newly tapped input starts receiving updates
        // on the next tick.
        if (GameView.pointerEnabled && GameView.pointerHeld && GameView.tapPending) {
            if (GameView.isTapInRect(firstOption.x, firstOption.top,
                    firstOption.width, firstOption.height)) {
                selected = dialogConstants[2];
            }
            if (GameView.isTapInRect(secondOption.x, secondOption.top,
                    secondOption.width, secondOption.height)) {
                selected = dialogConstants[8];
            }
        }

        // Soft key positions are recomputed every tick from the current view size, offset from
        // half the view width.
        if (second != null) {
            second.x = GameView.viewWidth / dialogConstants[5] - dialogConstants[16];
            second.y = GameView.viewHeight - dialogConstants[17];
        }
        if (first != null) {
            first.x = GameView.viewWidth / dialogConstants[5] - dialogConstants[18];
            first.y = GameView.viewHeight - dialogConstants[17];
        }
        if (this.third != null) {
            this.third.x = GameView.viewWidth / dialogConstants[5] + dialogConstants[19];
            this.third.y = GameView.viewHeight - dialogConstants[17];
        }
        super.update();
    }

    /**
     * Keys reach only the selected input before the base entity handles the command, so the other
     * input's text is unchanged.
     */
    @Override
    public final void handleCommand(int commandType) {
        if (selected == 0) {
            firstOption.handleKey(commandType);
        } else {
            secondOption.handleKey(commandType);
        }
        super.handleCommand(commandType);
    }

    // Unpacks the decoded string into ints, four chars per value.
    private static void initConstants() {
        // Runs after initEncodedText in the static block; chars beyond a multiple of four are
        // ignored.
        String s = dialogEncodedText;
        int n = s.length() / 4;
        dialogConstants = new int[n];
        for (int i = 0; i < n; i++) {
            dialogConstants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                               | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * The question panel's top rises by dialogConstants[12] per wrapped line while its height
     * grows by the same amount, so its bottom edge stays fixed as lines are added. Each label ends
     * textWidth plus dialogConstants[14] left of its input.
     */
    @Override
    public final void draw(ScaledGraphics graphics) {
        GameView.panelRenderer.drawTextLines(graphics, gutter,
                GameView.viewHeight - dialogConstants[11] - GameScene2.offsetY - (lineCount * dialogConstants[12]),
                GameView.viewWidth - (gutter << dialogConstants[8]),
                dialogConstants[13] + (lineCount * dialogConstants[12]),
                wrappedLines, null);

        BitmapFont.fontScore.drawText(graphics, firstOption.placeholder + ": ",
                firstOption.x - textWidth - dialogConstants[14],
                firstOption.top + dialogConstants[14], dialogConstants[2]);
        firstOption.paint(graphics);

        // The clip is reset to the full view after the first input paints, so the second label is
        // drawn without the first input's clip.
        graphics.setClip(dialogConstants[2], dialogConstants[2], GameView.viewWidth, GameView.viewHeight);

        BitmapFont.fontScore.drawText(graphics, secondOption.placeholder + ": ",
                secondOption.x - textWidth - dialogConstants[14],
                secondOption.top + dialogConstants[14], dialogConstants[2]);
        secondOption.paint(graphics);

        super.draw(graphics);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The final two bytes are a big-endian checksum compared against a 16-bit rolling sum*31 +
        // byte over the decoded bytes. Decoded bytes 1 and 2 need trailing bytes 0 and 33; any
        // mismatch yields "".
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int a = (data[i] & 0xff) ^ ((i * 0x0d) & 0xff);
            int b = a ^ (key[(i * 0x07 + 0x03) & 0x0f] & 0xff);
            out[i] = (byte) ((b - (key[i & 0x0f] & 0xff)) & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = ((sum * 0x1f) + (out[i] & 0xff)) & 0xffff;
        }
        int check = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (sum != check) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final void onEvent(int eventType, Object eventData) {
    }

    /**
     * Fills the encoded bytes for dialogConstants and decodes them once during class
     * initialization, before initConstants reads the result.
     */
    private static void initEncodedText() {
        byte[] data = new byte[85];
        data[0]=42;data[1]=-121;data[2]=43;data[3]=-122;
        data[4]=-40;data[5]=-39;data[6]=-31;data[7]=-75;
        data[8]=-13;data[9]=-122;data[10]=-57;data[11]=-86;
        data[12]=-112;data[13]=105;data[14]=65;data[15]=117;
        data[16]=52;data[17]=-121;data[18]=-42;data[19]=-117;
        data[20]=80;data[21]=-73;data[22]=-79;data[23]=-59;
        data[24]=75;data[25]=-76;data[26]=23;data[27]=122;
        data[28]=96;data[29]=-53;data[30]=113;data[31]=37;
        data[32]=-118;data[33]=83;data[34]=-122;data[35]=-69;
        data[36]=-128;data[37]=120;data[38]=65;data[39]=21;
        data[40]=123;data[41]=13;data[42]=103;data[43]=10;
        data[44]=48;data[45]=-108;data[46]=-95;data[47]=-43;
        data[48]=90;data[49]=92;data[50]=-74;data[51]=-21;
        data[52]=-16;data[53]=20;data[54]=17;data[55]=37;
        data[56]=-85;data[57]=-90;data[58]=-73;data[59]=-38;
        data[61]=-58;data[62]=-47;data[63]=-123;data[64]=106;
        data[65]=-65;data[66]=102;data[67]=27;data[68]=32;
        data[69]=-33;data[70]=-127;data[71]=117;data[72]=-37;
        data[73]=70;data[74]=-3;data[75]=-22;data[76]=-48;
        data[77]=41;data[78]=-4;data[79]=-75;data[80]=58;
        data[81]=-105;data[82]=78;data[83]=-114;data[84]=53;
        dialogEncodedText = decodeString(data);
    }

}
