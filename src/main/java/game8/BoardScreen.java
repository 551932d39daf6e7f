/*
 * Runs a board-selection screen where the player types a name, picks a level (column) and a cell
 * within it (index), and sees a preview of the chosen pieces. Class loading decodes a byte string
 * into the int table `constants`, which supplies every layout number, key code and index, and then
 * builds the lookup tables that turn a column and index into grid ids. `handleClicks` and
 * `onEvent` move the shared static selection `row`, `column` and `index`, `render` draws from that
 * selection, and event 8000 sends the typed text with the column and cell id. Instances come from
 * the lazily created `getInstance`.
 */
package game8;

public final class BoardScreen extends GameScene2 implements ValueListener {

    /**
     * Written by events 8002 and 8003 and compared with `row` there; nothing else reads it.
     */
    private int mode;

    /**
     * Which section has focus: 0 is the text input, and the next two values step the level and the
     * cell; it wraps over `StringTable.sectionNames`.
     */
    private static int row;
    private static int column;
    private MenuItem leftSprite, rightSprite;
    private static int index;
    /**
     * Decoded source text for `constants`; each four characters become one int.
     */
    private static String decodedText;
    private static BoardScreen instance;
    private static TextInput cursor;
    /**
     * `cellMap[column][index]` is the grid id drawn as the cell and sent with event 8000, so both
     * indices must stay inside these arrays.
     */
    private static int[][] cellMap;
    private static int[] pieceIndex;
    private static int[] slotMap;
    private static int[] constants;

    static {
        // Order matters: `initConstants` reads `decodedText`, and every table below is sized and
        // filled from `constants`. These fields have no initializers, so the values set here are
        // kept.
        initDecodedText();
        initConstants();
        cellMap = new int[constants[3]][];
        int[] firstRow = new int[constants[19]];
        firstRow[constants[0]] = constants[40];
        firstRow[constants[7]] = constants[12];
        firstRow[constants[3]] = constants[41];
        firstRow[constants[20]] = constants[42];
        cellMap[constants[0]] = firstRow;
        int[] secondRow = new int[constants[19]];
        secondRow[constants[0]] = constants[3];
        secondRow[constants[7]] = constants[43];
        secondRow[constants[3]] = constants[44];
        secondRow[constants[20]] = constants[45];
        cellMap[constants[7]] = secondRow;
        pieceIndex = new int[constants[3]];
        pieceIndex[constants[0]] = constants[46];
        pieceIndex[constants[7]] = constants[0];
        slotMap = new int[constants[3]];
        slotMap[constants[0]] = constants[34];
        slotMap[constants[7]] = constants[7];
    }

    /**
     * Lays out the panel, creates the text input and menu items, and resets the selection; each
     * call replaces the shared static `cursor`.
     */
    public BoardScreen() {
        mode = constants[0];
        // position the board
        if (GameView.viewWidth == constants[1]) {
            World.layout(constants[1], constants[2]);
            World.originX = (GameView.viewWidth - constants[1]) / constants[3];
            World.originY = constants[0];
        } else {
            World.layout(constants[4], constants[5]);
            World.originX = (GameView.viewWidth - constants[4]) / constants[3];
            World.originY = (GameView.viewHeight - constants[6]) / constants[3];
        }
        column = constants[7];
        cursor = new TextInput();
        cursor.boardTitle = StringTable.boardTitle;
        cursor.width = constants[8];
        cursor.x = World.originX + constants[9];
        // Replaces the previous x, placing the input from the panel width and the input width,
        // each divided by `constants[3]`.
        cursor.x = World.originX + (World.width / constants[3]) - (cursor.width / constants[3]);
        cursor.top = World.originY + constants[10];
        // The narrow layout changes the width only after x is computed; `render` recomputes x
        // every frame, so the new width takes effect there.
        if (GameView.viewWidth == constants[1]) {
            cursor.width = constants[11];
        }
        cursor.height = constants[12];
        // The input is enabled unless that table entry is zero.
        cursor.enabled = constants[7] != 0;
        cursor.setInputMode(constants[0]);

        // reset the selection and create the menu items
        column = constants[7];
        index = constants[0];
        topTarget = new MenuItem(StringTable.topLabel, this, constants[13], null);
        leftTarget = new MenuItem(StringTable.leftLabel, this, constants[14], null);
        leftSprite = new MenuItem("", this, constants[15], null, World.originX + World.width / constants[3] - GameScene2.offsetX / constants[3], World.originY + constants[16] + constants[17]);
        rightSprite = new MenuItem("", this, constants[18], null, World.originX + World.width / constants[3] - GameScene2.offsetX / constants[3], World.originY + constants[16] + constants[16]);
        // Routes the base scene's right target to the input's painter while the input row has
        // focus; `handleClicks` switches it between this painter and null.
        rightTarget = cursor.textPainter;
    }

    /**
     * Packs characters big-endian, four per int: for example the characters 0x00, 0x00, 0x01, 0x2C
     * give 300. Up to three leftover characters at the end are ignored.
     */
    private static void initConstants() {
        String ct = decodedText;
        int s = ct.length() / 4;
        constants = new int[s];
        for (int i = 0; i < s; i++) {
            constants[i] = (ct.charAt(i * 4) << 24) | (ct.charAt(i * 4 + 1) << 16) | (ct.charAt(i * 4 + 2) << 8) | ct.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void refresh() {
        // Advances the shared timer each frame and wraps it back to `constants[8]` once it passes
        // a bound that grows with the view width.
        if ((World.timer += constants[7]) > GameView.viewWidth * constants[20] + constants[8]) {
            World.timer = constants[8];
        }

        // With a pointer on a wide enough view, the three targets are lined up along the bottom
        // edge around the horizontal centre.
        if (GameView.pointerEnabled && GameView.viewWidth >= constants[21]) {
            if (leftTarget != null) {
                leftTarget.x = GameView.viewWidth / constants[3] - constants[22];
                leftTarget.y = GameView.viewHeight - constants[12];
            }
            if (topTarget != null) {
                topTarget.x = GameView.viewWidth / constants[3] - constants[23];
                topTarget.y = GameView.viewHeight - constants[12];
            }
            if (rightTarget != null) {
                rightTarget.x = GameView.viewWidth / constants[3] + constants[24];
                rightTarget.y = GameView.viewHeight - constants[12];
            }
        }
        if (rightSprite != null) {
            rightSprite.dispatch();
        }
        if (leftSprite != null) {
            leftSprite.dispatch();
        }
    }

    @Override
    public final void handleClicks() {
        // Up and down keys move focus between sections, wrapping past either end of
        // `sectionNames`.
        if (GameView.pressedKeys[constants[3]]) {
            row -= constants[7];
            if (row < 0) {
                row = StringTable.sectionNames.length - constants[7];
            }
        }
        if (GameView.pressedKeys[constants[25]]) {
            row += constants[7];
            if (row >= StringTable.sectionNames.length) {
                row = constants[0];
            }
        }

        // Only the input row feeds keys into the text input and restores its right target.
        if (row == 0) {
            rightTarget = cursor.textPainter;
            cursor.update();
        }

        int lengths;
        // On the level row the left and right keys step `column`, wrapping within `levelNames`.
        if (row == constants[7]) {
            if (GameView.pressedKeys[constants[19]]) {
                column -= constants[7];
                if (column < 0) {
                    column = StringTable.levelNames.length - constants[7];
                }
            }

            if (GameView.pressedKeys[constants[26]]) {
                column += constants[7];
                lengths = StringTable.levelNames.length - constants[7];
                if (column > lengths) {
                    column = constants[0];
                }
            }
            rightTarget = null;
        }

        // The cell row wraps `index` by the length of the first level's name list, whatever level
        // is selected.
        if (row == constants[3]) {
            if (GameView.pressedKeys[constants[19]]) {
                index -= constants[7];
                if (index < 0) {
                    index = StringTable.cellNames[constants[0]].length - constants[7];
                }
            }

            if (GameView.pressedKeys[constants[26]]) {
                index += constants[7];
                lengths = StringTable.cellNames[constants[0]].length - constants[7];
                if (index > lengths) {
                    index = constants[0];
                }
            }
        }

        // handle click to reset row selection
        if (GameView.pointerDown && GameView.isTapInRect(World.originX + constants[27], World.originY + constants[28], World.width - constants[27], GameScene2.centerX)) {
            row = constants[0];
        }

        super.handleClicks();
        // Keys are cleared after the base handler runs, so each press acts only once.
        GameView.clearNewKeys();
        GameView.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        try {
            GameView.paintBackground(g);
            // panel background
            PanelRenderer.drawFramedBox(World.originX, World.originY, World.width, World.height, g);

            int rowSpacing = constants[29];
            if (GameView.viewWidth == constants[1]) {
                rowSpacing = constants[30];
            }

            // The column chooses the piece and slot grids, and the column with the index chooses
            // the cell grid; all three are drawn at one anchor.
            int cellId = cellMap[column][index];
            int pieceId = pieceIndex[column];
            int slotId = slotMap[column];
            
            CellGrid cell = World.cellGrids[cellId];
            CellGrid piece = World.cellGrids[pieceId];
            CellGrid slot = World.cellGrids[slotId];
            int drawX = GameView.viewWidth / constants[3];
            int drawY = World.originY + constants[31];
            // Each `frameOffsets[0][k]` entry holds a frame index, an x offset and a y offset. The
            // y offset is subtracted, so larger values draw higher. The piece is drawn first, then
            // the slot, and the cell last, on top.
            ImageCache2.drawCached(g, piece.cells[Creature.frameOffsets[constants[0]][constants[7]][constants[0]]].imageId, drawX + Creature.frameOffsets[constants[0]][constants[7]][constants[7]] + piece.cells[Creature.frameOffsets[constants[0]][constants[7]][constants[0]]].offsetX, drawY - Creature.frameOffsets[constants[0]][constants[7]][constants[3]] + piece.cells[Creature.frameOffsets[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
            ImageCache2.drawCached(g, slot.cells[Creature.frameOffsets[constants[0]][constants[3]][constants[0]]].imageId, drawX + Creature.frameOffsets[constants[0]][constants[3]][constants[7]] + slot.cells[Creature.frameOffsets[constants[0]][constants[3]][constants[0]]].offsetX, drawY - Creature.frameOffsets[constants[0]][constants[3]][constants[3]] + slot.cells[Creature.frameOffsets[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
            ImageCache2.drawCached(g, cell.cells[Creature.frameOffsets[constants[0]][constants[0]][constants[0]]].imageId, drawX + Creature.frameOffsets[constants[0]][constants[0]][constants[7]] + cell.cells[Creature.frameOffsets[constants[0]][constants[0]][constants[0]]].offsetX, drawY - Creature.frameOffsets[constants[0]][constants[0]][constants[3]] + cell.cells[Creature.frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);

            if (!GameView.pointerEnabled) {
                // draw menu cursors
                for (int i = constants[0]; i < StringTable.sectionNames.length; ++i) {
                    // Only the focused row gets a pair of arrows, one at each side of the panel.
                    // Rows after the first are shifted down by an extra `constants[32]`.
                    if (row == i) {
                        int offsetY = constants[0];
                        if (i > 0) {
                            offsetY = constants[32];
                        }
                        // The frame-counter test moves each arrow by one step for part of each
                        // cycle, making it bob.
                        ImageCache2.drawCached(g, constants[33], World.originX + constants[34] + (GameView.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + i * rowSpacing + offsetY, constants[3], LookupTables.symbolCount);
                        ImageCache2.drawCached(g, constants[33], World.originX + World.width - constants[37] - (GameView.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + i * rowSpacing + offsetY, constants[0], LookupTables.symbolCount);
                    }
                }
            }

            // Pointer mode paints the menu items with the current names; key mode draws boxes and
            // the names as text.
            if (GameView.pointerEnabled) {
                // draw compact menu item
                leftSprite.label = StringTable.levelNames[column];
                leftSprite.paint(g);
                rightSprite.label = StringTable.cellNames[column][index];
                rightSprite.paint(g);
            } else {
                PanelRenderer.drawBorderedBox(leftSprite.x, leftSprite.y, leftSprite.width, leftSprite.height, g);
                // The focused box is filled with the alternate colour and its border drawn again
                // over the fill.
                if (row == constants[7]) {
                    g.setColor(PanelRenderer.altFillColor);
                    g.fillRect(leftSprite.x, leftSprite.y, leftSprite.width, leftSprite.height);
                    PanelRenderer.drawBorderedBox(leftSprite.x, leftSprite.y, leftSprite.width, leftSprite.height, g);
                }

                PanelRenderer.drawBorderedBox(rightSprite.x, rightSprite.y, rightSprite.width, rightSprite.height, g);
                if (row == constants[3]) {
                    g.setColor(PanelRenderer.altFillColor);
                    g.fillRect(rightSprite.x, rightSprite.y, rightSprite.width, rightSprite.height);
                    PanelRenderer.drawBorderedBox(rightSprite.x, rightSprite.y, rightSprite.width, rightSprite.height, g);
                }

                // draw the level and cell names
                BitmapFont.fontScore.drawText(g, StringTable.levelNames[column], World.originX + constants[38], World.originY + constants[39] + rowSpacing, constants[3] );
                // Shifting `rowSpacing` left by `constants[7]` places the cell name a multiple of
                // the spacing lower than the level name.
                BitmapFont.fontScore.drawText(g, StringTable.cellNames[column][index], World.originX + constants[38], World.originY + constants[39] + (rowSpacing << constants[7] ), constants[3] );
            }

            // Position and caption are set again each frame so layout or width changes made
            // elsewhere show up.
            cursor.x = World.originX + (World.width / constants[3]) - (cursor.width / constants[3]);
            cursor.top = World.originY + constants[10];
            cursor.caption = StringTable.boardTitle;
            cursor.paint(g);
            super.render(g);
            g.setColor(constants[0]);
        } catch (Exception e) {
        }

    }

    /**
     * Takes the payload followed by a two-byte big-endian checksum. It unmasks each byte with a
     * position mask and key bytes, then returns the UTF-8 text, or an empty string on a checksum
     * or decoding failure.
     */
    private static String decodeString71(byte[] encoded) {
        int len2 = encoded.length - 2;
        byte[] a = new byte[len2];
        byte[] b = new byte[len2];

        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (encoded[i] & 0xFF);
        }

        // XOR with position-dependent key
        byte[] shift = new byte[0];
        for (int i = 0; i < len2; i++) {
            // Key bytes are chosen by masking positions into the range 0 to 15, so the key repeats
            // every sixteen positions.
            int mask = i * 13 & 0xFF;
            int k1 = shift[i & 15] & 0xFF;
            int k2 = shift[(i * 7 + 3) & 15] & 0xFF;
            a[i] = (byte) (((b[i] ^ mask ^ k2) - k1) & 0xFF);
        }

        // Checksum verification
        int checksum = 0;
        for (int i = 0; i < a.length; i++) {
            // Rolling hash kept to 16 bits: for the bytes 1 and 2 it gives 1, then 1*31+2 = 33,
            // which matches the trailer bytes 0x00, 0x21.
            checksum = (checksum * 31 + (a[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len2] & 0xFF) << 8) | (encoded[len2 + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        // Construct a String
        try {
            return new String(a, 0, len2, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void enter() {
        // Starts from a selection taken from the frame counter. The moduli are the sizes `cellMap`
        // and its rows were built with, so both indices land inside the table.
        column = GameView.frameCounter % constants[3];
        index = GameView.frameCounter % constants[19];
        super.enter();
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            // Leaves the screen, going to the loading screen if the menu already has entries and
            // to the menu otherwise.
            case 8001:
                if (MenuScreen.getInstance().hasEntries) {
                    GameView.loadingScreen.enter();
                    return;
                }
                MenuScreen.getInstance().enter();
                return;
            case 8002:
                // Moves focus to the level row and steps `column` back one, wrapping to the last
                // level.
                mode = constants[7];
                row = constants[7];
                if( mode == row ) {
                    if ((column -= constants[7]) < 0) {
                        column = StringTable.levelNames.length - constants[7];
                    }
                }
                return;
            case 8003:
                // Moves focus to the cell row and steps `index` forward, wrapping by the first
                // level's cell count as `handleClicks` does.
                mode = constants[3];
                row = constants[3];
                if( mode == row ) {
                    index += constants[7];
                    if (index > StringTable.cellNames[constants[0]].length - constants[7]) {
                        index = constants[0];
                    }
                }
                return;
            case 8000:
                // Sends the typed text, the level and the grid id of the selected cell.
                MessagePacketSender.getInstance().sendStringBytePair(cursor.getText(), column, cellMap[column][index]);
                break;
            default:
                break;
        }
    }

    @Override
    public final void adjust(int val) {
        // Values from the value listener are fed to the text input as key codes.
        cursor.handleKey(val);
    }

    private static void initDecodedText() {
        byte[] encoded = new byte[] {};
        // Must run before `initConstants`, which reads the result.
        decodedText = decodeString71(encoded);
    }
    /**
     * Creates the screen on first use; that construction also resets the shared selection and
     * input.
     */
    public static BoardScreen getInstance() {
        if (instance == null) {
            instance = new BoardScreen();
        }
        return instance;
    }

}
