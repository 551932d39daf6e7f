/*
 * Builds a singleton level-setup screen that shows a text field, a level choice and an option row
 * for that level, and draws a three-sprite preview of the current choice. A static block runs
 * first. It unpacks an integer table from a decoded string, and every layout value, key index and
 * table size in the class comes from that table. It then fills the per-level lookup tables that
 * render and handle read. The static level, row and cursor are shared state. enter seeds them,
 * applyTargets and handle change them, and render and command 8000 read them. applyTargets lets
 * the base class act before both input buffers are cleared.
 */
package game11;

public final class MazeScene extends BattleTargetMenu implements Callback {

    private static MazeScene instance;
    /**
     * Unpacked by decodeConstants. It must be filled before the constructor or any other method
     * runs, and the static block's call order ensures this.
     */
    private static int[] constants;
    private static String constantString;

    /**
     * Shared by every instance. It indexes levelTitles, phaseIndex, frameOrder and the outer level
     * of frameTable.
     */
    private static int level;
    /**
     * Indexes levelOptions[level] and frameTable[level]. It wraps against the option count of
     * levelOptions[constants[0]], whichever level is selected.
     */
    private static int row;
    /**
     * Menu item that keyboard input acts on. It wraps within StringTable.menuItems.
     */
    private static int cursor;
    /**
     * Indexed as [level][row]. The value picks the Level2.cellArrays entry drawn last in render
     * and is sent as the third argument of command 8000.
     */
    private static int[][] frameTable;
    /**
     * Per-level index into Level2.cellArrays for the first of the three preview cells drawn.
     */
    private static int[] phaseIndex;
    /**
     * Per-level index into Level2.cellArrays for the second preview cell drawn.
     */
    private static int[] frameOrder;
    /**
     * Static text field; while the cursor is on the first item, its caption serves as the base
     * menu's rightUnit.
     */
    private static TextEditor marker;
    private Button leftSprite;
    private Button rightSprite;
    private int state;

    public MazeScene() {
        // The two branches choose a view size. When the screen width matches constants[1], the
        // view is pinned to the top. Otherwise the view is offset by the spare width and the spare
        // height (against constants[6]), each divided by constants[3].
        this.state = constants[0];
        if (MainCanvas.screenWidth == constants[1]) {
            Level2.setView(constants[1], constants[2]);
            Level2.originX = (MainCanvas.screenWidth - constants[1]) / constants[3];
            Level2.originY = constants[0];
        } else {
            Level2.setView(constants[4], constants[5]);
            Level2.originX = (MainCanvas.screenWidth - constants[4]) / constants[3];
            Level2.originY = (MainCanvas.screenHeight - constants[6]) / constants[3];
        }
        level = constants[7];
        marker = new TextEditor();
        marker.label = StringTable.titleText;
        marker.width = constants[8];
        marker.x = Level2.originX + constants[9];
        marker.x = Level2.originX + Level2.width / constants[3] - marker.width / constants[3];
        marker.y = Level2.originY + constants[10];
        // This narrower width is applied after x was computed from constants[8]. render recomputes
        // x from the current width on every frame.
        if (MainCanvas.screenWidth == constants[1]) {
            marker.width = constants[11];
        }
        marker.height = constants[12];
        // True exactly when constants[7] is non-zero.
        marker.focused = constants[7] != 0;
        marker.setInputMode(constants[0]);
        level = constants[7];
        row = constants[0];
        // Each button receives this scene as its callback together with an id value.
        topUnit = new Button(StringTable.topLabel, this, constants[13], null);
        leftUnit = new Button(StringTable.leftLabel, this, constants[14], null);
        // Both selector buttons share the same x, half a unit width left of the view's centre
        // line. Their y offsets differ: constants[16] plus constants[17] here, and constants[16]
        // twice for rightSprite.
        leftSprite = new Button("", this, constants[15], null, Level2.originX + Level2.width / constants[3] - BattleTargetMenu.unitWidth / constants[3], Level2.originY + constants[16] + constants[17]);
        rightSprite = new Button("", this, constants[18], null, Level2.originX + Level2.width / constants[3] - BattleTargetMenu.unitWidth / constants[3], Level2.originY + constants[16] + constants[16]);
        // Registers the text field's caption as the base menu's third unit.
        rightUnit = marker.caption;
    }

    /**
     * Every four consecutive chars pack big-endian into one int; for example, chars 0, 0, 1, 2
     * give 1<<8 | 2 = 258. Any chars left over after the last full group of four are ignored.
     */
    private static void decodeConstants() {
        String encoded = constantString;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = encoded.charAt(i * 4) << 24
                | encoded.charAt(i * 4 + 1) << 16
                | encoded.charAt(i * 4 + 2) << 8
                | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public void reset() {
        // Advance the tick counter and wrap it
        Level2.tickCount += constants[7];
        if (Level2.tickCount > MainCanvas.screenWidth * constants[20] + constants[8]) {
            Level2.tickCount = constants[8];
        }
        // Reposition action-menu buttons on touch screens
        if (MainCanvas.touchMode && MainCanvas.screenWidth >= constants[21]) {
            if (leftUnit != null) {
                leftUnit.x = MainCanvas.screenWidth / constants[3] - constants[22];
                leftUnit.y = MainCanvas.screenHeight - constants[12];
            }
            if (topUnit != null) {
                topUnit.x = MainCanvas.screenWidth / constants[3] - constants[23];
                topUnit.y = MainCanvas.screenHeight - constants[12];
            }
            if (rightUnit != null) {
                rightUnit.x = MainCanvas.screenWidth / constants[3] + constants[24];
                rightUnit.y = MainCanvas.screenHeight - constants[12];
            }
        }
        // Update the two selector buttons
        if (rightSprite != null) rightSprite.press();
        if (leftSprite != null) leftSprite.press();
    }

    @Override
    public void applyTargets() {
        // Keyboard navigation of menu items
        if (MainCanvas.keyTriggered[constants[3]]) {
            cursor -= constants[7];
            if (cursor < 0) cursor = StringTable.menuItems.length - constants[7];
        }
        if (MainCanvas.keyTriggered[constants[25]]) {
            cursor += constants[7];
            if (cursor >= StringTable.menuItems.length) cursor = constants[0];
        }
        // Item-specific keyboard interaction
        if (cursor == 0) {
            // Keeps the base menu's third unit pointed at the text field and advances the field
            // each update.
            rightUnit = marker.caption;
            marker.tick();
        }
        // On the level item, keys constants[19] and constants[26] step the level through
        // levelTitles with wraparound. Clearing rightUnit takes the text field out of the base
        // menu meanwhile.
        if (cursor == constants[7]) {
            if (MainCanvas.keyTriggered[constants[19]]) {
                level -= constants[7];
                if (level < 0) level = StringTable.levelTitles.length - constants[7];
            }
            if (MainCanvas.keyTriggered[constants[26]]) {
                level += constants[7];
                if (level > StringTable.levelTitles.length - constants[7]) level = constants[0];
            }
            rightUnit = null;
        }
        // On the option item, the same two keys step the row. The bound comes from
        // levelOptions[constants[0]], and render then uses it for levelOptions[level] and
        // frameTable[level].
        if (cursor == constants[3]) {
            if (MainCanvas.keyTriggered[constants[19]]) {
                row -= constants[7];
                if (row < 0) row = StringTable.levelOptions[constants[0]].length - constants[7];
            }
            if (MainCanvas.keyTriggered[constants[26]]) {
                row += constants[7];
                if (row > StringTable.levelOptions[constants[0]].length - constants[7]) row = constants[0];
            }
        }
        // Touch-screen press detection
        if (MainCanvas.clearKeyFlag && MainCanvas.inTouchArea(Level2.originX + constants[27], Level2.originY + constants[28], Level2.width - constants[27], BattleTargetMenu.baseY)) {
            cursor = constants[0];
        }
        // Delegate to base class
        super.applyTargets();
        MainCanvas.clearDrawn();
        MainCanvas.clearKeys();
    }

    @Override
    public void render(ScaledGraphics g) {
        // Any exception thrown while drawing is swallowed, so that frame draws partially instead
        // of failing the caller.
        try {
            // Full-screen background
            MainCanvas.paintBackground(g);
            // Content-area border
            WidgetRenderer.drawFocusBox(Level2.originX, Level2.originY, Level2.width, Level2.height, g);
            // Row height constant
            int rowH = constants[29];
            if (MainCanvas.screenWidth == constants[1]) {
                rowH = constants[30];
            }
            // Resolve sprite sheets for the selected level
            int iVal = frameTable[level][row];
            int jVal = phaseIndex[level];
            int kVal = frameOrder[level];
            CellArray cellA = Level2.cellArrays[iVal];
            CellArray cellB = Level2.cellArrays[jVal];
            CellArray cellC = Level2.cellArrays[kVal];
            // Draw the three cells
            int spriteCenterX = MainCanvas.screenWidth / constants[3];
            int spriteBottom = Level2.originY + constants[31];
            // Each entry of Actor.frameTable[constants[0]] gives a cell index at position
            // constants[0], an x offset from centre at constants[7] and a height above
            // spriteBottom at constants[3]. The cell's own shiftX and shiftY are added to these,
            // and the cellA sprite is drawn last, on top of the other two.
            SpriteCache.drawImage(g, cellB.cells[Actor.frameTable[constants[0]][constants[7]][constants[0]]].imageIndex, spriteCenterX + Actor.frameTable[constants[0]][constants[7]][constants[7]] + cellB.cells[Actor.frameTable[constants[0]][constants[7]][constants[0]]].shiftX, spriteBottom - Actor.frameTable[constants[0]][constants[7]][constants[3]] + cellB.cells[Actor.frameTable[constants[0]][constants[7]][constants[0]]].shiftY, constants[0], constants[0]);
            SpriteCache.drawImage(g, cellC.cells[Actor.frameTable[constants[0]][constants[3]][constants[0]]].imageIndex, spriteCenterX + Actor.frameTable[constants[0]][constants[3]][constants[7]] + cellC.cells[Actor.frameTable[constants[0]][constants[3]][constants[0]]].shiftX, spriteBottom - Actor.frameTable[constants[0]][constants[3]][constants[3]] + cellC.cells[Actor.frameTable[constants[0]][constants[3]][constants[0]]].shiftY, constants[0], constants[0]);
            SpriteCache.drawImage(g, cellA.cells[Actor.frameTable[constants[0]][constants[0]][constants[0]]].imageIndex, spriteCenterX + Actor.frameTable[constants[0]][constants[0]][constants[7]] + cellA.cells[Actor.frameTable[constants[0]][constants[0]][constants[0]]].shiftX, spriteBottom - Actor.frameTable[constants[0]][constants[0]][constants[3]] + cellA.cells[Actor.frameTable[constants[0]][constants[0]][constants[0]]].shiftY, constants[0], constants[0]);
            // Animated selection arrows (keyboard mode only)
            if (!MainCanvas.touchMode) {
                // Arrows appear only beside the selected item. Items after index 0 sit
                // constants[32] lower, and each arrow shifts by constants[7] pixels while
                // frameCounter % constants[35] exceeds constants[20].
                for (int i = constants[0]; i < StringTable.menuItems.length; i++) {
                    if (cursor == i) {
                        // Rows after the first are offset
                        int rowOffset = (i > 0) ? constants[32] : constants[0];
                        // Left arrow, flashing
                        SpriteCache.drawImage(g, constants[33], Level2.originX + constants[34] + ((MainCanvas.frameCounter % constants[35] > constants[20]) ? constants[7] : constants[0]), Level2.originY + constants[36] + i * rowH + rowOffset, constants[3], Tables.valueF);
                        // Right arrow, flashing
                        SpriteCache.drawImage(g, constants[33], Level2.originX + Level2.width - constants[37] - ((MainCanvas.frameCounter % constants[35] > constants[20]) ? constants[7] : constants[0]), Level2.originY + constants[36] + i * rowH + rowOffset, constants[0], Tables.valueF);
                    }
                }
            }
            // Menu-item selection boxes
            if (MainCanvas.touchMode) {
                // On touch screens, the buttons draw the level title and option text themselves.
                // The keyboard path instead draws boxes, fills the selected one and writes both
                // texts, the option line rowH << constants[7] below the view top plus
                // constants[39].
                leftSprite.text = StringTable.levelTitles[level];
                leftSprite.draw(g);
                rightSprite.text = StringTable.levelOptions[level][row];
                rightSprite.draw(g);
            } else {
                // Left toggle box
                WidgetRenderer.drawSelectionBox(leftSprite.x, leftSprite.y, leftSprite.width, leftSprite.height, g);
                if (cursor == constants[7]) {
                    g.setColor(WidgetRenderer.selectColor);
                    g.fillRect(leftSprite.x, leftSprite.y, leftSprite.width, leftSprite.height);
                    WidgetRenderer.drawSelectionBox(leftSprite.x, leftSprite.y, leftSprite.width, leftSprite.height, g);
                }
                // Right toggle box
                WidgetRenderer.drawSelectionBox(rightSprite.x, rightSprite.y, rightSprite.width, rightSprite.height, g);
                if (cursor == constants[3]) {
                    g.setColor(WidgetRenderer.selectColor);
                    g.fillRect(rightSprite.x, rightSprite.y, rightSprite.width, rightSprite.height);
                    WidgetRenderer.drawSelectionBox(rightSprite.x, rightSprite.y, rightSprite.width, rightSprite.height, g);
                }
                // Draw level name and current option text
                BitmapFont.fontMenu.drawString(g, StringTable.levelTitles[level], Level2.originX + constants[38], Level2.originY + constants[39] + rowH, constants[3]);
                BitmapFont.fontMenu.drawString(g, StringTable.levelOptions[level][row], Level2.originX + constants[38], Level2.originY + constants[39] + (rowH << constants[7]), constants[3]);
            }
            // Text field
            marker.x = Level2.originX + Level2.width / constants[3] - marker.width / constants[3];
            marker.y = Level2.originY + constants[10];
            marker.title = StringTable.titleText;
            marker.draw(g);
            // Draw action menu on top
            super.render(g);
            // Resets the colour after the base menu draws.
            g.setColor(constants[0]);
        } catch (Exception ignored) {
        }
    }

    private static String decodeString(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum, and the bytes before them are the
        // payload.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] keyTab = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13) & 0xFF and with the key byte at (i*7+3) & 0xF, and
            // then the key byte at i & 0xF is subtracted. Both key indices are masked to the range
            // 0 to 15.
            buf[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (keyTab[i * 7 + 3 & 0xF] & 0xFF)) - (keyTab[i & 0xF] & 0xFF));
        }
        int ck = 0;
        for (int i = 0; i < len; i++) {
            // Runs a rolling hash kept to 16 bits; for example, bytes 1 and 2 give 1*31 + 2 = 33.
            // A mismatch with the stored checksum returns an empty string.
            ck = ck * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (ck != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void enter() {
        // The moduli equal frameTable's level count and the length of each row array built in the
        // static block, so the seeded indices fit those tables.
        level = MainCanvas.frameCounter % constants[3];
        row = MainCanvas.frameCounter % constants[19];
        super.enter();
    }

    @Override
    public void handle(int command, Object context) {
        switch (command) {
            case 8000:
                ServerCommands.getInstance().sendStringTwoBytes(marker.getText(), level, frameTable[level][row]);
                break;
            case 8001:
                if (LevelSelectScreen.getInstance().hasLevels) {
                    MainCanvas.mainMenu.enter();
                } else {
                    LevelSelectScreen.getInstance().enter();
                }
                break;
            case 8002:
                state = constants[7];
                cursor = constants[7];
                if (state == cursor) {
                    level -= constants[7];
                    if (level < 0) {
                        level = StringTable.levelTitles.length - constants[7];
                        return;
                    }
                }
                break;
            case 8003:
                state = constants[3];
                cursor = constants[3];
                if (state == cursor) {
                    row += constants[7];
                    if (row > StringTable.levelOptions[constants[0]].length - constants[7]) {
                        row = constants[0];
                    }
                }
                break;
        }
    }

    @Override
    public void onInput(int key) {
        // Every key goes to the text field, whatever item the cursor is on.
        marker.handleKey(key);
    }

    private static void initConstantString() {
        // Must run before decodeConstants, which reads constantString.
        constantString = decodeString(new byte[] { });
    }

    public static MazeScene getInstance() {
        // Creates the instance on the first call and returns that same object afterwards.
        if (instance == null) {
            instance = new MazeScene();
        }
        return instance;
    }

    static {
        // Order matters here: the string first, then the int table, then the tables sized from
        // that table. frameTable gets constants[3] levels with constants[19] entries per row, and
        // the entries for levels constants[0] and constants[7] are filled in.
        initConstantString();
        decodeConstants();
        frameTable = new int[constants[3]][];
        int[] firstFrames = new int[constants[19]];
        firstFrames[constants[0]] = constants[40];
        firstFrames[constants[7]] = constants[12];
        firstFrames[constants[3]] = constants[41];
        firstFrames[constants[20]] = constants[42];
        frameTable[constants[0]] = firstFrames;
        int[] secondFrames = new int[constants[19]];
        secondFrames[constants[0]] = constants[3];
        secondFrames[constants[7]] = constants[43];
        secondFrames[constants[3]] = constants[44];
        secondFrames[constants[20]] = constants[45];
        frameTable[constants[7]] = secondFrames;
        phaseIndex = new int[constants[3]];
        phaseIndex[constants[0]] = constants[46];
        phaseIndex[constants[7]] = constants[0];
        frameOrder = new int[constants[3]];
        frameOrder[constants[0]] = constants[34];
        frameOrder[constants[7]] = constants[7];
    }
}
