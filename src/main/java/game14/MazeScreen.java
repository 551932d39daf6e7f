/*
 * A singleton setup screen with a text entry field and two cyclic selectors, one over level names
 * and one over their variants. The static initializer unpacks an int table from decoded config
 * text, and every layout value, key code, bound and table entry comes from that table, so it must
 * run before anything else. handleInput and the handle callback move the shared mode, facing and
 * phase state. paint reads that state to choose which three World.levels sprites to draw and which
 * labels and highlights to show. Action 8000 sends the typed text with the current selection to
 * ServerSender.
 */
package game14;

public final class MazeScreen extends MenuScreen3 implements Handler {

    private static MazeScreen instance;
    /**
     * Per-facing index into World.levels for the sprite that paint draws first, so the other two
     * drawn after it can cover it.
     */
    private static int[] spriteIndexB;
    /**
     * Per-facing index into World.levels for the sprite drawn second.
     */
    private static int[] spriteIndexC;
    /**
     * Rows are picked by facing and columns by phase; the chosen entry is both the last sprite
     * paint draws and the value handle sends with action 8000.
     */
    private static int[][] spriteGrid;
    /**
     * Selected menu row: 0 is text entry, constants[7] is the facing selector and constants[3] is
     * the phase selector; it wraps within menuLabels.length.
     */
    private static int mode;
    /**
     * This reads the static table while constructing, which works because class initialization,
     * including the static block, finishes before the first instance is built.
     */
    private int queuedMode = constants[0];
    private static int[] constants;
    /**
     * Column into spriteGrid and index into levelVariants[facing], wrapped against the length of
     * levelVariants[constants[0]].
     */
    private static int phase;
    /**
     * Row into spriteGrid and index into levelNames, wrapping at levelNames.length.
     */
    private static int facing;
    /**
     * Text field owned by this screen; its item view becomes bottomItem while mode is 0.
     */
    private static TextEditor player;
    private Widget upperWidget;
    private Widget lowerWidget;
    private static int guard;
    private static String configText;

    public MazeScreen() {
        // Two layouts: when the screen width equals constants[1], the play area is exactly that
        // wide, so originX works out to zero and originY is fixed; otherwise the area from
        // constants[4] and constants[5] is centred both ways.
        if (GameScreen.screenWidth == constants[1]) {
            World.setGridSize(constants[1], constants[2]);
            World.originX = (GameScreen.screenWidth - constants[1]) / constants[3];
            World.originY = constants[0];
        } else {
            World.setGridSize(constants[4], constants[5]);
            World.originX = (GameScreen.screenWidth - constants[4]) / constants[3];
            World.originY = (GameScreen.screenHeight - constants[6]) / constants[3];
        }
        facing = constants[7];
        player = new TextEditor();
        player.title = EncodedStrings.titleText;
        player.width = constants[8];
        player.originX = World.originX + constants[9];
        player.originX = World.originX + World.areaWidth / constants[3] - player.width / constants[3];
        player.originY = World.originY + constants[10];
        // On the narrower layout the text field is widened after its centring above, so its left
        // edge stays where the earlier width put it.
        if (GameScreen.screenWidth == constants[1]) {
            player.width = constants[11];
        }
        player.height = constants[12];
        player.focused = constants[7] != 0;
        player.setInputMode(constants[0]);
        facing = constants[7];
        phase = constants[0];
        topItem = new Widget(EncodedStrings.topLabel, this, constants[13], null);
        leftItem = new Widget(EncodedStrings.leftLabel, this, constants[14], null);
        // Both selector widgets are centred horizontally over the area and differ only in their
        // vertical offset and action code.
        upperWidget = new Widget("", this, constants[15], null, World.originX + World.areaWidth / constants[3] - MenuScreen3.scaledHeight / constants[3], World.originY + constants[16] + constants[17]);
        lowerWidget = new Widget("", this, constants[18], null, World.originX + World.areaWidth / constants[3] - MenuScreen3.scaledHeight / constants[3], World.originY + constants[16] + constants[16]);
        // The text field's own item view occupies the bottom slot until handleInput changes the
        // mode.
        bottomItem = player.itemView;
    }

    // Unpacks every four characters of the config text into one int constant.
    private static void initConstants() {
        if (guard != guard) {
        }
        String text = configText;
        int count = text.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            // Each char is shifted into one byte position and ORed, so chars 0, 0, 1, 2 give (1 <<
            // 8) | 2 = 258. A char above 0xFF spills into the next byte up, and trailing chars
            // that do not fill a group of four are dropped.
            constants[index] = ((text.charAt(index * 4) << 24)
                    | (text.charAt(index * 4 + 1) << 16)
                    | (text.charAt(index * 4 + 2) << 8)
                    | text.charAt(index * 4 + 3));
        }
    }

    @Override
    public final void reset() {
        if (guard != guard) {
        }
        // Advances the shared scroll offset by one step each reset and wraps it back to
        // constants[8] once it passes the limit derived from the screen width.
        if ((World.scrollOffset += constants[7]) > GameScreen.screenWidth * constants[20] + constants[8]) {
            World.scrollOffset = constants[8];
        }
        // On wide screens in HUD mode the three bottom items are laid out on one row, at fixed
        // offsets left and right of centre.
        if (GameScreen.hudActive && GameScreen.screenWidth >= constants[21]) {
            if (leftItem != null) {
                leftItem.posX = GameScreen.screenWidth / constants[3] - constants[22];
                leftItem.posY = GameScreen.screenHeight - constants[12];
            }
            if (topItem != null) {
                topItem.posX = GameScreen.screenWidth / constants[3] - constants[23];
                topItem.posY = GameScreen.screenHeight - constants[12];
            }
            if (bottomItem != null) {
                bottomItem.posX = GameScreen.screenWidth / constants[3] + constants[24];
                bottomItem.posY = GameScreen.screenHeight - constants[12];
            }
        }
        // Both selector widgets get handlePress on every reset.
        if (lowerWidget != null) {
            lowerWidget.handlePress();
        }
        if (upperWidget != null) {
            upperWidget.handlePress();
        }
    }

    @Override
    public final void handleInput() {
        if (guard != guard) {
        }
        // The two navigation keys step mode up or down through the menu rows and wrap at either
        // end.
        if (GameScreen.keyOnState[constants[3]]) {
            mode -= constants[7];
            if (mode < 0) {
                mode = EncodedStrings.menuLabels.length - constants[7];
            }
        }
        if (GameScreen.keyOnState[constants[25]]) {
            mode += constants[7];
            if (mode >= EncodedStrings.menuLabels.length) {
                mode = constants[0];
            }
        }
        // Only the text row needs per-frame work: it restores the field as bottomItem and ticks
        // the editor.
        switch (mode) {
            case 0:
                bottomItem = player.itemView;
                player.tick();
                break;
        }
        // In the facing row the left and right keys change the level with wrap-around, and the
        // bottom slot is emptied so the text field's item is hidden.
        if (mode == constants[7]) {
            if (GameScreen.keyOnState[constants[19]]) {
                facing -= constants[7];
                if (facing < 0) {
                    facing = EncodedStrings.levelNames.length - constants[7];
                }
            }
            if (GameScreen.keyOnState[constants[26]]) {
                facing += constants[7];
                if (facing > EncodedStrings.levelNames.length - constants[7]) {
                    facing = constants[0];
                }
            }
            bottomItem = null;
        }
        // The phase row uses the same two keys, with wrap-around against the first level's variant
        // count.
        if (mode == constants[3]) {
            if (GameScreen.keyOnState[constants[19]]) {
                phase -= constants[7];
                if (phase < 0) {
                    phase = EncodedStrings.levelVariants[constants[0]].length - constants[7];
                }
            }
            if (GameScreen.keyOnState[constants[26]]) {
                phase += constants[7];
                if (phase > EncodedStrings.levelVariants[constants[0]].length - constants[7]) {
                    phase = constants[0];
                }
            }
        }
        // A press inside the strip below the selectors sends focus back to the text row.
        if (GameScreen.pointerDown) {
            if (GameScreen.isPointerInRect(World.originX + constants[27], World.originY + constants[28], World.areaWidth - constants[27], MenuScreen3.scaledWidth)) {
                mode = constants[0];
            }
        }
        // The base class handles input first; the pressed-key state and flags are cleared
        // afterwards, so presses read here are not seen again on the next call.
        super.handleInput();
        GameScreen.clearPressedKeys();
        GameScreen.clearFlags();
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
        }
        try {
            GameScreen.drawBackground(g);
            FrameRenderer.drawFramedPanel(World.originX, World.originY, World.areaWidth, World.areaHeight, g);
            int menuSpacing = constants[29];
            if (GameScreen.screenWidth == constants[1]) {
                menuSpacing = constants[30];
            }
            // Lookups go through the current facing and phase, so both must stay within the grid
            // bounds kept by the wrap logic.
            int spriteId = spriteGrid[facing][phase];
            int imgIdxC = spriteIndexC[facing];
            int imgIdxB = spriteIndexB[facing];
            Level2 levBackground = World.levels[spriteId];
            Level2 levObject = World.levels[imgIdxB];
            Level2 levTop = World.levels[imgIdxC];
            int backY = GameScreen.screenWidth / constants[3];
            int objY  = World.originY + constants[31];
            // Each sprite sits at half the screen width plus an offset from Unit.frameTable and
            // the cell's own offset, and is drawn above objY by the table's height value. Draw
            // order is B, then C, then the grid sprite, so later ones overlap earlier ones.
            SpriteSheet2.drawFrameAt(g, levObject.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].spriteId, backY + Unit.frameTable[constants[0]][constants[7]][constants[7]] + levObject.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetX, objY - Unit.frameTable[constants[0]][constants[7]][constants[3]] + levObject.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
            SpriteSheet2.drawFrameAt(g, levTop.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].spriteId, backY + Unit.frameTable[constants[0]][constants[3]][constants[7]] + levTop.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetX, objY - Unit.frameTable[constants[0]][constants[3]][constants[3]] + levTop.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
            SpriteSheet2.drawFrameAt(g, levBackground.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].spriteId, backY + Unit.frameTable[constants[0]][constants[0]][constants[7]] + levBackground.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetX, objY - Unit.frameTable[constants[0]][constants[0]][constants[3]] + levBackground.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
            if (!GameScreen.hudActive) {
                // Without the HUD, two arrow frames flank the selected row. Rows after the first
                // get an extra offset, and both arrows step inward by constants[7] when frameTick
                // modulo constants[35] passes constants[20], so they pulse.
                for (int index = constants[0]; index < EncodedStrings.menuLabels.length; index++) {
                    if (mode == index) {
                        int offset = index > 0 ? constants[32] : constants[0];
                        SpriteSheet2.drawFrameAt(g, constants[33], World.originX + constants[34] + (GameScreen.frameTick % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + index * menuSpacing + offset, constants[3], LookupTables.codeM);
                        SpriteSheet2.drawFrameAt(g, constants[33], World.originX + World.areaWidth - constants[37] - (GameScreen.frameTick % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + index * menuSpacing + offset, constants[0], LookupTables.codeM);
                    }
                }
            }
            // In HUD mode the widgets show the current names themselves. Otherwise their frames
            // are drawn by hand, the selected selector is filled dark and re-bordered, and the
            // names are printed on the first and second rows below the top.
            if (GameScreen.hudActive) {
                upperWidget.text = EncodedStrings.levelNames[facing];
                upperWidget.paint(g);
                lowerWidget.text = EncodedStrings.levelVariants[facing][phase];
                lowerWidget.paint(g);
            } else {
                FrameRenderer.drawFrameBorder(upperWidget.posX, upperWidget.posY, upperWidget.width, upperWidget.height, g);
                if (mode == constants[7]) {
                    g.setColor(FrameRenderer.darkColor);
                    g.fillRect(upperWidget.posX, upperWidget.posY, upperWidget.width, upperWidget.height);
                    FrameRenderer.drawFrameBorder(upperWidget.posX, upperWidget.posY, upperWidget.width, upperWidget.height, g);
                }
                FrameRenderer.drawFrameBorder(lowerWidget.posX, lowerWidget.posY, lowerWidget.width, lowerWidget.height, g);
                if (mode == constants[3]) {
                    g.setColor(FrameRenderer.darkColor);
                    g.fillRect(lowerWidget.posX, lowerWidget.posY, lowerWidget.width, lowerWidget.height);
                    FrameRenderer.drawFrameBorder(lowerWidget.posX, lowerWidget.posY, lowerWidget.width, lowerWidget.height, g);
                }
                BitmapFont.plainFont.drawText(g, EncodedStrings.levelNames[facing], World.originX + constants[38], World.originY + constants[39] + menuSpacing, constants[3]);
                BitmapFont.plainFont.drawText(g, EncodedStrings.levelVariants[facing][phase], World.originX + constants[38], World.originY + constants[39] + (menuSpacing << constants[7]), constants[3]);
            }
            // The field is re-centred every frame because its width can differ between layouts.
            player.originX = World.originX + World.areaWidth / constants[3] - player.width / constants[3];
            player.originY = World.originY + constants[10];
            player.fallbackText = EncodedStrings.titleText;
            player.paint(g);
            super.paint(g);
            g.setColor(constants[0]);
        } catch (Exception e) {
            return;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] raw) {
        if (guard != guard) {
        }
        // The last two bytes of raw hold a big-endian 16-bit checksum and are not part of the
        // text.
        int n = raw.length - 2;
        byte[] decoded = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            // Each byte is XORed with (i * 13) and a key byte, then reduced by another key byte
            // modulo 256.
            decoded[i] = (byte) ((raw[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < n; i++) {
            // Rolling 16-bit hash: decoded bytes 1 and 2 give 1, then 1 * 31 + 2 = 33, which must
            // match trailer bytes 0 and 33.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((raw[n] & 0xFF) << 8 | raw[n + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void show() {
        if (guard != guard) {
        }
        // Picks a starting level and variant from the frame counter, bounded by the grid's row
        // count and row length.
        facing = GameScreen.frameTick % constants[3];
        phase = GameScreen.frameTick % constants[19];
        super.show();
    }

    @Override
    public final void handle(int action, Object data) {
        if (guard != guard) {
        }
        // Action callback for the widgets: 8000 submits the entry, 8001 leaves the screen, 8002
        // and 8003 select and step the two selectors.
        switch (action) {
            case 8000:
                // Sends the typed text, the facing index and the grid's sprite id for the current
                // selection.
                ServerSender.getInstance().sendStringAndTwoBytes(player.getText(), facing, spriteGrid[facing][phase]);
                break;
            case 8001:
                // Goes to the main menu when the level select screen already has entries;
                // otherwise it opens level select.
                if (LevelSelectScreen.getInstance().hasEntries) {
                    GameScreen.menuScreen.show();
                    return;
                }
                LevelSelectScreen.getInstance().show();
                return;
            case 8002:
                queuedMode = constants[7];
                mode = constants[7];
                if (queuedMode != mode) {
                    return;
                }
                // Steps facing backward, wrapping to the last level name below zero.
                facing -= constants[7];
                if (facing < 0) {
                    facing = EncodedStrings.levelNames.length - constants[7];
                }
                break;
            case 8003:
                queuedMode = constants[3];
                mode = constants[3];
                if (queuedMode != mode) {
                    return;
                }
                // Steps phase forward, wrapping to zero past the first level's last variant.
                phase += constants[7];
                if (phase > EncodedStrings.levelVariants[constants[0]].length - constants[7]) {
                    phase = constants[0];
                }
                break;
        }
    }

    @Override
    public final void onKey(int keyCode) {
        if (guard != guard) {
        }
        // Every key event goes to the text field whatever the current mode.
        player.handleKey(keyCode);
    }

    private static void initConfigText() {
        if (guard != guard) {
        }
        configText = decodeString(new byte[]{});
    }

    public static MazeScreen getInstance() {
        if (guard != guard) {
        }
        // Built on the first call and reused afterwards, so the selection state persists across
        // visits.
        if (instance == null) {
            instance = new MazeScreen();
        }
        return instance;
    }

    static {
        // The config text has to be decoded before initConstants reads it, and the constants have
        // to exist before the tables below are sized and filled.
        initConfigText();
        initConstants();
        // spriteGrid gets constants[3] rows of constants[19] entries, which matches the ranges
        // show() draws facing and phase from.
        int[][] grid = new int[constants[3]][];
        grid[constants[0]] = new int[constants[19]];
        grid[constants[0]][constants[0]] = constants[40];
        grid[constants[0]][constants[7]] = constants[12];
        grid[constants[0]][constants[3]] = constants[41];
        grid[constants[0]][constants[20]] = constants[42];
        grid[constants[7]] = new int[constants[19]];
        grid[constants[7]][constants[0]] = constants[3];
        grid[constants[7]][constants[7]] = constants[43];
        grid[constants[7]][constants[3]] = constants[44];
        grid[constants[7]][constants[20]] = constants[45];
        spriteGrid = grid;
        int[] indexesB = new int[constants[3]];
        indexesB[constants[0]] = constants[46];
        indexesB[constants[7]] = constants[0];
        spriteIndexB = indexesB;
        int[] indexesC = new int[constants[3]];
        indexesC[constants[0]] = constants[34];
        indexesC[constants[7]] = constants[7];
        spriteIndexC = indexesC;
    }
}
