package game20;

// Form screen whose text fields are sent through PacketSender on submit.
public final class LevelMenu extends BattleScreen implements Callback2 {

    public static LevelMenu instance;
    private String[] labels;
    private String[] hints;
    private int left, top, width, height;
    private int innerWidth;
    public ScrollController renderer;
    private TextInputField[] items = new TextInputField[intConstants[0]];
    private int selectedIndex;
    private int startY;
    private static String menuLabel0;
    private static String menuLabel1;
    private static String menuLabel2;
    private static String menuLabel3;
    private static String menuLabel4;
    private static String menuLabel5;
    private static String menuLabel6;
    private static String menuLabel7;
    private static int[] intConstants;
    private static String constantsKey;

    static {
        initLabels();
        initIntConstants();
    }

    private static void initLabels() {
        menuLabel1 = decrypt(new byte[]{});
        menuLabel2 = decrypt(new byte[]{});
        menuLabel3 = decrypt(new byte[]{});
        menuLabel4 = decrypt(new byte[]{});
        menuLabel5 = decrypt(new byte[]{});
        menuLabel6 = decrypt(new byte[]{});
        menuLabel7 = decrypt(new byte[]{});
        menuLabel0 = decrypt(new byte[]{74,-34,64,1,35,-119,-9,-90,-67,-105,116,-75,52,29,-108,21,41,-75,-105,11,-50,96,-127,-10,-115,-89,86,-48,121,-103,-89,-52,-77,-29,-95,59,30,-112,92,0,-35,-9,-44,21,-92,-7,35,101,44,124,-11,-114,-93,-47,-123,-40});
        constantsKey = decrypt(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decrypt(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        String s = constantsKey;
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int i = 0; i < len; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24)
                            | (s.charAt(i * 4 + 1) << 16)
                            | (s.charAt(i * 4 + 2) << 8)
                            | s.charAt(i * 4 + 3);
        }
    }

    public LevelMenu() {
        String[] labelArray = new String[intConstants[1]];
        labelArray[intConstants[2]] = menuLabel1;
        labelArray[intConstants[3]] = menuLabel2;
        labelArray[intConstants[4]] = menuLabel3;
        labelArray[intConstants[5]] = menuLabel4;
        labelArray[intConstants[6]] = menuLabel5;
        labelArray[intConstants[7]] = menuLabel6;
        labelArray[intConstants[8]] = menuLabel7;
        labelArray[intConstants[0]] = menuLabel0;
        labels = labelArray;

        String[] hintArray = new String[intConstants[1]];
        hintArray[intConstants[2]] = "";
        hintArray[intConstants[3]] = "";
        hintArray[intConstants[4]] = "";
        hintArray[intConstants[5]] = "";
        hintArray[intConstants[6]] = "";
        hintArray[intConstants[7]] = "";
        hintArray[intConstants[8]] = "";
        hintArray[intConstants[0]] = "";
        hints = hintArray;
        renderer = new ScrollController();
        instance = this;

        left = MainCanvas.centerX - intConstants[9];
        top = intConstants[10];
        width = intConstants[11];
        height = MainCanvas.screenHeight - intConstants[12];
        innerWidth = width - intConstants[12];

        startY = MainCanvas.centerX - innerWidth / intConstants[4];
        for (int i = intConstants[2]; i < items.length; i++) {
            items[i] = new TextInputField();
            items[i].title = labels[i];
            items[i].x = startY;
            items[i].y = (i + intConstants[3]) * intConstants[13];
            items[i].width = innerWidth;
            items[i].height = BattleScreen.cursorX + intConstants[4];
            items[i].active = intConstants[2] != 0;
            items[i].setInputMode(intConstants[5]);
            items[i].setText(hints[i]);
            if (i == 0) items[i].active = intConstants[3] != 0;
        }

        secondaryTarget = new MenuItem(StringConstants.levelTitle, this, intConstants[3], null);
    }

    @Override
    public final void onShow() {
        super.onShow();
        renderer.reset();
    }

    @Override
    public final void onHide() {
        super.onHide();
        if ((World.ticks += intConstants[3]) > MainCanvas.screenWidth * intConstants[5] + intConstants[9]) {
            World.ticks = intConstants[9];
        }

        for (int i = intConstants[2]; i < items.length; i++) items[i].tick();

        new ScrollResult();
        ScrollResult r = renderer.update();
        if (r.dragging || r.moved) selectedIndex = (byte) r.scrollPos;
        renderer.step();
        if (selectedIndex == intConstants[14]) {
            for (int i = intConstants[2]; i < items.length; i++) items[i].active = intConstants[2] != 0;
        }
    }

    @Override
    public final void onTick(int key) {
        super.onTick(key);
        for (int i = intConstants[2]; i < items.length; i++) {
            if (items[i].active) items[i].handleKey(key);
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        g.setColor(intConstants[2]);
        g.fillRect(intConstants[2], intConstants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.drawScene(g);
        FrameRenderer.drawPanel(left, top, width, height, g);

        BitmapFont.fontSmall.drawText(g, StringConstants.levelTitle, MainCanvas.centerX, top + intConstants[10], intConstants[4]);

        renderer.configure(labels.length, intConstants[13], left, top + intConstants[15], width, height - intConstants[15],
                intConstants[3] != 0, intConstants[2]);
        renderer.render(g, left, top + intConstants[15], width, height - intConstants[15]);

        for (int i = intConstants[2]; i < labels.length; i++) {
            if (i != labels.length - intConstants[3]) {
                BitmapFont.fontCaption.drawText(g, labels[i], MainCanvas.centerX,
                        (i + intConstants[3]) * intConstants[13] - intConstants[16], intConstants[4]);
            } else {
                BitmapFont.fontDefault.drawText(g, labels[i], MainCanvas.centerX,
                        (i + intConstants[3]) * intConstants[13] - intConstants[16], intConstants[4]);
            }
        }
        for (int i = intConstants[2]; i < items.length; i++) items[i].paintMasked(g);

        super.draw(g);
    }

    @Override
    public final void handleInput() {
        if (MainCanvas.keyAllowed[intConstants[4]]) {
            selectedIndex -= intConstants[3];
            if (selectedIndex < 0) selectedIndex = labels.length;
            renderer.centerOn(selectedIndex * renderer.cellSize);
        } else if (MainCanvas.keyAllowed[intConstants[1]]) {
            selectedIndex += intConstants[3];
            if (selectedIndex > labels.length) selectedIndex = intConstants[2];
            renderer.centerOn(selectedIndex * renderer.cellSize);
        }

        if (MainCanvas.keyAllowed[intConstants[4]] || MainCanvas.keyAllowed[intConstants[1]]) {
            MainCanvas.clearFlags();
            for (int i = intConstants[2]; i < items.length; i++) items[i].active = intConstants[2] != 0;
            if (selectedIndex < items.length) items[selectedIndex].active = intConstants[3] != 0;
            renderer.centerOn(selectedIndex * renderer.cellSize);
        }

        if (MainCanvas.isPointerInRect(left, top, width, height) && MainCanvas.pointerHeld) {
            for (int i = intConstants[2]; i < items.length; i++) {
                if (MainCanvas.isPointerInRect(items[i].x, items[i].y, items[i].width, items[i].height)) {
                    selectedIndex = i;
                }
            }
        }

        super.handleInput();
        MainCanvas.clearFlags();
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            case 1: // submit
                PacketSender.getInstance().sendSevenStrings(
                    items[intConstants[2]].getText(), items[intConstants[3]].getText(), items[intConstants[4]].getText(),
                    items[intConstants[5]].getText(), items[intConstants[6]].getText(), items[intConstants[7]].getText(),
                    items[intConstants[8]].getText());
                MainCanvas.confirmed = intConstants[2] != 0;
                World.getSession().activate();
                break;
        }
    }
}
