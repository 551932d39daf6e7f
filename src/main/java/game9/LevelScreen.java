/*
 * A menu screen where the player types a name in a text field and picks a column option and a slot
 * option, with a preview built from three board tiles. The static initializer decodes a byte array
 * into a string, unpacks that string into the shared int table `constants`, and then fills the
 * lookup tables that map the chosen column and slot to board indexes. `handleInput`, `invoke` and
 * `activate` change the shared `row`, `column` and `slot` selection, and `render` reads it each
 * frame. The confirm event sends the typed name with the column and its mapped cell type through
 * `PacketSender`.
 */
package game9;

/**
 * Single shared screen, reached through `getInstance`; it also acts as the callback that every one
 * of its `MenuItem`s reports back to.
 */
public final class LevelScreen extends GameMenu implements Callback {

    /**
     * Static, so every instance and every static method edits the same text field.
     */
    private static TextInputField player;
    /**
     * Selected row: 0 is the text field, and the rows at `constants[7]` and `constants[3]` pick
     * `column` and `slot`.
     */
    private static int row;
    private static int column;
    private static int slot;
    /**
     * Instance initializers run after the static block, so `constants` is already filled here.
     */
    private int inputRow = constants[0];
    private MenuItem leftPanel;
    private MenuItem rightPanel;
    /**
     * Indexed as `[column][slot]`, giving the `World.boards` index of the main preview tile and
     * the cell type sent on confirm.
     */
    private static int[][] cellTypes;
    /**
     * Indexed by `column` alone; the boards used for the two background preview tiles come from
     * this table and the next.
     */
    private static int[] tileIndexB;
    private static int[] tileIndexC;
    private static int[] constants;
    private static String constantString;
    private static int guard;
    static {
        // Must run before `decodeConstants`, which reads `constantString`, and every table below
        // reads `constants`.
        initConstantString();
        decodeConstants();
        // Build lookup tables from the decoded constants
        int[][] _cellTypes = new int[constants[3]][];
        // Each row is filled in a local array first, so the static field is only assigned once all
        // its entries are set.
        _cellTypes[constants[0]] = new int[constants[19]];
        _cellTypes[constants[0]][constants[0]] = constants[40];
        _cellTypes[constants[0]][constants[7]] = constants[12];
        _cellTypes[constants[0]][constants[3]] = constants[41];
        _cellTypes[constants[0]][constants[20]] = constants[42];
        _cellTypes[constants[7]] = new int[constants[19]];
        _cellTypes[constants[7]][constants[0]] = constants[3];
        _cellTypes[constants[7]][constants[7]] = constants[43];
        _cellTypes[constants[7]][constants[3]] = constants[44];
        _cellTypes[constants[7]][constants[20]] = constants[45];
        cellTypes = _cellTypes;

        int[] _tileIndexB = new int[constants[3]];
        _tileIndexB[constants[0]] = constants[46];
        _tileIndexB[constants[7]] = constants[0];
        tileIndexB = _tileIndexB;

        int[] _tileIndexC = new int[constants[3]];
        _tileIndexC[constants[0]] = constants[34];
        _tileIndexC[constants[7]] = constants[7];
        tileIndexC = _tileIndexC;
    }

    private static LevelScreen instance;

    /**
     * Packs each group of four chars into one int, first char in the high byte. For example, chars
     * 0, 0, 1, 2 give `(1 << 8) | 2` = 258. Trailing chars beyond a multiple of four are dropped
     * by the integer division.
     */
    private static void decodeConstants() {
        if(guard != guard) {
        }
        String s = constantString;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    public LevelScreen() {
        // One exact screen width selects a fixed layout anchored to the top edge. Any other width
        // uses a second layout whose origin is offset by the leftover width and height divided by
        // `constants[3]`.
        if (MainCanvas.screenWidth == constants[1]) {
            World.setLayout(constants[1], constants[2]);
            World.originX = (MainCanvas.screenWidth - constants[1]) / constants[3];
            World.originY = constants[0];
        } else {
            World.setLayout(constants[4], constants[5]);
            World.originX = (MainCanvas.screenWidth - constants[4]) / constants[3];
            World.originY = (MainCanvas.screenHeight - constants[6]) / constants[3];
        }

        column = constants[7];

        player = new TextInputField();

        player.title = StringTable.titleText;
        player.width = constants[8];
        player.x = World.originX + constants[9];
        // This second assignment overrides the previous line, placing the field relative to the
        // world's horizontal middle; `render` recomputes the same position every frame.
        player.x = World.originX + World.width / constants[3] - player.width / constants[3];
        player.y = World.originY + constants[10];
        if (MainCanvas.screenWidth == constants[1]) {
            player.width = constants[11];
        }
        player.height = constants[12];
        // `active` becomes true only when `constants[7]` is non-zero.
        player.active = constants[7] != 0;
        player.setInputMode(constants[0]);

        column = constants[7];
        slot = constants[0];

        // These items pass `this` as their callback, so selecting one ends up in `invoke` with the
        // id given here.
        upTarget = new MenuItem(StringTable.upLabel, this, constants[13], null);
        downTarget = new MenuItem(StringTable.downLabel, this, constants[14], null);

        leftPanel = new MenuItem("", this, constants[15], null, World.originX + World.width / constants[3] - GameMenu.offsetScale / constants[3], World.originY + constants[16] + constants[17]);
        rightPanel = new MenuItem("", this, constants[18], null, World.originX + World.width / constants[3] - GameMenu.offsetScale / constants[3], World.originY + constants[16] + constants[16]);

        // While the text field row is selected, the editor acts as the right-hand soft target;
        // `handleInput` clears it when the column row is selected.
        rightTarget = player.editor;
    }

    // --- Lifecycle ---

    @Override
    public final void onHide() {
        if(guard != guard) {
        }
        // Advances a shared scroll counter and resets it to `constants[8]` once it passes a bound
        // scaled from the screen width.
        World.scrollTicks += constants[7];
        if (World.scrollTicks > MainCanvas.screenWidth * constants[20] + constants[8]) World.scrollTicks = constants[8];
        // On wide touch screens, the three soft targets are laid out along the bottom edge around
        // the horizontal middle.
        if (MainCanvas.touchSupported && MainCanvas.screenWidth >= constants[21]) {
            if (downTarget != null) {
                downTarget.posX = MainCanvas.screenWidth / constants[3] - constants[22];
                downTarget.posY = MainCanvas.screenHeight - constants[12];
            }
            if (upTarget != null) {
                upTarget.posX = MainCanvas.screenWidth / constants[3] - constants[23];
                upTarget.posY = MainCanvas.screenHeight - constants[12];
            }
            if (rightTarget != null) {
                rightTarget.posX = MainCanvas.screenWidth / constants[3] + constants[24];
                rightTarget.posY = MainCanvas.screenHeight - constants[12];
            }
        }
        if(rightPanel != null) {
            rightPanel.activate();
        }
        if(leftPanel != null) {
            leftPanel.activate();
        }
    }

    // --- Input ---

    @Override
    public final void handleInput() {
        if(guard != guard) {
        }

        // Steps the selected row backward, wrapping to the last entry of `StringTable.rowLabels`;
        // the next block steps forward and wraps to the first.
        if (MainCanvas.keyStates[constants[3]]) {
            row -= constants[7];
            if (row < 0) row = StringTable.rowLabels.length - constants[7];
        }

        if (MainCanvas.keyStates[constants[25]]) {
            row += constants[7];
            if (row >= StringTable.rowLabels.length) row = constants[0];
        }

        // Only the text field row lets the field tick, and it makes its editor the right target
        // again.
        if (row == 0) {
            rightTarget = player.editor;
            player.tick();
        }

        if (row == constants[7]) {
            if (MainCanvas.keyStates[constants[19]]) {
                column -= constants[7];
                // Wrapping keeps `column` inside `columnLabels`, which also bounds the first index
                // of `cellTypes` and the lookup tables.
                if (column < 0) column = StringTable.columnLabels.length - constants[7];
            }
            if (MainCanvas.keyStates[constants[26]]) {
                column += constants[7];
                if (column > StringTable.columnLabels.length - constants[7]) column = constants[0];
            }
            rightTarget = null;
        }

        if (row == constants[3]) {
            if (MainCanvas.keyStates[constants[19]]) {
                slot -= constants[7];
                // The slot range is taken from the first row of `slotLabels`, whichever column is
                // selected.
                if (slot < 0) slot = StringTable.slotLabels[constants[0]].length - constants[7];
            }
            if (MainCanvas.keyStates[constants[26]]) {
                slot += constants[7];
                if (slot > StringTable.slotLabels[constants[0]].length - constants[7]) slot = constants[0];
            }
        }

        // A pointer press inside the text field's band jumps the selection back to row 0.
        if (MainCanvas.pointerDown && MainCanvas.isPointerInside(World.originX + constants[27], World.originY + constants[28], World.width - constants[27], GameMenu.baseOffset)) {
            row = constants[0];
        }

        // Base menu handling runs after the row logic; afterwards, sprite flags and queued keys
        // are cleared for this frame.
        super.handleInput();
        MainCanvas.clearSpriteFlagsAll();

        MainCanvas.clearKeyQueue();
    }

    // --- Paint ---

    @Override
    public final void render(ScaledGraphics g) {
        if(guard != guard) {
        }
        // Any exception while painting is caught and dropped, so the rest of that frame is not
        // drawn.
        try {
            MainCanvas.paintGameScreen(g);

            BoxRenderer.drawPanel(World.originX, World.originY, World.width, World.height, g);

            int rowHeight = constants[29];
            if (MainCanvas.screenWidth == constants[1]) {
                rowHeight = constants[30];
            }

            // The selected column and slot pick the three boards whose cells form the preview.
            int avatarType = cellTypes[column][slot];
            int hexTypeB = tileIndexB[column];
            int hexTypeC = tileIndexC[column];

            Board avatarBoard = World.boards[avatarType];
            Board avatarBoardB = World.boards[hexTypeB];
            Board avatarBoardC = World.boards[hexTypeC];

            int previewCenterX = MainCanvas.screenWidth / constants[3];
            int previewBaseY = World.originY + constants[31];

            // Each preview tile takes a cell index and x/y offsets from `Unit.frameTable`, then
            // adds that cell's own offsets. The main tile is drawn last, so it paints over the
            // other two.
            TileSheet2.drawTileAt(g, avatarBoardB.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].tileId, previewCenterX + Unit.frameTable[constants[0]][constants[7]][constants[7]] + avatarBoardB.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetX, previewBaseY - Unit.frameTable[constants[0]][constants[7]][constants[3]] + avatarBoardB.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
            TileSheet2.drawTileAt(g, avatarBoardC.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].tileId, previewCenterX + Unit.frameTable[constants[0]][constants[3]][constants[7]] + avatarBoardC.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetX, previewBaseY - Unit.frameTable[constants[0]][constants[3]][constants[3]] + avatarBoardC.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
            TileSheet2.drawTileAt(g, avatarBoard.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].tileId, previewCenterX + Unit.frameTable[constants[0]][constants[0]][constants[7]] + avatarBoard.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetX, previewBaseY - Unit.frameTable[constants[0]][constants[0]][constants[3]] + avatarBoard.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);

            if (!MainCanvas.touchSupported) {
                for (int i = constants[0]; i < StringTable.rowLabels.length; i++) {
                    if (row != i) continue;
                    int selectOffset = constants[0];
                    // Rows after the first are shifted down by an extra offset.
                    if (i > 0) selectOffset = constants[32];
                    // Two markers flank the selected row. Both move by `constants[7]` pixels when
                    // `frameCount % constants[35]` exceeds `constants[20]`, which makes them
                    // blink.
                    TileSheet2.drawTileAt(g, constants[33], World.originX + constants[34] + (MainCanvas.frameCount % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + i * rowHeight + selectOffset, constants[3], StateTables.stateF);
                    TileSheet2.drawTileAt(g, constants[33], World.originX + World.width - constants[37] - (MainCanvas.frameCount % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + i * rowHeight + selectOffset, constants[0], StateTables.stateF);
                }
            }

            if (MainCanvas.touchSupported) {
                // Touch screens show the selection as the panels' own text; other screens draw
                // boxes and bold labels instead.
                leftPanel.text = StringTable.columnLabels[column];
                leftPanel.paint(g);

                rightPanel.text = StringTable.slotLabels[column][slot];
                rightPanel.paint(g);
            } else {
                BoxRenderer.drawFramedBox(leftPanel.posX, leftPanel.posY, leftPanel.defaultWidth, leftPanel.defaultHeight, g);
                // The selected panel gets a fill in the select color, with its frame redrawn over
                // the fill.
                if (row == constants[7]) {
                    g.setColor(BoxRenderer.selectColor);
                    g.fillRect(leftPanel.posX, leftPanel.posY, leftPanel.defaultWidth, leftPanel.defaultHeight);
                    BoxRenderer.drawFramedBox(leftPanel.posX, leftPanel.posY, leftPanel.defaultWidth, leftPanel.defaultHeight, g);
                }

                BoxRenderer.drawFramedBox(rightPanel.posX, rightPanel.posY, rightPanel.defaultWidth, rightPanel.defaultHeight, g);
                if (row == constants[3]) {
                    g.setColor(BoxRenderer.selectColor);
                    g.fillRect(rightPanel.posX, rightPanel.posY, rightPanel.defaultWidth, rightPanel.defaultHeight);
                    BoxRenderer.drawFramedBox(rightPanel.posX, rightPanel.posY, rightPanel.defaultWidth, rightPanel.defaultHeight, g);
                }

                BitmapFont.fontBold.drawText(g, StringTable.columnLabels[column], World.originX + constants[38], World.originY + constants[39] + rowHeight, constants[3]);
                // The slot label sits at `rowHeight` shifted left by `constants[7]`, below the
                // column label.
                BitmapFont.fontBold.drawText(g, StringTable.slotLabels[column][slot], World.originX + constants[38], World.originY + constants[39] + (rowHeight << constants[7]), constants[3]);
            }

            // Position and hint are set again just before painting, so they follow the current
            // world origin.
            player.x = World.originX + World.width / constants[3] - player.width / constants[3];
            player.y = World.originY + constants[10];
            player.hint = StringTable.titleText;
            player.paint(g);

            // The base menu paints after the screen's own content, so its items appear on top.
            super.render(g);

            g.setColor(constants[0]);
        } catch (Exception e) {
        }
    }

    // --- String decrypt (byte[] key, last 2 bytes = checksum) ---

    private static String decodeString82(byte[] enc) {
        if(guard != guard) {
        }
        // The last two bytes of `enc` hold a big-endian checksum of the decoded bytes, so any
        // shorter input fails on the array size.
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of `i * 13` and one key byte, then another key
            // byte is subtracted, all modulo 256.
            buf[i] = (byte)((((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash with multiplier 31, kept to 16 bits. For example, bytes 65 and 66
            // give `65 * 31 + 66` = 2081, which matches trailing bytes 0x08 and 0x21.
            checksum = (checksum * 31 + (buf[i] & 0xff)) & 0xffff;
        }
        int expected = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        // A checksum mismatch returns an empty string rather than throwing.
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // --- Activation ---

    @Override
    public final void activate() {
        if(guard != guard) {
        }
        // Each opening starts from a column and slot derived from the current frame count.
        column = MainCanvas.frameCount % constants[3];
        slot = MainCanvas.frameCount % constants[19];
        super.activate();
    }

    // --- Callback ---

    @Override
    public final void invoke(int eventId, Object data) {
        if(guard != guard) {
        }
        switch (eventId) {
            // Confirm sends the typed text, the column, and the cell type mapped from the current
            // column and slot.
            case 8000:
                PacketSender ps = PacketSender.getInstance();
                String itemName = player.getText();
                ps.sendTextTwoBytes(itemName, column, cellTypes[column][slot]);
                break;
            case 8001:
                // Goes to the main menu when `LevelScreen2` already has entries; otherwise opens
                // `LevelScreen2`.
                if (LevelScreen2.getInstance().hasEntries) {
                    MainCanvas.menuScreen.activate();
                } else {
                    LevelScreen2.getInstance().activate();
                }
                break;
            case 8002:
                // Selects the column row and steps `column` back one, with the same wrap as
                // `handleInput`.
                inputRow = constants[7];
                row = constants[7];
                if (inputRow == row) {
                    column -= constants[7];
                    if (column < 0) column = StringTable.columnLabels.length - constants[7];
                }
                break;
            case 8003:
                // Selects the slot row and steps `slot` forward, wrapping to the first entry.
                inputRow = constants[3];
                row = constants[3];
                if (inputRow == row) {
                    slot += constants[7];
                    if (slot > StringTable.slotLabels[constants[0]].length - constants[7]) slot = constants[0];
                }
                break;
            default:
                break;
        }
    }

    // --- Key dispatch ---

    @Override
    public final void onFrameStep(int keyCode) {
        if(guard != guard) {
        }
        // Every key code goes to the text field, whichever row is selected.
        player.handleKey(keyCode);
    }

    private static void initConstantString() {
        if(guard != guard) {
        }
        byte[] _data = {  };
        constantString = decodeString82(_data);
    }

    public static LevelScreen getInstance() {
        if(guard != guard) {
        }
        // Created lazily on first call, so the constructor's layout uses the screen size known at
        // that moment.
        if (instance == null) {
            instance = new LevelScreen();
        }
        return instance;
    }
}
