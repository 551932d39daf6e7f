/*
 * A one-field message box built on ButtonPanel. The constructor places a single TextField2 near
 * the bottom of the screen and makes its animator the fireButton. show clears and sets up the
 * field, wraps the message, creates a confirm button, stores the cancel button, positions all
 * three once and makes this box the current screen. update and onKeyPressed feed the field first
 * and then ButtonPanel. Unlike ChoiceDialog, buttons are placed only in show rather than every
 * frame.
 */
package game12;

public final class MessageBox extends ButtonPanel {
    // 数值常量（由打包字符串解码）
    private static String packedNumbers;
    private static int[] numbers;

    /**
     * The initializer can read numbers because the static block has run before any instance
     * exists.
     */
    private int textX = MessageBox.numbers[0];    // 文字起始X坐标
    public TextField2 box;    // 底部输入框
    private String[] lines;  // 消息文本行

    static {
        loadPackedNumbers();
        unpackNumbers();
    }

    public MessageBox() {
        // Narrow screens shrink the left inset to numbers[2].
        if (GameView.screenWidth <= numbers[1]) {
            textX = numbers[2];
        }

        box = new TextField2();
        box.areaLeft = textX + numbers[2];
        box.areaTop = GameView.screenHeight - MenuScreen3.lineHeight - numbers[3];
        // The width removes the inset numbers[4] times, so the field is centred between equal side
        // gaps.
        box.areaWidth = GameView.screenWidth - numbers[4] * (textX + numbers[2]);
        box.areaHeight = MenuScreen3.lineHeight + numbers[4];
        box.focused = numbers[5] != 0;
        super.fireButton = box.animator;
    }

    /**
     * 显示消息框
     * @param text 消息文本
     * @param cancel 取消按钮
     * @param mode 输入模式
     */
    public final void show(String text, MenuItem cancel, int mode) {
        // Any exception in show is swallowed. A failure before the final assignment leaves the
        // previous screen current.
        try {
            box.setText("");
            box.setInputMode(mode);
            lines = BitmapFont.fontWide.wrapLines(text, GameView.screenWidth - (textX << numbers[5]));

            // A new confirm button is created on every show, while the cancel button is supplied
            // by the caller.
            downButton = new MenuItem(StringConstants.confirmText, GameView.getInstance(), numbers[6], null);
            upButton = cancel;

            if (downButton != null) {
                downButton.posX = GameView.screenWidth / numbers[4] - numbers[7];
                downButton.posY = GameView.screenHeight - numbers[8];
            }
            if (upButton != null) {
                upButton.posX = GameView.screenWidth / numbers[4] - numbers[9];
                upButton.posY = GameView.screenHeight - numbers[8];
            }
            if (super.fireButton != null) {
                super.fireButton.posX = GameView.screenWidth / numbers[4] + numbers[10];
                super.fireButton.posY = GameView.screenHeight - numbers[8];
            }

            GameView.currentScreen = this;
        } catch (Exception ex) {
            // 忽略异常
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The text box has a fixed height of numbers[12] whatever the number of wrapped lines,
        // unlike ChoiceDialog, which grows per line.
        GameView.effectsPool.drawTextBox(g, textX, GameView.screenHeight - numbers[11] - MenuScreen3.menuY,
                GameView.screenWidth - (textX << numbers[5]), numbers[12], lines, null);
        box.drawField(g);
        super.render(g);
    }

    @Override
    public final void update() {
        box.tick();
        super.update();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        box.handleKey(keyCode);
        super.onKeyPressed(keyCode);
    }

    private static void loadPackedNumbers() {
        packedNumbers = decode(new byte[]{});
    }

    private static void unpackNumbers() {
        String s = packedNumbers;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs four chars per int big-endian, exactly as in ChoiceDialog.
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same XOR-and-subtract decoding and 16-bit base-31 checksum as ChoiceDialog. A
     * checksum mismatch returns an empty string.
     */
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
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
