package game3;

// The choice screen of the menu's commands 9996/10792:
// one framed list under a title; the chosen value is stored, the stores cleared and the program ends.
// Its texts and numbers are hidden tables.
public final class GameScreen3 extends BattleScreen2 implements Listener {
    private static String leftLabel;
    private static String rightLabel;
    private static String titleText;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String emptyText;
    private static String storeKey;
    private static int[] constants;
    private int selectedIndex = constants[0];
    private int width;
    private int height;
    private int originX;
    private int originY;

    @Override
    public final void onRefresh() {
        if ((World.scrollOffset += constants[6]) > MainCanvas.screenWidth * constants[22] + constants[7]) {
            World.scrollOffset = constants[7];
        }
        super.onRefresh();
    }

    @Override
    public final void enter() {
        World.viewHeight = MainCanvas.screenHeight;
        if (MainCanvas.currentStage == constants[1]) {
            MainCanvas.loadStage(constants[2]);
        } else {
            MainCanvas.loadStage(TileMap.soundVolume);
        }
        super.enter();
        if (World.pendingDialog != null) {
            World.pendingDialog = null;
        }
        TileMap.soundVolume = (byte) ((int) (System.currentTimeMillis() % 9L));
        if (TileMap.soundVolume == constants[3] || TileMap.soundVolume == constants[4]) {
            TileMap.soundVolume = (byte) constants[5];
        }
        World.setSoundEnabled(constants[6] != 0);
        World.scrollOffset = constants[7];
        this.width = constants[8];
        this.height = constants[9];
        if (MainCanvas.screenWidth == constants[10] || MainCanvas.screenHeight <= constants[11]) {
            this.width = constants[12];
            this.height = constants[13];
        }
        this.originX = MainCanvas.screenWidth / constants[1] - this.width / constants[1];
        this.originY = MainCanvas.screenHeight / constants[1] - this.height / constants[1];
        if (MainCanvas.screenHeight <= constants[14]) {
            this.originY -= constants[15];
        }
        this.frontUnit = new MenuItem(leftLabel, MainCanvas.instance, constants[16], (String) null);
        this.backUnit = new MenuItem(rightLabel, MainCanvas.instance, constants[17], (String) null);
        this.selectedIndex = constants[0];
        if (!MainCanvas.hasTouch) {
            this.selectedIndex = constants[2];
        }
    }

    @Override
    public final void handleInput() {
        if (MainCanvas.keyPressedFlags[constants[1]] || MainCanvas.keyPressedFlags[constants[5]] || MainCanvas.keyPressedFlags[constants[4]] || MainCanvas.keyPressedFlags[constants[28]]) {
            this.selectedIndex = constants[2];
        }
        int offset;
        if (MainCanvas.keyDown1 && MainCanvas.dragged && (offset = MainCanvas.pointerY - (this.originY + constants[29])) >= 0 && offset < constants[30]) {
            this.selectedIndex = offset / constants[30];
            this.onEvent(constants[31], null);
        }
        super.handleInput();
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(constants[2]);
        g.fillRect(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.paint(g);
        Renderer2.drawBevelFrame(this.originX, this.originY, this.width, this.height, g);
        int titleWidth = BitmapFont.fontCustomMetrics.stringWidth(titleText);
        g.setColor(Renderer2.labelGap);
        g.fillRoundRect(MainCanvas.halfWidth - titleWidth / constants[1] - constants[18], this.originY + constants[19], titleWidth + constants[20], constants[21], constants[4], constants[4]);
        g.setColor(Renderer2.highlightColor);
        g.drawRoundRect(MainCanvas.halfWidth - titleWidth / constants[1] - constants[18], this.originY + constants[19], titleWidth + constants[20], constants[21], constants[4], constants[4]);
        BitmapFont.fontCustomMetrics.drawText(g, titleText, MainCanvas.halfWidth, this.originY + constants[18], constants[1]);
        String[] labels = new String[constants[22]];
        labels[constants[2]] = firstLabel;
        labels[constants[6]] = secondLabel;
        labels[constants[1]] = thirdLabel;
        int[] values = new int[constants[6]];
        values[constants[2]] = constants[2];
        int top = this.originY + constants[23];
        for (int i = constants[2]; i < values.length; i++) {
            int index = values[i];
            String label = index < 0 || index >= labels.length ? emptyText : labels[index];
            g.setColor(Renderer2.labelGap);
            g.fillRect(this.originX + constants[15], top, this.width - constants[24], constants[25]);
            g.setColor(constants[26]);
            g.drawRect(this.originX + constants[15], top, this.width - constants[24], constants[25]);
            if (i == this.selectedIndex) {
                g.setColor(Renderer2.highlightColor);
                g.fillRect(this.originX + constants[15], top, this.width - constants[24], constants[25]);
                g.setColor(constants[27]);
                g.drawRect(this.originX + constants[15], top, this.width - constants[24], constants[25]);
            }
            BitmapFont.fontMono.drawText(g, label, this.originX + this.width / constants[1], top + constants[28], constants[1]);
        }
        super.render(g);
        Renderer2.drawItemSlots(g, this.frontUnit, this.topUnit, this.backUnit);
    }

    // The chosen value is kept in its store; the other stores are dropped and the program ends.
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 1000: {
                int[] values = new int[constants[6]];
                values[constants[2]] = constants[2];
                if (this.selectedIndex >= 0 && this.selectedIndex < values.length) {
                    MainCanvas.activeScreen = null;
                    RMS.clearAll();
                    RMS.writeInt(storeKey, values[this.selectedIndex]);
                    System.exit(constants[0]);
                }
                break;
            }
            default:
                break;
        }
    }
}
