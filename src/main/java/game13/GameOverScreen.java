package game13;

/**
 * The closing choice (MainCanvas entries 9996 and 10792): a panel of choices over the board; the chosen one is
 * saved and the program ends.
 */
public class GameOverScreen extends MenuScreen3 implements Listener {
    /** Its labels, record name and constants: among the package's hidden strings and tables. */
    private static String leftLabel, rightLabel, titleText, firstLabel, secondLabel, thirdLabel, fallbackLabel, recordName;
    private static int[] numbers = new int[0];

    private int originX;
    private int originY;
    private int panelWidth;
    private int panelHeight;
    private int selected = numbers[0];

    public final void onPause() {
        if ((World.scrollOffset += numbers[6]) > MainCanvas.screenWidth * numbers[22] + numbers[7]) {
            World.scrollOffset = numbers[7];
        }
        super.onPause();
    }

    public final void handleButtons() {
        int[] options = new int[numbers[6]];
        options[numbers[2]] = numbers[2];
        if (MainCanvas.keysDown[numbers[1]] || MainCanvas.keysDown[numbers[5]] || MainCanvas.keysDown[numbers[4]] || MainCanvas.keysDown[numbers[28]]) {
            this.selected = numbers[2];
        }
        int offset;
        if (MainCanvas.allKeysClear && MainCanvas.dragged && (offset = MainCanvas.pointerY - (this.originY + numbers[29])) >= 0 && offset < numbers[30]) {
            this.selected = offset / numbers[30];
            onEvent(numbers[31], null);
        }
        super.handleButtons();
    }

    public final void onEvent(int event, Object data) {
        switch (event) {
            case 1000: {
                int[] options = new int[numbers[6]];
                options[numbers[2]] = numbers[2];
                if (this.selected < 0 || this.selected >= options.length) {
                    break;
                }
                int choice = options[this.selected];
                MainCanvas.currentScreen = null;
                RMS.deleteAll();
                RMS.saveInt(recordName, choice);
                System.exit(numbers[0]);
                break;
            }
            default:
                break;
        }
    }

    public final void enter() {
        World.viewHeight = MainCanvas.screenHeight;
        if (MainCanvas.currentStage == numbers[1]) {
            MainCanvas.loadStage(numbers[2]);
        } else {
            MainCanvas.loadStage(TileMap.alpha);
        }
        super.enter();
        if (World.pendingData != null) {
            World.pendingData = null;
        }
        if ((TileMap.alpha = (byte) (System.currentTimeMillis() % 9L)) == numbers[3] || TileMap.alpha == numbers[4]) {
            TileMap.alpha = (byte) numbers[5];
        }
        World.setActive(numbers[6] != 0);
        World.scrollOffset = numbers[7];
        this.panelWidth = numbers[8];
        this.panelHeight = numbers[9];
        if (MainCanvas.screenWidth == numbers[10] || MainCanvas.screenHeight <= numbers[11]) {
            this.panelWidth = numbers[12];
            this.panelHeight = numbers[13];
        }
        this.originX = MainCanvas.screenWidth / numbers[1] - this.panelWidth / numbers[1];
        this.originY = MainCanvas.screenHeight / numbers[1] - this.panelHeight / numbers[1];
        if (MainCanvas.screenHeight <= numbers[14]) {
            this.originY -= numbers[15];
        }
        this.secondButton = new MenuItem(leftLabel, MainCanvas.instance, numbers[16], null);
        this.rightButton = new MenuItem(rightLabel, MainCanvas.instance, numbers[17], null);
        this.selected = numbers[0];
        if (!MainCanvas.hasPointer) {
            this.selected = numbers[2];
        }
    }

    public final void render(ScaledGraphics g) {
        g.setColor(numbers[2]);
        g.setClip(numbers[2], numbers[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.drawBoard(g);
        PanelPainter.drawBorderedBox(this.originX, this.originY, this.panelWidth, this.panelHeight, g);
        String title = titleText;
        g.setColor(PanelPainter.markerSize);
        g.fillRoundRect(MainCanvas.halfWidth - BitmapFont.fontTitle.measureWidth(title) / numbers[1] - numbers[18], this.originY + numbers[19], BitmapFont.fontTitle.measureWidth(title) + numbers[20], numbers[21], numbers[4], numbers[4]);
        g.setColor(PanelPainter.highlightColor);
        g.drawRoundRect(MainCanvas.halfWidth - BitmapFont.fontTitle.measureWidth(title) / numbers[1] - numbers[18], this.originY + numbers[19], BitmapFont.fontTitle.measureWidth(title) + numbers[20], numbers[21], numbers[4], numbers[4]);
        BitmapFont.fontTitle.drawText(g, title, MainCanvas.halfWidth, this.originY + numbers[18], numbers[1]);
        String[] labels = new String[numbers[22]];
        labels[numbers[2]] = firstLabel;
        labels[numbers[6]] = thirdLabel;
        labels[numbers[1]] = secondLabel;
        int[] options = new int[numbers[6]];
        options[numbers[2]] = numbers[2];
        int y = this.originY + numbers[23];
        for (int i = numbers[2]; i < options.length; ++i) {
            String label = options[numbers[2]] >= 0 && options[numbers[2]] < labels.length ? labels[options[numbers[2]]] : fallbackLabel;
            g.setColor(PanelPainter.markerSize);
            g.setClip(this.originX + numbers[15], y, this.panelWidth - numbers[24], numbers[25]);
            g.setColor(numbers[26]);
            g.fillRect(this.originX + numbers[15], y, this.panelWidth - numbers[24], numbers[25]);
            if (this.selected == 0) {
                g.setColor(PanelPainter.highlightColor);
                g.setClip(this.originX + numbers[15], y, this.panelWidth - numbers[24], numbers[25]);
                g.setColor(numbers[27]);
                g.fillRect(this.originX + numbers[15], y, this.panelWidth - numbers[24], numbers[25]);
            }
            BitmapFont.fontIcon.drawText(g, label, this.originX + this.panelWidth / numbers[1], y + numbers[28], numbers[1]);
        }
        super.render(g);
        PanelPainter.drawScrollMarkers(g, this.secondButton, this.leftButton, this.rightButton);
    }
}
