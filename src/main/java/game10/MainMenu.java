package game10;

public final class MainMenu extends MenuScreen3 implements Listener {

    private static String label0, label1, label2, label3, label4, label5, label6, label7;
    private static String packedConstants;
    private static int[] idx;
    private static int tamperFlag;

    static {
        initStrings();
        initConstants();
    }

    private int x;
    private int y;
    private int w;
    private int h;
    private int ix;
    public static MainMenu instance;
    private int iy;
    private TextInputField items[] = new TextInputField[idx[0]];
    private int index;
    private String labels[];
    private String hints[];
    public FlingScroller renderer;

    public MainMenu() {
        String labelTexts[] = new String[idx[1]];
        labelTexts[idx[2]] = label0;
        labelTexts[idx[3]] = label1;
        labelTexts[idx[4]] = label2;
        labelTexts[idx[5]] = label3;
        labelTexts[idx[6]] = label4;
        labelTexts[idx[7]] = label5;
        labelTexts[idx[8]] = label6;
        labelTexts[idx[0]] = label7;

        labels = labelTexts;
        String hintTexts[] = new String[idx[1]];
        hintTexts[idx[2]] = "";
        hintTexts[idx[3]] = "";
        hintTexts[idx[4]] = "";
        hintTexts[idx[5]] = "";
        hintTexts[idx[6]] = "";
        hintTexts[idx[7]] = "";
        hintTexts[idx[8]] = "";
        hintTexts[idx[0]] = "";

        hints = hintTexts;
        renderer = new FlingScroller();
        instance = this;
        x = GameCanvas.centerX - idx[9];
        y = idx[10];
        w = idx[11];
        h = GameCanvas.screenHeight - idx[12];
        ix = w - idx[12];
        iy = GameCanvas.centerX - ix / idx[4];
        for (int i = idx[2]; i < items.length; i++) {
            items[i] = new TextInputField();
            items[i].title = labels[i];
            items[i].left = iy;
            items[i].top = (i + idx[3]) * idx[13];
            items[i].width = ix;
            items[i].height = menuY + idx[4];
            items[i].caretVisible = idx[2] != 0;
            items[i].setInputMode(idx[5]);
            items[i].setText(hints[i]);
            if (i == 0) {
                items[i].caretVisible = idx[3] != 0;
            }
        }

        leftItem = new MenuItem(StringTable.titleText, this, idx[3], null);

    }

    @Override
    public final void cleanup() {
        super.cleanup();
        if ((Board.scrollCounter = Board.scrollCounter + idx[3]) > GameCanvas.screenWidth * idx[5] + idx[9]) {
            Board.scrollCounter = idx[9];
        }
        for (int i = idx[2]; i < items.length; i++) {
            items[i].update();
        }
        ScrollResult r = new ScrollResult();
        if ((r = renderer.advance()).isDragging || r.isAtEdge) {
            index = (byte) r.offset;
        }
        renderer.step();
        r.getClass();
        if (index == idx[14]) {
            for (int i = idx[2]; i < items.length; i++) {
                items[i].caretVisible = idx[2] != 0;
            }

        }
    }

    @Override
    public final void handleKey(int k) {
        super.handleKey(k);
        for (int i = idx[2]; i < items.length; i++) {
            if (!items[i].caretVisible) {
            } else {
                items[i].handleKey(k);
            }
        }

    }

    @Override
    public final void render(ScaledGraphics pg) {

        pg.setColor(idx[2]);
        pg.fillRect(idx[2], idx[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.drawBackground(pg);
        MenuRenderer.drawPanel(x, y, w, h, pg);
        BitmapFont.titleFont.drawText(pg, StringTable.titleText, GameCanvas.centerX, y + idx[10], idx[4]);
        renderer.configure(labels.length, idx[13], x, y + idx[15], w, h - idx[15], idx[3] != 0, idx[2]);
        renderer.drawClipped(pg, x, y + idx[15], w, h - idx[15]);
        for (int i = idx[2]; i < labels.length; i++) {
            if (!(i != labels.length - idx[3])) {
                BitmapFont.lastLabelFont.drawText(pg, labels[i], GameCanvas.centerX, (i + idx[3]) * idx[13]
                        - idx[16], idx[4]);
            } else {
                BitmapFont.labelFont.drawText(pg, labels[i], GameCanvas.centerX, (i + idx[3]) * idx[13]
                        - idx[16], idx[4]);
            }
        }

        for (int i = idx[2]; i < items.length; i++) {
            items[i].drawBar(pg);
        }

        super.render(pg);
    }

    @Override
    public final void handleInput() {
        if (GameCanvas.keyLatched[idx[4]]) {
            if ((index = index - idx[3]) < 0) {
                index = labels.length;
            }
            renderer.setOffset(index * renderer.rowHeight);
        } else if (GameCanvas.keyLatched[idx[1]]) {
            if ((index = index + idx[3]) > labels.length) {
                index = idx[2];
            }
            renderer.setOffset(index * renderer.rowHeight);
        }
        if (GameCanvas.keyLatched[idx[4]] || GameCanvas.keyLatched[idx[1]]) {
            GameCanvas.clearKeys();
            for (int j = idx[2]; j < items.length; j++) {
                items[j].caretVisible = idx[2] != 0;

            }
            if (index < items.length) {
                items[index].caretVisible = idx[3] != 0;
            }
            renderer.setOffset(index * renderer.rowHeight);
        }
        if (GameCanvas.isPointerInside( x, y, w, h)
                && GameCanvas.keyPressed) {
            for (int i2 = idx[2]; i2 < items.length; i2++) {
                if (GameCanvas.isPointerInside( items[i2].left, items[i2].top,
                        items[i2].width, items[i2].height)) {
                    index = i2;
                }

            }
        }
        super.handleInput();
        GameCanvas.clearKeys();
    }

    @Override
    public final void show() {
        super.show();
        renderer.reset();

    }

    @Override
    public final void onEvent(int eventCode, Object msg) {
        switch (eventCode) {
            case 1:
                GameSender.getInstance().sendSevenStrings(items[idx[2]].getText(),
                        items[idx[3]].getText(),
                        items[idx[4]].getText(),
                        items[idx[5]].getText(),
                        items[idx[6]].getText(),
                        items[idx[7]].getText(),
                        items[idx[8]].getText());
                GameCanvas.soundActive = idx[2] != 0;
                Board.getTimerScreen().show();
                break;
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(byte[] encoded) {
        if (tamperFlag != tamperFlag) {
        }
        int len = encoded.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((encoded[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (31 * checksum + (plain[i] & 0xFF)) & 0xFFFF;
        }
       if (checksum != (((encoded[len] & 0xFF) << 8)
                | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new java.lang.String(plain, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (tamperFlag != tamperFlag) {
        }
        label0 = decode(new byte[]{});
        label1 = decode(new byte[]{});
        label2 = decode(new byte[]{});
        label3 = decode(new byte[]{});
        label4 = decode(new byte[]{});
        label5 = decode(new byte[]{});
        label6 = decode(new byte[]{});
        label7 = decode(new byte[]{(byte) 74, (byte) 222,
            (byte) 64, (byte) 1,
            (byte) 35, (byte) 137,
            (byte) 247, (byte) 166,
            (byte) 189, (byte) 151,
            (byte) 116, (byte) 181,
            (byte) 52, (byte) 29,
            (byte) 148, (byte) 21,
            (byte) 41, (byte) 181,
            (byte) 151, (byte) 11,
            (byte) 206, (byte) 96,
            (byte) 129, (byte) 246,
            (byte) 141, (byte) 167,
            (byte) 86, (byte) 208,
            (byte) 121, (byte) 153,
            (byte) 167, (byte) 204,
            (byte) 179, (byte) 227,
            (byte) 161, (byte) 59,
            (byte) 30, (byte) 144,
            (byte) 92, (byte) 0,
            (byte) 221, (byte) 247,
            (byte) 212, (byte) 21,
            (byte) 164, (byte) 249,
            (byte) 35, (byte) 101,
            (byte) 44, (byte) 124,
            (byte) 245, (byte) 142,
            (byte) 163, (byte) 209,
            (byte) 133, (byte) 216});
        packedConstants = decode(new byte[]{});
    }

    // Unpacks four chars per int into the constant pool.
    private static void initConstants() {
        if (tamperFlag != tamperFlag) {
        }
        java.lang.String s = packedConstants;
        int count = s.length() / 4;
        idx = new int[count];
        for (int i = 0; i < count; i++) {
            idx[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

}
