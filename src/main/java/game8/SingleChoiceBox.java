/*
 * Shows a wrapped question above one text input with soft keys. The constructor fixes the input's
 * layout from the view size at construction time. show resets the input, wraps the question,
 * creates the right soft key and makes the box active. update, handleCommand and draw pass through
 * to the input before the base entity.
 */
package game8;

public final class SingleChoiceBox extends Entity {
    public TextInput option;
    private String[] wrappedLines;
    private int columns;
    private static String boxEncodedText;
    private static int[] boxConstants;
    static {
        initEncodedText();
        initConstants();
    }


    public SingleChoiceBox() {
        // Views at or below boxConstants[1] wide use the margin boxConstants[2]. The input's x and
        // width both follow from this margin, so changing it moves both.
        columns = boxConstants[0];
        if (GameView.viewWidth <= boxConstants[1])
            columns = boxConstants[2];
        option = new TextInput();
        option.x = columns + boxConstants[2];
        option.top = GameView.viewHeight - GameScene2.centerX - boxConstants[3];
        option.width = GameView.viewWidth - boxConstants[4] * (columns + boxConstants[2]);
        option.height = GameScene2.centerX + boxConstants[4];
        option.cursorVisible = boxConstants[5] != 0;
        // The third soft key shows the input's painter.
        this.third = option.textPainter;
    }

    /**
     * A new right soft key is built on every call from the StringTable label and GameView's
     * instance. activeEntity is assigned last, so if any earlier step throws, the exception is
     * caught and the box is not made active.
     */
    public final void show(String question, MenuItem leftSoftKey, int inputType) {
        try {
            option.setText("");
            option.setInputMode(inputType);
            wrappedLines = BitmapFont.fontScore.splitText(question, GameView.viewWidth - (columns << boxConstants[5]));
            this.second = new MenuItem(StringTable.rightSoftKeyLabel, GameView.getInstance(), boxConstants[6], null);
            this.first = leftSoftKey;
            if (this.second != null) {
                this.second.x = GameView.viewWidth / boxConstants[4] - boxConstants[7];
                this.second.y = GameView.viewHeight - boxConstants[8];
            }
            if (this.first != null) {
                this.first.x = GameView.viewWidth / boxConstants[4] - boxConstants[9];
                this.first.y = GameView.viewHeight - boxConstants[8];
            }
            if (this.third != null) {
                this.third.x = GameView.viewWidth / boxConstants[4] + boxConstants[10];
                this.third.y = GameView.viewHeight - boxConstants[8];
            }
            GameView.activeEntity = this;
        } catch (Exception ex) {
        }
    }

    @Override
    public final void draw(ScaledGraphics graphics) {
        // The question panel has the fixed height boxConstants[12], however many lines the
        // question wraps to.
        GameView.panelRenderer.drawTextLines(graphics, columns,
                GameView.viewHeight - boxConstants[11] - GameScene2.offsetY,
                GameView.viewWidth - (columns << boxConstants[5]),
                boxConstants[12], wrappedLines, null);
        option.paint(graphics);
        super.draw(graphics);
    }

    @Override
    public final void update() {
        option.update();
        super.update();
    }

    @Override
    public final void handleCommand(int commandType) {
        option.handleKey(commandType);
        super.handleCommand(commandType);
    }

    // Unpacks the decoded string into ints, four chars per value.
    private static void initConstants() {
        // Must run after initEncodedText has set boxEncodedText. Each value packs four chars from
        // high to low, and chars beyond a multiple of four are ignored.
        String s = boxEncodedText;
        int n = s.length() / 4;
        boxConstants = new int[n];
        for (int i = 0; i < n; i++) {
            boxConstants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                            | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    private static void initEncodedText() {
        boxEncodedText = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The two trailing bytes hold a big-endian checksum checked against the rolling sum*31 +
        // byte, kept to 16 bits. Decoded bytes 1 and 2 give 33.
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

}
