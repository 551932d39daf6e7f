/*
 * Runs a two-entry start menu drawn over the level background, with OK and Exit command buttons.
 * The static block fills the string fields first and then unpacks the integer table that every
 * method reads for positions, sizes, colours, key slots and indices. enter() must run before
 * render() or applyTargets(), because it sets the panel geometry, the buttons and the starting
 * selection. Each frame, applyTargets() updates the selection from keys or touch and may call
 * handle(), which resets storage and screens and re-enters the main menu. The selection and the
 * panel fields are shared by render() and applyTargets().
 */
package game11;

public final class MainMenuScreen extends BattleTargetMenu implements Callback {
    private Button okButton;
    private Button cancelButton;
    /**
     * The panel fields are set only in enter(). render() uses them to draw the list and
     * applyTargets() uses them to hit-test touches, so the drawn rows and the touch area stay
     * aligned.
     */
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    /**
     * Row currently highlighted. render() compares it with each row index, and applyTargets() sets
     * it from keys or from the pointer's row.
     */
    private int selectedIndex;
    /**
     * Record store name that getRecordCount() and saveSlot() pass to Storage.
     */
    private static String recordStoreName;
    private static String encodedLayoutData;
    private static int[] layoutConstants;
    private static int unusedGuard;

    // Unpacks four chars per int into the layout constant table.
    private static void decodeConstants() {
        if (unusedGuard != unusedGuard) {
        }
        String data = encodedLayoutData;
        // Integer division drops any trailing one to three chars. Each int takes char 4i as its
        // top byte down to char 4i+3 as its low byte. For example, the chars 0, 0, 1, 2 give (1 <<
        // 8) | 2 = 258.
        layoutConstants = new int[data.length() / 4];
        for (int i = 0; i < layoutConstants.length; i++) {
            layoutConstants[i] = (data.charAt(i * 4) << 24) | (data.charAt((i * 4) + 1) << 16) | (data.charAt((i * 4) + 2) << 8) | data.charAt((i * 4) + 3);
        }
    }

    @Override
    public final void reset() {
        if (unusedGuard != unusedGuard) {
        }
        // Advances the scroll by a fixed step each reset. Once it passes the base offset plus
        // screenWidth times a scale constant, it jumps back to the base, so the background scrolls
        // in a loop.
        World.scrollOffset += layoutConstants[6];
        if (World.scrollOffset > layoutConstants[7] + (MainCanvas.screenWidth * layoutConstants[32])) {
            World.scrollOffset = layoutConstants[7];
        }
        super.reset();
    }

    @Override
    public final void enter() {
        boolean isFullSize = true;
        if (unusedGuard != unusedGuard) {
        }
        World.viewHeight = MainCanvas.screenHeight;
        // Picks which layers to load: a fixed layer set for one particular level, otherwise the
        // layer set named by the current TileMap.volume. The volume is overwritten a few lines
        // below, so the next entry loads a different set.
        if (MainCanvas.currentLevel == layoutConstants[1]) {
            MainCanvas.loadLevelLayers(layoutConstants[2]);
        } else {
            MainCanvas.loadLevelLayers(TileMap.volume);
        }
        super.enter();
        // Cleared after super.enter(), so a target left over from earlier play cannot carry into
        // the menu.
        if (World.pendingTarget != null) {
            World.pendingTarget = null;
        }
        // currentTimeMillis() is non-negative, so this gives a value from 0 to 8. Two of those
        // values are swapped for a third, so they are never chosen.
        TileMap.volume = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.volume == layoutConstants[3] || TileMap.volume == layoutConstants[4]) {
            TileMap.volume = (byte) layoutConstants[5];
        }
        // The same constant is the per-reset scroll step. Blend mode is turned off only when that
        // step is zero.
        if (layoutConstants[6] == 0) {
            isFullSize = false;
        }
        World.setBlendMode(isFullSize);
        World.scrollOffset = layoutConstants[7];
        this.panelWidth = layoutConstants[8];
        this.panelHeight = layoutConstants[9];
        // Uses the alternate panel size when the screen width equals one exact value or the height
        // is at or below a limit.
        if (MainCanvas.screenWidth == layoutConstants[10] || MainCanvas.screenHeight <= layoutConstants[11]) {
            this.panelWidth = layoutConstants[12];
            this.panelHeight = layoutConstants[13];
        }
        // Both the screen size and the panel size are divided by the same constant before
        // subtracting, which places the panel the same way for any screen size.
        this.panelX = (MainCanvas.screenWidth / layoutConstants[1]) - (this.panelWidth / layoutConstants[1]);
        this.panelY = (MainCanvas.screenHeight / layoutConstants[1]) - (this.panelHeight / layoutConstants[1]);
        // On short screens the panel is also shifted up.
        if (MainCanvas.screenHeight <= layoutConstants[14]) {
            this.panelY -= layoutConstants[15];
        }
        // In touch mode the OK button has an empty label. It reports to this screen's handle(),
        // while Exit reports to the canvas instance.
        this.okButton = new Button(MainCanvas.touchMode ? "" : Strings.continueLabel, this, layoutConstants[16], null);
        this.cancelButton = new Button(Strings.exitLabel, MainCanvas.instance, layoutConstants[17], null);
        this.selectedIndex = layoutConstants[0];
        if (!MainCanvas.touchMode) {
            this.selectedIndex = layoutConstants[2];
        }
        // Only on wide touch screens are the two buttons placed at fixed offsets on either side of
        // the horizontal centre, sharing one y near the bottom.
        if (MainCanvas.touchMode && MainCanvas.screenWidth >= layoutConstants[18]) {
            this.okButton.x = (MainCanvas.screenWidth / layoutConstants[1]) - layoutConstants[19];
            this.cancelButton.x = (MainCanvas.screenWidth / layoutConstants[1]) + layoutConstants[20];
            this.okButton.y = MainCanvas.screenHeight - layoutConstants[21];
            this.cancelButton.y = this.okButton.y;
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (unusedGuard != unusedGuard) {
        }
        g.setColor(layoutConstants[2]);
        // Clears the whole screen before the background, so nothing from the previous frame shows
        // at the edges.
        g.fillRect(layoutConstants[2], layoutConstants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.paintBackground(g);
        WidgetRenderer.drawFocusBox(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);
        g.setColor(WidgetRenderer.borderColor);
        // The title badge is sized from the title's width in the score font. The same rectangle is
        // filled and then outlined, so the two calls must keep identical arguments.
        g.fillRoundRect((MainCanvas.halfWidth - (BitmapFont.fontScore.stringWidth(Strings.titleText) / layoutConstants[1])) - layoutConstants[22], this.panelY + layoutConstants[23], BitmapFont.fontScore.stringWidth(Strings.titleText) + layoutConstants[24], layoutConstants[25], layoutConstants[4], layoutConstants[4]);
        g.setColor(WidgetRenderer.selectColor);
        g.drawRoundRect((MainCanvas.halfWidth - (BitmapFont.fontScore.stringWidth(Strings.titleText) / layoutConstants[1])) - layoutConstants[22], this.panelY + layoutConstants[23], BitmapFont.fontScore.stringWidth(Strings.titleText) + layoutConstants[24], layoutConstants[25], layoutConstants[4], layoutConstants[4]);
        BitmapFont.fontScore.drawShadowed(g, Strings.titleText, MainCanvas.halfWidth, this.panelY + layoutConstants[22], layoutConstants[1]);
        String[] items = Strings.menuLabels;
        int startY = this.panelY + layoutConstants[26];
        // Row i is drawn at startY + i * rowStep. applyTargets() divides by the same step to map a
        // pointer back to a row.
        for (int i = layoutConstants[2]; i < items.length; i++) {
            g.setColor(WidgetRenderer.borderColor);
            g.fillRect(this.panelX + layoutConstants[15], startY + (i * layoutConstants[19]), this.panelWidth - layoutConstants[27], layoutConstants[28]);
            g.setColor(layoutConstants[29]);
            g.drawRect(this.panelX + layoutConstants[15], startY + (i * layoutConstants[19]), this.panelWidth - layoutConstants[27], layoutConstants[28]);
            // The selected row is painted again over the plain row in the selection colours before
            // its label is drawn, so the label stays on top.
            if (i == this.selectedIndex) {
                g.setColor(WidgetRenderer.selectColor);
                g.fillRect(this.panelX + layoutConstants[15], startY + (i * layoutConstants[19]), this.panelWidth - layoutConstants[27], layoutConstants[28]);
                g.setColor(layoutConstants[30]);
                g.drawRect(this.panelX + layoutConstants[15], startY + (i * layoutConstants[19]), this.panelWidth - layoutConstants[27], layoutConstants[28]);
            }
            BitmapFont.fontMenu.drawString(g, items[i], this.panelX + (this.panelWidth / layoutConstants[1]), (startY + (i * layoutConstants[19])) + layoutConstants[31], layoutConstants[1]);
        }
        // Drawn after the list so that the parent's drawing and the command bar appear above the
        // menu.
        super.render(g);
        WidgetRenderer.drawCommandBar(g, this.leftUnit, this.okButton, this.cancelButton);
    }

    public static int getRecordCount() {
        if (unusedGuard != unusedGuard) {
        }
        return Storage.count(recordStoreName);
    }

    public static void saveSlot(int slot) {
        if (unusedGuard != unusedGuard) {
        }
        Storage.write(recordStoreName, slot);
    }

    @Override
    public final void handle(int actionId, Object data) {
        if (unusedGuard != unusedGuard) {
        }
        switch (actionId) {
            case 1000:
                MainCanvas.currentOverlay = null;
                Storage.clear();
                MainCanvas.initScreens();
                MainMenuScreen2.selectLevel(layoutConstants[2]);
                MainCanvas.mainMenu.enter();
                return;
            default:
                return;
        }
    }

    private static void initStrings() {
        if (unusedGuard != unusedGuard) {
        }
        recordStoreName = decodeString(new byte[]{});
        encodedLayoutData = decodeString(new byte[]{35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70});
    }

    @Override
    public final void applyTargets() {
        if (unusedGuard != unusedGuard) {
        }
        // Any of the four key slots toggles the selection: row 0 moves to the other entry, and any
        // other row goes back to the first.
        if (MainCanvas.keyPressedSlots[layoutConstants[1]] || MainCanvas.keyPressedSlots[layoutConstants[5]] || MainCanvas.keyPressedSlots[layoutConstants[4]] || MainCanvas.keyPressedSlots[layoutConstants[31]]) {
            this.selectedIndex = this.selectedIndex == 0 ? layoutConstants[6] : layoutConstants[2];
        }
        // A tap inside the list area selects a row and activates it. With advanced touch the row
        // is the pointer's offset below the list top divided by the row step; for example, a step
        // of 20 and an offset of 45 give row 2.
        if (MainCanvas.clearKeyFlag && MainCanvas.inTouchArea(this.panelX + layoutConstants[15], this.panelY + layoutConstants[33], this.panelWidth - layoutConstants[15], layoutConstants[34])) {
            if (MainCanvas.advancedTouch) {
                this.selectedIndex = (MainCanvas.pointerY - (this.panelY + layoutConstants[33])) / layoutConstants[19];
            }
            handle(layoutConstants[16], null);
        }
        super.applyTargets();
        // Keys are cleared after the parent's handling, so the same press is not handled again on
        // the next frame.
        MainCanvas.clearKeys();
    }

    // Decodes an obfuscated byte string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] data) {
        byte[] keyExpanded = {};
        if (unusedGuard != unusedGuard) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        // Each output byte XORs the input byte with i * 13 and with one key byte, then subtracts
        // another key byte. The two key bytes are taken from positions (7i + 3) & 15 and i & 15.
        for (int i = 0; i < len; i++) {
            int x = data[i] & 255;
            int y = i * 13;
            result[i] = (byte) (((keyExpanded[(i * 7) + 3 & 15] & 255) ^ ((y ^ x) & 255)) - (keyExpanded[i & 15] & 255));
        }
        int checksum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // This is a 16-bit rolling hash. For example, the bytes 65 and 66 give 65 and then 65
            // * 31 + 66 = 2081, which matches the trailing bytes 8 and 33, because (8 << 8) | 33 =
            // 2081.
            checksum = ((checksum * 31) + (result[i2] & 255)) & 65535;
        }
        if (checksum != ((((data[len] & 255) << 8) | (data[len + 1] & 255)))) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public MainMenuScreen() {
        this.selectedIndex = layoutConstants[0];
    }

    static {
        // Must run before decodeConstants(), which reads encodedLayoutData and would fail on a
        // null string.
        initStrings();
        decodeConstants();
    }
}
