/*
 * Runs a screen where the player types into a text field and picks a row and a cell, with a
 * preview built from three sprites. The static blocks run in order: they unpack the string table,
 * then the integer constants read from it, then the tile, row and alternate frame tables, and each
 * step needs the one before it. handleInput moves a shared phase between the text field and the
 * two selectors and steps row or column with wrap-around. render reads row and column to pick
 * frames and labels. onEvent lets touch buttons do the same steps and submit the result, and the
 * selection state is static, shared through the instance that getInstance caches.
 */
package game3;

// ============================================================
// GameScreen - screen with a text input field and two selectors.
// Extends BattleScreen2 for tile grid, sprite layout, and cursor.
// Three modes via phase: text input, row selector, cell selector.
//
// Callbacks:
//   8000 - Submit input text with the selected row and tile
//   8001 - Close when the overlay is active, else show it
//   8002 - Select row selector and step row back
//   8003 - Select cell selector and step cell forward
// ============================================================
public final class GameScreen extends BattleScreen2 implements Listener {

    /**
     * Selected row; indexes tileIds, rowIds, rowAlt and Texts.rowTitles, and wraps over
     * Texts.rowTitles.length in handleInput and onEvent.
     */
    private static int row;
    /**
     * Per-row frame index for the sprite render draws second.
     */
    private static int[] rowAlt;
    /**
     * Which control has focus: 0 is the text field, constants[7] the row selector and constants[3]
     * the cell selector; wraps over Texts.phaseNames.length.
     */
    private static int phase;
    /**
     * Set together with phase in onEvent and compared right after; read nowhere else here.
     */
    private int mode = constants[0];
    private MenuItem topPanel;
    /**
     * Per-row frame index for the sprite render draws first.
     */
    private static int[] rowIds;

    // Text input widget
    private static InputField cursor;

    private static int sentinel;
    /**
     * Frame ids per row and column; render's top sprite is World.frames[tileIds[row][column]] and
     * onEvent 8000 submits the same value.
     */
    private static int[][] tileIds;
    /**
     * Integers unpacked from stringTable by initConstants; every size, offset and key index in
     * this class comes from here, so it must be filled before the table block runs and before any
     * instance is built.
     */
    private static int[] constants;
    /**
     * Decoded text that initConstants reads as packed integers.
     */
    private static String stringTable;
    private MenuItem bottomPanel;
    /**
     * Selected cell in the row; stepping bounds it by Texts.cellTexts[0].length, but it indexes
     * cellTexts[row] and tileIds[row], so every row needs at least that many entries.
     */
    private static int column;

    /**
     * Screen returned by getInstance once created.
     */
    private static GameScreen instance;

    static { initStrings(); }

    static { initConstants(); }

    static {
        // Builds constants[3] rows of constants[19] tile ids each; since render and onEvent index
        // tileIds[row][column], row must stay below constants[3] and column below constants[19].
        int[][] ids = new int[constants[3]][];
        int firstIndex = constants[0];
        int[] first = new int[constants[19]];
        first[constants[0]] = constants[40];
        first[constants[7]] = constants[12];
        first[constants[3]] = constants[41];
        first[constants[20]] = constants[42];
        ids[firstIndex] = first;
        int secondIndex = constants[7];
        int[] second = new int[constants[19]];
        second[constants[0]] = constants[3];
        second[constants[7]] = constants[43];
        second[constants[3]] = constants[44];
        second[constants[20]] = constants[45];
        ids[secondIndex] = second;
        tileIds = ids;
        // rowIds and rowAlt hold one entry per row, matching the outer length of tileIds.
        int[] rows = new int[constants[3]];
        rows[constants[0]] = constants[46];
        rows[constants[7]] = constants[0];
        rowIds = rows;
        int[] alt = new int[constants[3]];
        alt[constants[0]] = constants[34];
        alt[constants[7]] = constants[7];
        rowAlt = alt;
    }

    /** Constructs the game screen with input mode and cursor setup. */
    public GameScreen() {
        // A screen exactly constants[1] wide gets a play area of that width, centered horizontally
        // and placed at the top; any other width gets the constants[4] by constants[5] area,
        // centered both ways.
        if (MainCanvas.screenWidth == constants[1]) {
            World.setSize(constants[1], constants[2]);
            World.areaX = (MainCanvas.screenWidth - constants[1]) / constants[3];
            World.areaY = constants[0];
        } else {
            World.setSize(constants[4], constants[5]);
            World.areaX = (MainCanvas.screenWidth - constants[4]) / constants[3];
            World.areaY = (MainCanvas.screenHeight - constants[6]) / constants[3];
        }

        row = constants[7];
        cursor = new InputField();
        cursor.title = Texts.titleText;
        cursor.width = constants[8];
        cursor.left = World.areaX + constants[9];
        // Overrides the previous assignment and centers the field: areaX plus half the area width
        // minus half the field width.
        cursor.left = World.areaX
                + World.areaWidth / constants[3] - cursor.width / constants[3];
        cursor.top = World.areaY + constants[10];
        // The field narrows on the constants[1]-wide screen after left is computed; render
        // recenters it each frame from the current width.
        if (MainCanvas.screenWidth == constants[1]) {
            cursor.width = constants[11];
        }
        cursor.height = constants[12];
        cursor.focused = constants[7] != 0;
        cursor.setInputMode(constants[0]);
        row = constants[7];
        column = constants[0];
        topUnit = new MenuItem(Texts.topLabel, this, constants[13], null);
        frontUnit = new MenuItem(Texts.frontLabel, this, constants[14], null);
        // Both panels are centered on the area using the parent's tileSize and sit at fixed
        // offsets below areaY; render writes their text each frame.
        topPanel = new MenuItem("",
                this, constants[15], null,
                World.areaX + World.areaWidth / constants[3]
                        - BattleScreen2.tileSize / constants[3],
                World.areaY + constants[16] + constants[17]);
        bottomPanel = new MenuItem("",
                this, constants[18], null,
                World.areaX + World.areaWidth / constants[3]
                        - BattleScreen2.tileSize / constants[3],
                World.areaY + constants[16] + constants[16]);
        // The input field's ticker takes the inherited back-button slot; handleInput clears it
        // while the row selector has focus and restores it in text mode.
        backUnit = cursor.ticker;
    }

    private static void initConstants() {
        if (sentinel != sentinel) {
        }
        // Reads four chars per integer, the first char highest: chars 0x00, 0x01, 0x02, 0x03 pack
        // into 0x00010203. Trailing chars beyond a multiple of four are ignored because baseLen
        // rounds down.
        String decodeStr = stringTable;
        int baseLen = decodeStr.length() / 4;
        constants = new int[baseLen];
        for (int baseIdx = 0; baseIdx < baseLen; baseIdx++) {
            constants[baseIdx] = decodeStr.charAt(baseIdx * 4) << 24
                    | decodeStr.charAt(baseIdx * 4 + 1) << 16
                    | decodeStr.charAt(baseIdx * 4 + 2) << 8
                    | decodeStr.charAt(baseIdx * 4 + 3);
        }
    }

    /** Advances the scroll position and updates touch button positions per frame. */
    @Override
    public final void onRefresh() {
        // Advances the scroll offset each frame and restarts it at constants[8] once it passes
        // screenWidth times constants[20] plus that same base, so it cycles over a fixed span.
        World.scrollPos += constants[7];
        if (World.scrollPos > MainCanvas.screenWidth * constants[20] + constants[8]) {
            World.scrollPos = constants[8];
        }
        // On touch screens at least constants[21] wide the three inherited buttons are laid out
        // around the horizontal center on one line constants[12] above the bottom; each is
        // null-checked because backUnit is cleared in row-selector mode.
        if (MainCanvas.hasTouch
                && MainCanvas.screenWidth >= constants[21]) {
            if (frontUnit != null) {
                frontUnit.posX = MainCanvas.screenWidth / constants[3]
                        - constants[22];
                frontUnit.posY = MainCanvas.screenHeight - constants[12];
            }
            if (topUnit != null) {
                topUnit.posX = MainCanvas.screenWidth / constants[3]
                        - constants[23];
                topUnit.posY = MainCanvas.screenHeight - constants[12];
            }
            if (backUnit != null) {
                backUnit.posX = MainCanvas.screenWidth / constants[3]
                        + constants[24];
                backUnit.posY = MainCanvas.screenHeight - constants[12];
            }
        }
        // Both panels are refreshed every frame, with or without touch.
        if (bottomPanel != null) {
            bottomPanel.activateIfVisible();
        }
        if (topPanel != null) {
            topPanel.activateIfVisible();
        }
    }

    /** Handles arrow keys, cursor tick, and delegates to parent. */
    @Override
    public final void handleInput() {
        // Up/Down to switch phase
        if (MainCanvas.keyPressedFlags[constants[3]]) {
            // Stepping below 0 wraps to the last phase name.
            phase -= constants[7];
            if (phase < 0) {
                phase = Texts.phaseNames.length - constants[7];
            }
        }
        if (MainCanvas.keyPressedFlags[constants[25]]) {
            // The opposite key steps forward and wraps past the last phase back to constants[0].
            phase += constants[7];
            if (phase >= Texts.phaseNames.length) {
                phase = constants[0];
            }
        }

        // cursor.update runs only in text mode, so the field's per-frame update pauses while a
        // selector has focus.
        if (phase == 0) {
            backUnit = cursor.ticker;
            cursor.update();
        }
        if (phase == constants[7]) {
            // Two further key flags step row down or up with wrap over Texts.rowTitles; the same
            // pair steps column in the cell phase.
            if (MainCanvas.keyPressedFlags[constants[19]]) {
                row -= constants[7];
                if (row < 0) {
                    row = Texts.rowTitles.length - constants[7];
                }
            }
            if (MainCanvas.keyPressedFlags[constants[26]]) {
                row += constants[7];
                if (row > Texts.rowTitles.length - constants[7]) {
                    row = constants[0];
                }
            }
            // Clears the back button while choosing a row; it returns only once phase is back in
            // text mode.
            backUnit = null;
        }
        if (phase == constants[3]) {
            if (MainCanvas.keyPressedFlags[constants[19]]) {
                column -= constants[7];
                if (column < 0) {
                    // The wrap length comes from cellTexts[0] for every row, not from the current
                    // row.
                    column = Texts.cellTexts[constants[0]].length - constants[7];
                }
            }
            if (MainCanvas.keyPressedFlags[constants[26]]) {
                column += constants[7];
                if (column > Texts.cellTexts[constants[0]].length - constants[7]) {
                    column = constants[0];
                }
            }
        }

        // Tap inside the area returns to text input
        if (MainCanvas.keyDown1
                && MainCanvas.pointerInRect(
                        World.areaX + constants[27], World.areaY + constants[28],
                        World.areaWidth - constants[27],
                        BattleScreen2.centerX)) {
            phase = constants[0];
        }
        // The parent handles input before the key state is cleared, so it sees the same presses;
        // clearing afterwards keeps one press from acting again next frame.
        super.handleInput();
        MainCanvas.clearKeyFired();
        MainCanvas.clearKeys();
    }

    /** Draws the scene, sprites, panels, and input field. */
    @Override
    public final void render(ScaledGraphics g) {
        // Any exception while drawing ends the frame at once, skipping the input field, the
        // parent's render and the color reset.
        try {
            MainCanvas.paint(g);
            Renderer2.drawBevelFrame(
                    World.areaX, World.areaY,
                    World.areaWidth, World.areaHeight, g);
            // Row spacing for the non-touch markers and labels; the constants[1]-wide screen uses
            // constants[30] instead.
            int itemH = constants[29];
            if (MainCanvas.screenWidth == constants[1]) {
                itemH = constants[30];
            }
            // Three frames come from the selection: the cell's tile, then the row's entries in
            // rowIds and rowAlt.
            int idx = tileIds[row][column];
            int printerIdx = rowIds[row];
            int stateIdx = rowAlt[row];
            Slots fNode = World.frames[idx];
            Slots bNode = World.frames[printerIdx];
            Slots eNode = World.frames[stateIdx];
            int cx = MainCanvas.screenWidth / constants[3];
            int cy = World.areaY + constants[31];
            // Sprites are drawn from the rowIds frame, then the rowAlt frame, then the tile frame,
            // so the tile lands on top; for each, a layoutTable entry picks the cell index, an x
            // offset added to cx and a y offset subtracted from cy, and the cell's own offsets are
            // added to that.
            ImageCache2.drawSpriteSimple(
                    g,
                    bNode.cells[Creature.layoutTable[constants[0]][constants[7]][constants[0]]].spriteId,
                    cx + Creature.layoutTable[constants[0]][constants[7]][constants[7]]
                            + bNode.cells[Creature.layoutTable[constants[0]][constants[7]][constants[0]]].offsetX,
                    cy - Creature.layoutTable[constants[0]][constants[7]][constants[3]]
                            + bNode.cells[Creature.layoutTable[constants[0]][constants[7]][constants[0]]].offsetY,
                    constants[0], constants[0]);
            ImageCache2.drawSpriteSimple(
                    g,
                    eNode.cells[Creature.layoutTable[constants[0]][constants[3]][constants[0]]].spriteId,
                    cx + Creature.layoutTable[constants[0]][constants[3]][constants[7]]
                            + eNode.cells[Creature.layoutTable[constants[0]][constants[3]][constants[0]]].offsetX,
                    cy - Creature.layoutTable[constants[0]][constants[3]][constants[3]]
                            + eNode.cells[Creature.layoutTable[constants[0]][constants[3]][constants[0]]].offsetY,
                    constants[0], constants[0]);
            ImageCache2.drawSpriteSimple(
                    g,
                    fNode.cells[Creature.layoutTable[constants[0]][constants[0]][constants[0]]].spriteId,
                    cx + Creature.layoutTable[constants[0]][constants[0]][constants[7]]
                            + fNode.cells[Creature.layoutTable[constants[0]][constants[0]][constants[0]]].offsetX,
                    cy - Creature.layoutTable[constants[0]][constants[0]][constants[3]]
                            + fNode.cells[Creature.layoutTable[constants[0]][constants[0]][constants[0]]].offsetY,
                    constants[0], constants[0]);

            // Without touch, marker sprites flank the line of the focused phase; phases after the
            // first are pushed down a further constants[32].
            if (!MainCanvas.hasTouch) {
                for (int i = constants[0]; i < Texts.phaseNames.length; i++) {
                    if (phase == i) {
                        int offset = constants[0];
                        if (i > 0) {
                            offset = constants[32];
                        }
                        // The left and right markers shift by constants[7] in opposite directions,
                        // both inward, while frameCounter modulo constants[35] exceeds
                        // constants[20], so they pulse in time.
                        ImageCache2.drawSpriteSimple(
                                g, constants[33], World.areaX
                                        + constants[34]
                                        + (MainCanvas.frameCounter
                                                % constants[35] > constants[20] ? constants[7] : constants[0]),
                                World.areaY + constants[36]
                                        + i * itemH + offset,
                                constants[3], Palette.zero);
                        ImageCache2.drawSpriteSimple(
                                g, constants[33], World.areaX
                                        + World.areaWidth
                                        - constants[37]
                                        - (MainCanvas.frameCounter
                                                % constants[35] > constants[20] ? constants[7] : constants[0]),
                                World.areaY + constants[36]
                                        + i * itemH + offset,
                                constants[0], Palette.zero);
                    }
                }
            }
            // Touch mode shows the row title and cell text inside the panels; otherwise both boxes
            // are framed, and the focused selector's box is filled with the highlight color and
            // reframed so its border stays visible.
            if (MainCanvas.hasTouch) {
                topPanel.text = Texts.rowTitles[row];
                topPanel.paint(g);
                bottomPanel.text = Texts.cellTexts[row][column];
                bottomPanel.paint(g);
            } else {
                Renderer2.drawFocusFrame(topPanel.posX, topPanel.posY,
                        topPanel.boxWidth, topPanel.boxHeight, g);
                if (phase == constants[7]) {
                    g.setColor(Renderer2.highlightColor);
                    g.fillRect(topPanel.posX, topPanel.posY,
                            topPanel.boxWidth, topPanel.boxHeight);
                    Renderer2.drawFocusFrame(topPanel.posX, topPanel.posY,
                            topPanel.boxWidth, topPanel.boxHeight, g);
                }
                Renderer2.drawFocusFrame(
                        bottomPanel.posX, bottomPanel.posY,
                        bottomPanel.boxWidth, bottomPanel.boxHeight, g);
                if (phase == constants[3]) {
                    g.setColor(Renderer2.highlightColor);
                    g.fillRect(bottomPanel.posX, bottomPanel.posY,
                            bottomPanel.boxWidth, bottomPanel.boxHeight);
                    Renderer2.drawFocusFrame(
                            bottomPanel.posX, bottomPanel.posY,
                            bottomPanel.boxWidth, bottomPanel.boxHeight, g);
                }

                // The row title and cell text go at areaY plus constants[39], offset by itemH and
                // by itemH shifted left by constants[7].
                BitmapFont.fontMono.drawText(
                        g, Texts.rowTitles[row],
                        World.areaX + constants[38],
                        World.areaY + constants[39] + itemH,
                        constants[3]);
                BitmapFont.fontMono.drawText(
                        g, Texts.cellTexts[row][column],
                        World.areaX + constants[38],
                        World.areaY + constants[39]
                                + (itemH << constants[7]),
                        constants[3]);
            }

            // Recenters the field each frame from its current width, so a width change made in the
            // constructor takes effect here.
            cursor.left = World.areaX
                    + World.areaWidth / constants[3] - cursor.width / constants[3];
            cursor.top = World.areaY + constants[10];
            cursor.placeholder = Texts.titleText;
            cursor.paint(g);
            super.render(g);
            g.setColor(constants[0]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Decodes a packed string table; returns "" when the trailing checksum does not match
    private static String decodeStrings(byte[] data) {
        // The last two bytes hold the checksum, so only the bytes before them are decoded.
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] key = {};
        // Each byte is XORed with the low byte of i * 13, XORed with the key byte at (i * 7 + 3) &
        // 0xF, then reduced by the key byte at i & 0xF, kept to eight bits; both key indices run
        // from 0 to 15.
        for (int i = 0; i < dataLen; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b -= key[i & 0xF] & 0xFF;
            decoded[i] = (byte) (b & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < dataLen; i++) {
            // A 16-bit rolling hash, h = h * 31 + byte masked to 0xFFFF: decoded bytes 1 then 2
            // give 1 and then 33.
            h = (h * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: trailing bytes 0x12, 0x34 read as 0x1234.
        int expected = ((data[dataLen] & 0xFF) << 8)
                | (data[dataLen + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            // Bytes that pass the check are read as UTF-8; a decoding failure gives the same empty
            // result as a checksum mismatch.
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Picks a starting row and cell from the frame counter. */
    @Override
    public final void enter() {
        // Seeds the selection from frameCounter; for a non-negative counter row lands in 0 to
        // constants[3] - 1 and column in 0 to constants[19] - 1, matching the dimensions of
        // tileIds.
        row = MainCanvas.frameCounter % constants[3];
        column = MainCanvas.frameCounter % constants[19];
        super.enter();
    }

    /**
     * Touch buttons arrive here by id; the row and cell steps match handleInput but also move
     * focus to that selector.
     */
    @Override
    public final void onEvent(int id, Object source) {
        switch (id) {
            case 8000:
                // Submits the typed value with the row and the tile id of the current cell, not
                // the column itself.
                Session.getInstance().submit(cursor.getValue(), row, tileIds[row][column]);
                return;
            case 8001:
                // Goes back to the main menu when the level-select screen reports levels;
                // otherwise opens level select.
                if (LevelSelectScreen.getInstance().hasLevels) {
                    MainCanvas.mainMenu.enter();
                    return;
                }
                LevelSelectScreen.getInstance().enter();
                return;
            case 8002:
                mode = constants[7];
                phase = constants[7];
                // mode and phase were just set equal, so the test always passes and row is
                // decremented, wrapping to the last row title below zero.
                if (mode == phase && (row -= constants[7]) < 0) {
                    row = Texts.rowTitles.length - constants[7];
                    return;
                }
                break;
            case 8003:
                mode = constants[3];
                phase = constants[3];
                // Likewise always steps column forward, wrapping to constants[0] past the last
                // index of cellTexts[0].
                if (mode == phase && (column += constants[7]) > Texts.cellTexts[constants[0]].length - constants[7]) {
                    column = constants[0];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every key goes to the input field whatever the phase, though cursor.update runs only in text
     * mode.
     */
    @Override
    public final void onInput(int key) {
        cursor.handleKey(key);
    }

    /**
     * Fills stringTable; it must run in the first static block because initConstants reads it.
     */
    private static void initStrings() {
        stringTable = decodeStrings(new byte[]{});
    }

    /**
     * Creates the screen on the first call and returns the cached one after that; that first
     * construction also resets row, column and the static input field.
     */
    public static GameScreen getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }
}
