/*
 * A menu screen where the user types text, picks a level name and one of that level's cell labels,
 * and then sends them through PacketSender. The static initializer builds constantTable from a
 * decoded string and then fills cellIndex, colStep and stepTable from it, so every instance member
 * depends on that order. handleKeys moves a row cursor and, on the selected row, cycles column or
 * col. paint turns column and col into three indices into World.boards and into panel labels.
 * handle reacts to item events from the screen items this screen registers itself with, and all
 * selection state is static and shared by the single instance from getInstance.
 */
package game17;

public final class GameScreen extends MenuScreen5 implements Callback {
    /**
     * Set lazily by getInstance and reused after that.
     */
    static GameScreen instance;
    /**
     * Only events 8002 and 8003 in handle change this, and each time they set it equal to row.
     */
    private int mode = constantTable[0];
    /**
     * Index into levelNames and the first index into cellIndex, colStep and stepTable, so it must
     * stay below the length of each of them.
     */
    private static int column;
    /**
     * Index of the cell label inside the chosen level and the second index into cellIndex.
     */
    private static int col;
    private static TextInput cursorSprite;
    /**
     * Which entry of rowLabels the cursor is on; handleKeys gives it row-specific behaviour at 0,
     * at constantTable[7] and at constantTable[3].
     */
    private static int row;
    private ScreenItem rightPanel;
    private ScreenItem leftPanel;
    /**
     * Indexed by column; paint uses the value as the board index for boardC.
     */
    private static int[] stepTable;
    private static int[] colStep;
    private static int[][] cellIndex;

    @Override
    public final void onEnter() {
        // Adds constantTable[7] to the shared tick counter each call and wraps it back to
        // constantTable[8] once it passes a bound that grows with screen width.
        if ((World.tickCount += constantTable[7]) > GameCanvas.screenWidth * constantTable[20] + constantTable[8]) World.tickCount = constantTable[8];
        // Only when paused on a wide enough screen, the three soft items are placed on one line
        // near the bottom, offset from the horizontal centre.
        if (GameState.paused && GameCanvas.screenWidth >= constantTable[21]) {
            if (leftItem != null) {
                leftItem.x = GameCanvas.screenWidth / constantTable[3] - constantTable[22];
                leftItem.y = GameCanvas.screenHeight - constantTable[12];
            }
            if (upItem != null) {
                upItem.x = GameCanvas.screenWidth / constantTable[3] - constantTable[23];
                upItem.y = GameCanvas.screenHeight - constantTable[12];
            }
            if (rightItem != null) {
                rightItem.x = GameCanvas.screenWidth / constantTable[3] + constantTable[24];
                rightItem.y = GameCanvas.screenHeight - constantTable[12];
            }
        }
        if (rightPanel != null) rightPanel.update();
        if (leftPanel != null) leftPanel.update();
    }

    @Override
    public final void handleKeys() {
        // The key at constantTable[3] moves the cursor up and the key at constantTable[25] moves
        // it down, both wrapping; with three row labels, going up from 0 lands on 2.
        if (GameCanvas.keyStates[constantTable[3]]) {
            if ((row -= constantTable[7]) < 0) row = StringConstants.rowLabels.length - constantTable[7];
        }
        if (GameCanvas.keyStates[constantTable[25]]) {
            if ((row += constantTable[7]) >= StringConstants.rowLabels.length) row = constantTable[0];
        }
        // On row 0 the right item is the text input's view and the input gets its tick, and
        // leaving for the level row clears rightItem.
        if (row == 0) {
            rightItem = cursorSprite.view;
            cursorSprite.tick();
        }
        if (row == constantTable[7]) {
            if (GameCanvas.keyStates[constantTable[19]]) {
                // Left and right keys cycle column through levelNames with wrap-around at both
                // ends.
                if ((column -= constantTable[7]) < 0) column = StringConstants.levelNames.length - constantTable[7];
            }
            if (GameCanvas.keyStates[constantTable[26]]) {
                if ((column += constantTable[7]) > StringConstants.levelNames.length - constantTable[7]) column = constantTable[0];
            }
            rightItem = null;
        }
        if (row == constantTable[3]) {
            if (GameCanvas.keyStates[constantTable[19]]) {
                // The wrap bound comes from the label count of level constantTable[0], not of the
                // current column, so every cellLabels row must be at least that long for paint's
                // cellLabels[column][col] to stay in range.
                if ((col -= constantTable[7]) < 0) col = StringConstants.cellLabels[constantTable[0]].length - constantTable[7];
            }
            if (GameCanvas.keyStates[constantTable[26]]) {
                if ((col += constantTable[7]) > StringConstants.cellLabels[constantTable[0]].length - constantTable[7]) col = constantTable[0];
            }
        }
        // A pointer inside this rectangle near the top of the world box sends the cursor back to
        // row constantTable[0].
        if (GameState.pointerActive && GameCanvas.isPointerInRect(World.originX + constantTable[27], World.originY + constantTable[28], World.width - constantTable[27], MenuScreen5.menuWidth)) row = constantTable[0];
        super.handleKeys();
        // Pressed and held keys are cleared after the superclass has seen them, so a press acts
        // once rather than repeating on the next call.
        GameCanvas.clearHeldKeys();
        GameCanvas.clearKeyStates();
    }

    public GameScreen() {
        // There are two layouts: a screen exactly constantTable[1] wide gets the smaller bounds
        // pinned to originY constantTable[0], and any other width gets bounds centred on both
        // axes.
        if (GameCanvas.screenWidth == constantTable[1]) {
            World.setBounds(constantTable[1], constantTable[2]);
            World.originX = (GameCanvas.screenWidth - constantTable[1]) / constantTable[3];
            World.originY = constantTable[0];
        } else {
            World.setBounds(constantTable[4], constantTable[5]);
            World.originX = (GameCanvas.screenWidth - constantTable[4]) / constantTable[3];
            World.originY = (GameCanvas.screenHeight - constantTable[6]) / constantTable[3];
        }
        column = constantTable[7];
        cursorSprite = new TextInput();
        cursorSprite.title = StringConstants.hint;
        cursorSprite.width = constantTable[8];
        cursorSprite.x = World.originX + constantTable[9];
        // Centres the input in the world box: origin plus half the world width minus half the
        // input width, which replaces the x set just above.
        cursorSprite.x = World.originX + World.width / constantTable[3] - cursorSprite.width / constantTable[3];
        cursorSprite.y = World.originY + constantTable[10];
        if (GameCanvas.screenWidth == constantTable[1]) cursorSprite.width = constantTable[11];
        cursorSprite.height = constantTable[12];
        cursorSprite.focused = constantTable[7] != 0;
        cursorSprite.setInputMode(constantTable[0]);
        column = constantTable[7];
        col = constantTable[0];
        // Each item passes this screen as its callback with an id from constantTable, and those
        // ids arrive in handle.
        upItem = new ScreenItem(StringConstants.upItemLabel, this, constantTable[13], null);
        leftItem = new ScreenItem(StringConstants.leftItemLabel, this, constantTable[14], null);
        // Both panels are centred on the same x and differ only in their vertical offset from the
        // world origin.
        leftPanel = new ScreenItem("", this, constantTable[15], null, World.originX + World.width / constantTable[3] - MenuScreen5.offsetX / constantTable[3], World.originY + constantTable[16] + constantTable[17]);
        rightPanel = new ScreenItem("", this, constantTable[18], null, World.originX + World.width / constantTable[3] - MenuScreen5.offsetX / constantTable[3], World.originY + constantTable[16] + constantTable[16]);
        rightItem = cursorSprite.view;
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        // Any exception thrown while painting is swallowed, so an out-of-range index skips the
        // rest of this frame without an error.
        try {
            GameCanvas.paintBackground(graphics);
            PanelRenderer.drawPanel(World.originX, World.originY, World.width, World.height, graphics);
            int totalSpriteHeight = constantTable[29];
            if (GameCanvas.screenWidth == constantTable[1]) totalSpriteHeight = constantTable[30];
            // Three board indices come from the selection: cellIndex[column][col], colStep[column]
            // and stepTable[column], and the draw order B, C, A leaves boardA on top.
            int cells = cellIndex[column][col];
            int c2 = colStep[column];
            int c3 = stepTable[column];
            Board boardA = World.boards[cells];
            Board boardB = World.boards[c2];
            Board boardC = World.boards[c3];
            int centerX = GameCanvas.screenWidth / constantTable[3];
            int yBase = World.originY + constantTable[31];
            // For each board, frameTable entries pick the cell and its position: the entry at
            // constantTable[0] selects the cell, the entry at constantTable[7] shifts x from
            // centre, and the entry at constantTable[3] is subtracted from y, each plus the cell's
            // own offsets.
            SpriteCache.drawSpriteAt(graphics, boardB.cells[Actor.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].spriteId, centerX + Actor.frameTable[constantTable[0]][constantTable[7]][constantTable[7]] + boardB.cells[Actor.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].offsetX, yBase - Actor.frameTable[constantTable[0]][constantTable[7]][constantTable[3]] + boardB.cells[Actor.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
            SpriteCache.drawSpriteAt(graphics, boardC.cells[Actor.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].spriteId, centerX + Actor.frameTable[constantTable[0]][constantTable[3]][constantTable[7]] + boardC.cells[Actor.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].offsetX, yBase - Actor.frameTable[constantTable[0]][constantTable[3]][constantTable[3]] + boardC.cells[Actor.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
            SpriteCache.drawSpriteAt(graphics, boardA.cells[Actor.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].spriteId, centerX + Actor.frameTable[constantTable[0]][constantTable[0]][constantTable[7]] + boardA.cells[Actor.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].offsetX, yBase - Actor.frameTable[constantTable[0]][constantTable[0]][constantTable[3]] + boardA.cells[Actor.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
            if (!GameState.paused) {
                for (int i = constantTable[0]; i < StringConstants.rowLabels.length; i++) {
                    if (row == i) {
                        int arrowOffset = i > 0 ? constantTable[32] : constantTable[0];
                        // A pair of arrows frames the selected row. Each is nudged inward by
                        // constantTable[7] whenever frameTime modulo constantTable[35] exceeds
                        // constantTable[20], and rows after the first drop by an extra
                        // arrowOffset.
                        SpriteCache.drawSpriteAt(graphics, constantTable[33], World.originX + constantTable[34] + (GameState.frameTime % constantTable[35] > constantTable[20] ? constantTable[7] : constantTable[0]), World.originY + constantTable[36] + i * totalSpriteHeight + arrowOffset, constantTable[3], LookupTables.symbolCount);
                        SpriteCache.drawSpriteAt(graphics, constantTable[33], World.originX + World.width - constantTable[37] - (GameState.frameTime % constantTable[35] > constantTable[20] ? constantTable[7] : constantTable[0]), World.originY + constantTable[36] + i * totalSpriteHeight + arrowOffset, constantTable[0], LookupTables.symbolCount);
                    }
                }
            }
            // When paused, the panels paint their own labels; otherwise only their borders are
            // drawn, the selected panel gets a highlight fill, and the texts are drawn directly.
            if (GameState.paused) {
                leftPanel.label = StringConstants.levelNames[column];
                leftPanel.paint(graphics);
                rightPanel.label = StringConstants.cellLabels[column][col];
                rightPanel.paint(graphics);
            } else {
                PanelRenderer.drawPanelBorder(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height, graphics);
                if (row == constantTable[7]) {
                    graphics.setColor(Renderer.highlightColor);
                    graphics.fillRect(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height);
                    PanelRenderer.drawPanelBorder(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height, graphics);
                }
                PanelRenderer.drawPanelBorder(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height, graphics);
                if (row == constantTable[3]) {
                    graphics.setColor(Renderer.highlightColor);
                    graphics.fillRect(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height);
                    PanelRenderer.drawPanelBorder(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height, graphics);
                } {
                    BitmapFont.fontF.drawString(graphics, StringConstants.levelNames[column], World.originX + constantTable[38], World.originY + constantTable[39] + totalSpriteHeight, constantTable[3]);
                    // The cell label goes one row below the level name, because shifting left by
                    // constantTable[7] doubles the height offset when that entry is 1.
                    BitmapFont.fontF.drawString(graphics, StringConstants.cellLabels[column][col], World.originX + constantTable[38], World.originY + constantTable[39] + (totalSpriteHeight << constantTable[7]), constantTable[3]);
                }
            }
            cursorSprite.x = World.originX + World.width / constantTable[3] - cursorSprite.width / constantTable[3];
            cursorSprite.y = World.originY + constantTable[10];
            cursorSprite.hint = StringConstants.hint;
            cursorSprite.paintTitled(graphics);
            super.paint(graphics);
            graphics.setColor(constantTable[0]);
        } catch (Exception ignored) {
        }
    }


    /**
     * The last two bytes are a big-endian checksum over the decoded payload. Each payload byte is
     * XORed with i*13 and a key byte and then has a key byte subtracted. A checksum mismatch or a
     * failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString149(byte[] bytes) {
        int payloadLen = bytes.length - 2;
        byte[] result = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int b = bytes[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            b -= key[i & 0x0F] & 0xFF;
            result[i] = (byte) (b & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Rolling hash kept to 16 bits; for payload bytes 1 and 2 it runs 0 to 1 and then to
            // 31*1+2 = 33.
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((bytes[payloadLen] & 0xFF) << 8) | (bytes[payloadLen + 1] & 0xFF);
        if (sum != stored) return "";
        try {
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void activate() {
        // Each activation reseeds the selection from frameTime; col modulo constantTable[19] keeps
        // it inside a cellIndex row.
        column = GameState.frameTime % constantTable[3];
        col = GameState.frameTime % constantTable[19];
        super.activate();
    }

    @Override
    public final void handle(int eventId, Object data) {
        switch (eventId) {
            case 8000:
                // Sends the typed text, the level index and the board index for the current
                // selection.
                PacketSender.getInstance().sendStringTwoBytes(cursorSprite.getText(), column, cellIndex[column][col]);
                return;
            case 8002:
                // Because mode and row are set to the same value, the check always passes, and
                // column steps down with wrap.
                mode = constantTable[7];
                row = constantTable[7];
                if (mode == row && (column -= constantTable[7]) < 0) column = StringConstants.levelNames.length - constantTable[7];
                return;
            case 8003:
                mode = constantTable[3];
                row = constantTable[3];
                // Same pattern as 8002, except that col steps up and wraps to constantTable[0].
                if (mode == row && (col += constantTable[7]) > StringConstants.cellLabels[constantTable[0]].length - constantTable[7]) col = constantTable[0];
                return;
            case 8001:
                // Opens the sound panel if MenuScreen3 has entries and otherwise launches its
                // selected item; other event ids are ignored.
                if (MenuScreen3.getInstance().hasEntries) {
                    GameCanvas.soundPanel.activate();
                } else {
                    MenuScreen3.getInstance().launchSelected();
                }
                return;
        }
    }

    @Override
    public final void onIdle(int key) {
        // Keys that arrive while idle go straight to the text input.
        cursorSprite.handleKey(key);
    }

    private static String constantSource;
    private static int[] constantTable;

    private static void initConstantSource() {
        constantSource = decodeString149(new byte[]{});
    }

    // Packs every four chars of the decoded source into one int.
    private static void initConstants47() {
        String src = constantSource;
        // Four chars make one int, most significant first, and any trailing chars beyond a
        // multiple of four are dropped; chars 0,0,1,2 give 258.
        int n = src.length() / 4;
        constantTable = new int[n];
        for (int idx = 0; idx < n; idx++) {
            constantTable[idx] = (src.charAt(idx * 4) << 24) | (src.charAt(idx * 4 + 1) << 16) | (src.charAt(idx * 4 + 2) << 8) | src.charAt(idx * 4 + 3);
        }
    }

    static {
        // The source must be decoded before packing, and the packed table must exist before the
        // lookup tables below can index it.
        initConstantSource();
        initConstants47();
        // cellIndex has constantTable[3] rows, and each row has constantTable[19] board indices.
        cellIndex = new int[constantTable[3]][];
        int[] row0 = new int[constantTable[19]];
        row0[constantTable[0]] = constantTable[40];
        row0[constantTable[7]] = constantTable[12];
        row0[constantTable[3]] = constantTable[41];
        row0[constantTable[20]] = constantTable[42];
        cellIndex[constantTable[0]] = row0;
        int[] row1 = new int[constantTable[19]];
        row1[constantTable[0]] = constantTable[3];
        row1[constantTable[7]] = constantTable[43];
        row1[constantTable[3]] = constantTable[44];
        row1[constantTable[20]] = constantTable[45];
        cellIndex[constantTable[7]] = row1;
        // colStep and stepTable each hold one value per column, which paint uses as the boardB and
        // boardC indices.
        colStep = new int[constantTable[3]];
        colStep[constantTable[0]] = constantTable[46];
        colStep[constantTable[7]] = constantTable[0];
        stepTable = new int[constantTable[3]];
        stepTable[constantTable[0]] = constantTable[34];
        stepTable[constantTable[7]] = constantTable[7];
    }


    /**
     * Creates the screen on the first call and returns the same object afterwards, so the
     * constructor's layout runs once.
     */
    public static GameScreen getInstance() {
        if (instance == null) instance = new GameScreen();
        return instance;
    }

}
