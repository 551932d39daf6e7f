/*
 * Runs a setup screen whose choices live in static fields: a focused row, a slot and a column,
 * plus a text field and two buttons. The static initializer decodes constantString, unpacks it
 * into constants18 and builds three lookup tables from it; all later code reads constants18, so
 * that order must hold. handleInput moves the focus and cycles slot or column, and paint uses slot
 * and column to pick three TileGrids from World.tileGrids and draw one frame from each. onEvent
 * reacts to button ids: it sends the entered text together with slot and the chosen layoutGrid
 * entry, or it changes screen or selection.
 */
package game6;

public final class BoardScreen extends MenuScreen implements Callback{
    /**
     * Index of the focused menu row, wrapped within StringTable.rowLabels. Row 0 hands input to
     * the text field; the rows equal to constants18[7] and constants18[3] cycle slot and column.
     */
    private static int row;
    private static int column;
    /**
     * First index into layoutGrid, rowOffsets and colOffsets, which each have constants18[3]
     * entries, and also an index into StringTable.slotLabels.
     */
    private static int slot;
    private static TextInputField selector;
    private static int[] colOffsets;
    /**
     * Built in the static block: constants18[3] rows of constants18[19] entries, each entry an
     * index into World.tileGrids, read as layoutGrid[slot][column].
     */
    private static int[][] layoutGrid;
    private static int[] rowOffsets;

    /**
     * This initializer reads constants18, which is valid because the static block runs before any
     * instance is built.
     */
    private int lastCommand = constants18[0];

    private Button topPanel;
    private Button bottomPanel;

    private static String constantString;
    private static int[] constants18;

    public BoardScreen() {
        // An exact match of the screen width picks the first World size. Any other width uses the
        // second size and also centres the World vertically.
        if (GameCanvas.screenWidth == constants18[1]) {
            World.configure(constants18[1], constants18[2]);
            // Centres the World horizontally as (screenWidth - configured width) / constants18[3].
            World.originX = (GameCanvas.screenWidth - constants18[1]) / constants18[3];
            World.originY = constants18[0];
        } else {
            World.configure(constants18[4], constants18[5]);
            World.originX = (GameCanvas.screenWidth - constants18[4]) / constants18[3];
            World.originY = (GameCanvas.screenHeight - constants18[6]) / constants18[3];
        }

        slot = constants18[7];

        selector = new TextInputField();
        selector.label = StringTable.title;
        selector.width = constants18[8];
        selector.left = World.originX + constants18[9];
        // Replaces the left value set just above. It centres the field in the World using the
        // width it has at this point, so the narrower width set below for the matching screen is
        // only taken into account when paint recomputes left.
        selector.left = World.originX + World.width / constants18[3] - selector.width / constants18[3];
        selector.top = World.originY + constants18[10];

        if (GameCanvas.screenWidth == constants18[1]) {
            selector.width = constants18[11];
        }

        selector.height = constants18[12];
        // The caret flag is true exactly when constants18[7] is nonzero.
        selector.caretVisible = constants18[7] != 0;
        selector.setInputType(constants18[0]);

        slot = constants18[7];
        column = constants18[0];

        softKeyLeft = new Button(StringTable.leftLabel, this, constants18[13], null);
        softKeyMiddle = new Button(StringTable.middleLabel, this, constants18[14], null);

        topPanel = new Button("", this, constants18[15], null, World.originX + World.width / constants18[3] - MenuScreen.itemWidth / constants18[3], World.originY + constants18[16] + constants18[17]);
        bottomPanel = new Button("", this, constants18[18], null, World.originX + World.width / constants18[3] - MenuScreen.itemWidth / constants18[3], World.originY + constants18[16] + constants18[16]);

        // The right soft key starts as the field's input menu. handleInput clears it on the slot
        // row and restores it on row 0.
        softKeyRight = selector.inputMenu;
    }

    // Each int is packed big-endian from four consecutive chars.
    private static void loadConstants() {
        String text = constantString;
        // Integer division drops any trailing group of fewer than four chars.
        int count = text.length() / 4;
        constants18 = new int[count];

        for (int idx = 0; idx < count; idx++) {
            constants18[idx] = (text.charAt(idx * 4) << 24) | (text.charAt(idx * 4 + 1) << 16) | (text.charAt(idx * 4 + 2) << 8) | text.charAt(idx * 4 + 3);
        }
    }

    @Override
    public final void onShow() {
        // Advances the shared World.scrollOffset on each show and wraps it back to constants18[8]
        // once it passes screenWidth * constants18[20] + constants18[8].
        if ((World.scrollOffset += constants18[7]) > GameCanvas.screenWidth * constants18[20] + constants18[8]) {
            World.scrollOffset = constants18[8];
        }

        // Soft keys are moved to a bottom row centred on the screen only on pointer devices at
        // least constants18[21] wide. Otherwise they keep the positions they were built with.
        if (GameCanvas.pointerEnabled && GameCanvas.screenWidth >= constants18[21]) {
            if (softKeyMiddle != null) {
                softKeyMiddle.posX = GameCanvas.screenWidth / constants18[3] - constants18[22];
                softKeyMiddle.posY = GameCanvas.screenHeight - constants18[12];
            }

            if (softKeyLeft != null) {
                softKeyLeft.posX = GameCanvas.screenWidth / constants18[3] - constants18[23];
                softKeyLeft.posY = GameCanvas.screenHeight - constants18[12];
            }

            if (softKeyRight != null) {
                softKeyRight.posX = GameCanvas.screenWidth / constants18[3] + constants18[24];
                softKeyRight.posY = GameCanvas.screenHeight - constants18[12];
            }
        }

        // Fires both panel handlers every time the screen is shown, bottom panel first.
        if (bottomPanel != null) {
            bottomPanel.onClick();
        }

        if (topPanel != null) {
            topPanel.onClick();
        }
    }

    @Override
    public final void handleInput() {
        // A latched key at index constants18[3] moves focus up, wrapping from row 0 to the last
        // label. The key at constants18[25] moves down and wraps back to 0.
        if (GameCanvas.keyLatched[constants18[3]]) {
            if (--row < 0) {
                row = StringTable.rowLabels.length - constants18[7];
            }
        }

        if (GameCanvas.keyLatched[constants18[25]]) {
            if (++row >= StringTable.rowLabels.length) {
                row = constants18[0];
            }
        }

        if (row == 0) {
            softKeyRight = selector.inputMenu;
            selector.update();
        }

        if (row == constants18[7]) {
            if (GameCanvas.keyLatched[constants18[19]]) {
                // Slot wraps both ways within slotLabels. For example, with three labels, stepping
                // back from 0 gives 2 and stepping forward from 2 gives 0.
                if (--slot < 0) {
                    slot = StringTable.slotLabels.length - constants18[7];
                }
            }

            if (GameCanvas.keyLatched[constants18[26]]) {
                if (++slot > StringTable.slotLabels.length - constants18[7]) {
                    slot = constants18[0];
                }
            }

            // The slot row has no right soft key. It stays null until focus returns to row 0.
            softKeyRight = null;
        }

        if (row == constants18[3]) {
            if (GameCanvas.keyLatched[constants18[19]]) {
                if (--column < 0) {
                    // Column wraps within the length of gridLabels[0] whatever slot is chosen, so
                    // each gridLabels row shown in paint must be at least that long.
                    column = StringTable.gridLabels[constants18[0]].length - constants18[7];
                }
            }

            if (GameCanvas.keyLatched[constants18[26]]) {
                if (++column > StringTable.gridLabels[constants18[0]].length - constants18[7]) {
                    column = constants18[0];
                }
            }
        }

        // A pointer press inside the field's area moves focus to row 0, the text field.
        if (GameCanvas.pointerDown && GameCanvas.pointerInScreen(World.originX + constants18[27], World.originY + constants18[28], World.width - constants18[27], MenuScreen.contentWidth)) {
            row = constants18[0];
        }

        super.handleInput();

        // Keys are cleared only after the base class has handled input, so it sees the same
        // presses and they don't repeat next frame.
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeys();
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        try {
            GameCanvas.drawBackground(graphics);
            MenuChrome.drawPanel(World.originX, World.originY, World.width, World.height, graphics);

            // Vertical distance between menu rows, with a different value for the matching screen
            // width.
            int rowStep = constants18[29];

            if (GameCanvas.screenWidth == constants18[1]) {
                rowStep = constants18[30];
            }

            // cellA depends on both slot and column, while cellB and cellC depend on slot alone.
            // Each is an index into World.tileGrids.
            int cellA = layoutGrid[slot][column];
            int cellB = rowOffsets[slot];
            int cellC = colOffsets[slot];

            TileGrid gridA = World.tileGrids[cellA];
            TileGrid gridB = World.tileGrids[cellB];
            TileGrid gridC = World.tileGrids[cellC];

            int centerX = GameCanvas.screenWidth / constants18[3];
            int baseY = World.originY + constants18[31];

            // Each of the three frames takes its cell index, x offset and y offset from
            // Unit.anchorOffsets[constants18[0]][k], then adds that cell's own moveSpeed and
            // anchorX2. They are drawn as gridB, gridC, then gridA, so gridA's frame lands on top.
            SpriteSheet.drawFrame(graphics,
                    gridB.cells[Unit.anchorOffsets[constants18[0]][constants18[7]][constants18[0]]].skin,
                    centerX + Unit.anchorOffsets[constants18[0]][constants18[7]][constants18[7]] + gridB.cells[Unit.anchorOffsets[constants18[0]][constants18[7]][constants18[0]]].moveSpeed,
                    baseY - Unit.anchorOffsets[constants18[0]][constants18[7]][constants18[3]] + gridB.cells[Unit.anchorOffsets[constants18[0]][constants18[7]][constants18[0]]].anchorX2,
                    constants18[0], constants18[0]);

            SpriteSheet.drawFrame(graphics,
                    gridC.cells[Unit.anchorOffsets[constants18[0]][constants18[3]][constants18[0]]].skin,
                    centerX + Unit.anchorOffsets[constants18[0]][constants18[3]][constants18[7]] + gridC.cells[Unit.anchorOffsets[constants18[0]][constants18[3]][constants18[0]]].moveSpeed,
                    baseY - Unit.anchorOffsets[constants18[0]][constants18[3]][constants18[3]] + gridC.cells[Unit.anchorOffsets[constants18[0]][constants18[3]][constants18[0]]].anchorX2,
                    constants18[0], constants18[0]);

            SpriteSheet.drawFrame(graphics,
                    gridA.cells[Unit.anchorOffsets[constants18[0]][constants18[0]][constants18[0]]].skin,
                    centerX + Unit.anchorOffsets[constants18[0]][constants18[0]][constants18[7]] + gridA.cells[Unit.anchorOffsets[constants18[0]][constants18[0]][constants18[0]]].moveSpeed,
                    baseY - Unit.anchorOffsets[constants18[0]][constants18[0]][constants18[3]] + gridA.cells[Unit.anchorOffsets[constants18[0]][constants18[0]][constants18[0]]].anchorX2,
                    constants18[0], constants18[0]);

            if (!GameCanvas.pointerEnabled) {
                for (int rowIndex = constants18[0]; rowIndex < StringTable.rowLabels.length; rowIndex++) {
                    if (row == rowIndex) {
                        // Rows after the first are pushed down by an extra constants18[32].
                        int rowExtra = rowIndex > 0 ? constants18[32] : constants18[0];

                        // Two markers flank the focused row. Both shift by constants18[7] whenever
                        // frameTicks % constants18[35] exceeds constants18[20], which gives a
                        // blinking nudge.
                        SpriteSheet.drawFrame(graphics, constants18[33],
                                World.originX + constants18[34] + (GameCanvas.frameTicks % constants18[35] > constants18[20] ? constants18[7] : constants18[0]),
                                World.originY + constants18[36] + rowIndex * rowStep + rowExtra, constants18[3], CodeTable.countM);

                        SpriteSheet.drawFrame(graphics, constants18[33],
                                World.originX + World.width - constants18[37] - (GameCanvas.frameTicks % constants18[35] > constants18[20] ? constants18[7] : constants18[0]),
                                World.originY + constants18[36] + rowIndex * rowStep + rowExtra, constants18[0], CodeTable.countM);
                    }
                }
            }

            // In pointer mode the panels act as labelled buttons. Without a pointer they are drawn
            // as framed boxes filled with borderColorB when focused, with the labels drawn on top
            // in the red font.
            if (GameCanvas.pointerEnabled) {
                topPanel.label = StringTable.slotLabels[slot];
                topPanel.paint(graphics);

                bottomPanel.label = StringTable.gridLabels[slot][column];
                bottomPanel.paint(graphics);
            } else {
                MenuChrome.drawFramedBox(topPanel.posX, topPanel.posY, topPanel.width, topPanel.height, graphics);

                if (row == constants18[7]) {
                    graphics.setColor(MenuChrome.borderColorB);
                    graphics.fillRect(topPanel.posX, topPanel.posY, topPanel.width, topPanel.height);
                    MenuChrome.drawFramedBox(topPanel.posX, topPanel.posY, topPanel.width, topPanel.height, graphics);
                }

                MenuChrome.drawFramedBox(bottomPanel.posX, bottomPanel.posY, bottomPanel.width, bottomPanel.height, graphics);

                if (row == constants18[3]) {
                    graphics.setColor(MenuChrome.borderColorB);
                    graphics.fillRect(bottomPanel.posX, bottomPanel.posY, bottomPanel.width, bottomPanel.height);
                    MenuChrome.drawFramedBox(bottomPanel.posX, bottomPanel.posY, bottomPanel.width, bottomPanel.height, graphics);
                }

                BitmapFont.fontRed.drawText(graphics, StringTable.slotLabels[slot],
                        World.originX + constants18[38], World.originY + constants18[39] + rowStep, constants18[3]);

                BitmapFont.fontRed.drawText(graphics, StringTable.gridLabels[slot][column],
                        World.originX + constants18[38], World.originY + constants18[39] + (rowStep << constants18[7]), constants18[3]);
            }

            // Left and top are recomputed on each paint, so the centring follows the field's
            // current width.
            selector.left = World.originX + World.width / constants18[3] - selector.width / constants18[3];
            selector.top = World.originY + constants18[10];
            selector.title = StringTable.title;
            selector.paint(graphics);

            super.paint(graphics);
            graphics.setColor(constants18[0]);
        } catch (Exception e) {
        }
    }

    private static String decodeString(byte[] bytes) {
        // The last two input bytes hold a big-endian checksum and are not part of the text.
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};

        for (int k = 0; k < length; k++) {
            // Each byte is XORed with a value derived from its index and with a key byte, then a
            // second key byte is subtracted, keeping the low 8 bits.
            decoded[k] = (byte) (((bytes[k] & 0xFF) ^ (k * 13 & 0xFF) ^ (key[(k * 7 + 3) & 15] & 0xFF)) - (key[k & 15] & 0xFF) & 0xFF);
        }

        int checksum = 0;

        for (int j = 0; j < length; j++) {
            // The checksum is a multiply-by-31 rolling hash kept to 16 bits. A mismatch, like a
            // failed UTF-8 conversion, returns the empty string.
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 65535;
        }

        if (checksum != ((bytes[length] & 0xFF) << 8 | bytes[length + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void show() {
        // Picks the starting slot and column from the frame counter. The moduli keep slot within
        // the constants18[3] table rows and column within the constants18[19] entries of a
        // layoutGrid row.
        slot = GameCanvas.frameTicks % constants18[3];
        column = GameCanvas.frameTicks % constants18[19];

        super.show();
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 8000:
                // Sends the field's text together with the slot and the tile-grid index currently
                // chosen in layoutGrid.
                PacketSender.getInstance().sendStringTwoBytes(selector.getText(), slot, layoutGrid[slot][column]);
                break;
            case 8001:
                // Goes to the main menu if saves exist, otherwise to the level select screen, then
                // falls through to default's break.
                if (LevelSelectScreen.getInstance().hasSaves) {
                    GameCanvas.mainMenuScreen.show();
                } else {
                    LevelSelectScreen.getInstance().show();
                }
            default:
                break;
            case 8002:
                // Focuses the slot row and steps slot back by one, wrapping to the last slot
                // label.
                lastCommand = constants18[7];
                row = constants18[7];

                if (lastCommand == row) {
                    if (--slot < 0) {
                        slot = StringTable.slotLabels.length - constants18[7];
                    }
                }
                break;
            case 8003:
                // Focuses the column row and advances column, wrapping to 0 after the last entry
                // of gridLabels[0].
                lastCommand = constants18[3];
                row = constants18[3];

                if (lastCommand == row) {
                    if (++column > StringTable.gridLabels[constants18[0]].length - constants18[7]) {
                        column = constants18[0];
                    }
                }
        }
    }

    @Override
    public final void onKeyEvent(int keyCode) {
        // All raw key codes go to the text field, whatever row is focused.
        selector.handleKey(keyCode);
    }

    private static void initConstantString() {
        constantString = decodeString(new byte[] {});
    }

    private static BoardScreen instance;

    public static BoardScreen getInstance() {
        // Lazily creates a single shared instance on first call.
        if (instance == null) {
            instance = new BoardScreen();
        }

        return instance;
    }

    static {
        // constantString must be decoded before loadConstants unpacks it, and constants18 must be
        // filled before the tables below are built.
        initConstantString();
        loadConstants();

        int[][] grid = new int[constants18[3]][];

        int first = constants18[0];
        int[] firstRow = new int[constants18[19]];
        firstRow[constants18[0]] = constants18[40];
        firstRow[constants18[7]] = constants18[12];
        firstRow[constants18[3]] = constants18[41];
        firstRow[constants18[20]] = constants18[42];
        grid[first] = firstRow;

        int second = constants18[7];
        int[] secondRow = new int[constants18[19]];
        secondRow[constants18[0]] = constants18[3];
        secondRow[constants18[7]] = constants18[43];
        secondRow[constants18[3]] = constants18[44];
        secondRow[constants18[20]] = constants18[45];
        grid[second] = secondRow;

        layoutGrid = grid;

        int[] offsets = new int[constants18[3]];
        // rowOffsets and colOffsets are indexed by slot and give the tile-grid indices used for
        // cellB and cellC in paint.
        offsets[constants18[0]] = constants18[46];
        offsets[constants18[7]] = constants18[0];
        rowOffsets = offsets;

        int[] columnOffsets = new int[constants18[3]];
        columnOffsets[constants18[0]] = constants18[34];
        columnOffsets[constants18[7]] = constants18[7];
        colOffsets = columnOffsets;
    }
}
