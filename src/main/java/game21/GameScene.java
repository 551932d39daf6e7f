/*
 * A singleton menu scene that holds a hero-name text field and two option selectors, previews the
 * sprites picked by the current selection, and on confirm sends the typed text with the chosen
 * indices through PacketSender. The static initializer decodes keyString into constants60 and then
 * builds gridLayout, tileA and thirdTiles from it, so every other member depends on that block
 * having run first. handleInput and handle move the static cursors col, cursorRow and cursorCol.
 * paint reads those cursors to index the tables and draw the scene. handle receives the callback
 * ids 8000 to 8003 that the UiElements created in the constructor pass back.
 */
package game21;

public final class GameScene extends MenuScreen3 implements Callback {

    /**
     * Instance field initializers run after the static block, so constants60 is already filled
     * when this is read.
     */
    private int pendingMode = constants60[0];
    /**
     * Shared outer index into gridLayout, tileA, thirdTiles, colTitles and cellLabels; handleInput
     * wraps it within colTitles' length.
     */
    private static int col;
    /**
     * Index of the focused row among rowTitles; row 0 routes ticks to the text field, and rows
     * constants60[7] and constants60[3] drive col and cursorCol.
     */
    private static int cursorRow;
    /**
     * Inner index into gridLayout[col] and cellLabels[col]; its wrap bound is the length of
     * cellLabels[constants60[0]], so paint relies on every cellLabels row being at least that
     * long.
     */
    private static int cursorCol;
    private static TextInputField hero;
    private UiElement prevArrow;
    private UiElement nextArrow;
    private static int[][] gridLayout;
    private static int[] tileA;
    private static int[] thirdTiles;
    private static GameScene instance;
    private static int sentinel;
    private static String keyString;
    /**
     * Every numeric value in the class is read from this table, which initConstants64 fills; any
     * index beyond its length throws.
     */
    private static int[] constants60;

    /**
     * The viewport size and origin are chosen by whether the screen width equals a stored value,
     * and the fields and UiElements are then positioned from that origin.
     */
    public GameScene() {
        if (GameScreen.screenWidth == constants60[1]) {
            World.setViewport(constants60[1], constants60[2]);
            World.originX = (GameScreen.screenWidth - constants60[1]) / constants60[3];
            World.originY = constants60[0];
        } else {
            World.setViewport(constants60[4], constants60[5]);
            World.originX = (GameScreen.screenWidth - constants60[4]) / constants60[3];
            World.originY = (GameScreen.screenHeight - constants60[6]) / constants60[3];
        }
        col = constants60[7];
        hero = new TextInputField();
        hero.title = StringTable.heroName;
        hero.height = constants60[8];
        hero.x = World.originX + constants60[9];
        hero.x = (World.originX + (World.viewWidth / constants60[3])) - (hero.height / constants60[3]);
        hero.y = World.originY + constants60[10];
        // On the matching width the height assigned above is replaced before the width is set.
        if (GameScreen.screenWidth == constants60[1]) {
            hero.height = constants60[11];
        }
        hero.width = constants60[12];
        hero.active = constants60[7] != 0;
        hero.setMode(constants60[0]);
        col = constants60[7];
        cursorCol = constants60[0];
        this.upItem = new UiElement(StringTable.firstLabel, this, constants60[13], null);
        this.leftItem = new UiElement(StringTable.secondLabel, this, constants60[14], null);
        // Both elements start with empty text; on pointer devices paint fills in the current col
        // and cell labels each frame.
        this.prevArrow = new UiElement("", this, constants60[15], null, (World.originX + (World.viewWidth / constants60[3])) - (MenuScreen3.offsetX / constants60[3]), (World.originY + constants60[16]) + constants60[17]);
        this.nextArrow = new UiElement("", this, constants60[18], null, (World.originX + (World.viewWidth / constants60[3])) - (MenuScreen3.offsetX / constants60[3]), (World.originY + constants60[16]) + constants60[16]);
        // The right soft item is the text field's own repeater element; handleInput clears it on
        // row constants60[7] and restores it on row 0.
        this.rightItem = hero.repeater;
    }

    static {
        // Order matters: initConstants64 reads keyString, and every table below reads constants60,
        // so reordering these steps would dereference null.
        initKeyString();
        initConstants64();
        // The outer length here matches tileA and thirdTiles, and show takes col modulo the same
        // constant, so col stays a valid index into all three tables.
        int[][] layouts = new int[constants60[3]][];
        int i = constants60[0];
        int[] row0 = new int[constants60[19]];
        row0[constants60[0]] = constants60[40];
        row0[constants60[7]] = constants60[12];
        row0[constants60[3]] = constants60[41];
        row0[constants60[20]] = constants60[42];
        layouts[i] = row0;
        int i1 = constants60[7];
        int[] row1 = new int[constants60[19]];
        row1[constants60[0]] = constants60[3];
        row1[constants60[7]] = constants60[43];
        row1[constants60[3]] = constants60[44];
        row1[constants60[20]] = constants60[45];
        layouts[i1] = row1;
        gridLayout = (layouts);
        int[] tiles3 = new int[constants60[3]];
        tiles3[constants60[0]] = constants60[46];
        tiles3[constants60[7]] = constants60[0];
        tileA = tiles3;
        int[] tiles4 = new int[constants60[3]];
        tiles4[constants60[0]] = constants60[34];
        tiles4[constants60[7]] = constants60[7];
        thirdTiles = tiles4;
    }

    private static void initConstants64() {
        if (sentinel != sentinel) {
        }
        String s = keyString;
        // Integer division drops trailing characters: a 10-character string yields 2 constants,
        // and its last 2 characters go unused.
        int i = s.length() / 4;
        constants60 = new int[i];
        // Each constant is packed into four chars, high byte first
        for (int i1 = 0; i1 < i; i1++) {
            // A character above 0xFF would spill its high bits into the neighbouring byte. For
            // example, the characters 0x00, 0x00, 0x01, 0x2C combine to 0x12C, which is 300.
            constants60[i1] = (((int) s.charAt(i1 * 4)) << 24)
                    | (((int) s.charAt(i1 * 4 + 1)) << 16)
                    | (((int) s.charAt(i1 * 4 + 2)) << 8)
                    | ((int) s.charAt(i1 * 4 + 3));
        }
    }

    @Override
    public final void update() {
        if (sentinel != sentinel) {
        }
        // The scroll offset advances each frame and jumps back to constants60[8] once it passes a
        // bound derived from the screen width, so it never grows without limit.
        if ((World.scrollOffset += constants60[7]) > GameScreen.screenWidth * constants60[20] + constants60[8]) {
            World.scrollOffset = constants60[8];
        }
        // Soft items are repositioned every frame relative to the screen centre, but only on
        // pointer devices at least constants60[21] wide.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants60[21]) {
            if (this.leftItem != null) {
                this.leftItem.x = (GameScreen.screenWidth / constants60[3]) - constants60[22];
                this.leftItem.y = GameScreen.screenHeight - constants60[12];
            }
            if (this.upItem != null) {
                this.upItem.x = (GameScreen.screenWidth / constants60[3]) - constants60[23];
                this.upItem.y = GameScreen.screenHeight - constants60[12];
            }
            if (this.rightItem != null) {
                this.rightItem.x = (GameScreen.screenWidth / constants60[3]) + constants60[24];
                this.rightItem.y = GameScreen.screenHeight - constants60[12];
            }
        }
        // Both arrow elements are polled for taps on every update, independent of the focused row.
        if (this.nextArrow != null) {
            this.nextArrow.handleTap();
        }
        if (this.prevArrow != null) {
            this.prevArrow.handleTap();
        }
    }

    @Override
    public final void handleInput() {
        if (sentinel != sentinel) {
        }
        // Up and down keys move cursorRow with wraparound; with three row titles, moving up from
        // row 0 lands on row 2.
        if (GameScreen.keyLatched[constants60[3]]) {
            if ((cursorRow -= constants60[7]) < 0) {
                cursorRow = StringTable.rowTitles.length - constants60[7];
            }
        }
        if (GameScreen.keyLatched[constants60[25]]) {
            if ((cursorRow += constants60[7]) >= StringTable.rowTitles.length) {
                cursorRow = constants60[0];
            }
        }
        // Only while row 0 is focused does the text field receive ticks and the repeater act as
        // the right soft item.
        if (cursorRow == 0) {
            this.rightItem = hero.repeater;
            hero.tick();
        }
        if (cursorRow == constants60[7]) {
            if (GameScreen.keyLatched[constants60[19]]) {
                if ((col -= constants60[7]) < 0) {
                    col = StringTable.colTitles.length - constants60[7];
                }
            }
            if (GameScreen.keyLatched[constants60[26]]) {
                // Comparing against length minus one and resetting to the first entry gives the
                // same wraparound as the decrement branch above.
                if ((col += constants60[7]) > StringTable.colTitles.length - constants60[7]) {
                    col = constants60[0];
                }
            }
            this.rightItem = null;
        }
        // The bound comes from the first cellLabels row whatever col is, so paint's
        // cellLabels[col][cursorCol] lookup needs equal or longer rows.
        if (cursorRow == constants60[3]) {
            if (GameScreen.keyLatched[constants60[19]]) {
                if ((cursorCol -= constants60[7]) < 0) {
                    cursorCol = StringTable.cellLabels[constants60[0]].length - constants60[7];
                }
            }
            if (GameScreen.keyLatched[constants60[26]]) {
                if ((cursorCol += constants60[7]) > StringTable.cellLabels[constants60[0]].length - constants60[7]) {
                    cursorCol = constants60[0];
                }
            }
        }
        // A press inside the box around the field area returns focus to row constants60[0].
        if (GameScreen.isPointerDown && GameScreen.isPointerInBox(World.originX + constants60[27], World.originY + constants60[28], World.viewWidth - constants60[27], MenuScreen3.viewHeight)) {
            cursorRow = constants60[0];
        }
        // Keys are cleared only after the superclass has seen them, so a latched key acts for one
        // frame and does not repeat on the next.
        super.handleInput();
        GameScreen.clearDisabledKeys();
        GameScreen.clearKeys();
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        if (sentinel != sentinel) {
        }

        // Any exception, such as an out-of-range table index, ends drawing for this frame where it
        // occurs, with no output.
        try {
            GameScreen.drawBackground(graphics);
            FrameRenderer.drawFramedBox(World.originX, World.originY, World.viewWidth, World.viewHeight, graphics);
            // Vertical spacing between rows; it has a different value on the matching screen
            // width, as in the constructor.
            int i = constants60[29];
            if (GameScreen.screenWidth == constants60[1]) {
                i = constants60[30];
            }
            // The selection resolves in two steps: col and cursorCol pick a grid number, which
            // then indexes World.grids. tileA and thirdTiles depend on col alone.
            int layoutIndex = gridLayout[col][cursorCol];
            int tileIndex = tileA[col];
            int thirdIndex = thirdTiles[col];
            Grid layoutGrid = World.grids[layoutIndex];
            Grid tileGrid = World.grids[tileIndex];
            Grid thirdGrid = World.grids[thirdIndex];
            int centerX = GameScreen.screenWidth / constants60[3];
            int topY = World.originY + constants60[31];
            // Each Unit.frameTable entry supplies a cell index, an x offset added to centerX and a
            // y offset subtracted from topY, and the chosen cell's anchor is added on top. The
            // three sprites are drawn in order, so later ones overlap earlier ones.
            SpriteCache.drawCellSimple(graphics, tileGrid.cells[Unit.frameTable[constants60[0]][constants60[7]][constants60[0]]].imageId, (centerX + Unit.frameTable[constants60[0]][constants60[7]][constants60[7]]) + tileGrid.cells[Unit.frameTable[constants60[0]][constants60[7]][constants60[0]]].anchorX, (topY - Unit.frameTable[constants60[0]][constants60[7]][constants60[3]]) + tileGrid.cells[Unit.frameTable[constants60[0]][constants60[7]][constants60[0]]].anchorY, constants60[0], constants60[0]);
            SpriteCache.drawCellSimple(graphics, thirdGrid.cells[Unit.frameTable[constants60[0]][constants60[3]][constants60[0]]].imageId, (centerX + Unit.frameTable[constants60[0]][constants60[3]][constants60[7]]) + thirdGrid.cells[Unit.frameTable[constants60[0]][constants60[3]][constants60[0]]].anchorX, (topY - Unit.frameTable[constants60[0]][constants60[3]][constants60[3]]) + thirdGrid.cells[Unit.frameTable[constants60[0]][constants60[3]][constants60[0]]].anchorY, constants60[0], constants60[0]);
            SpriteCache.drawCellSimple(graphics, layoutGrid.cells[Unit.frameTable[constants60[0]][constants60[0]][constants60[0]]].imageId, (centerX + Unit.frameTable[constants60[0]][constants60[0]][constants60[7]]) + layoutGrid.cells[Unit.frameTable[constants60[0]][constants60[0]][constants60[0]]].anchorX, (topY - Unit.frameTable[constants60[0]][constants60[0]][constants60[3]]) + layoutGrid.cells[Unit.frameTable[constants60[0]][constants60[0]][constants60[0]]].anchorY, constants60[0], constants60[0]);
            // Without pointer input, the focused row gets a marker on each side that shifts by
            // constants60[7] pixels while the frame counter's remainder exceeds constants60[20];
            // every row after the first also gets the extra rowGap.
            if (!GameScreen.hasPointerEvents) {
                for (int row = constants60[0]; row < StringTable.rowTitles.length; ++row) {
                    if (cursorRow == row) {
                        int rowGap = row > 0 ? constants60[32] : constants60[0];
                        SpriteCache.drawCellSimple(graphics, constants60[33], World.originX + constants60[34] + (GameScreen.frameCounter % constants60[35] > constants60[20] ? constants60[7] : constants60[0]), World.originY + constants60[36] + row * i + rowGap, constants60[3], ConstantTable.width);
                        SpriteCache.drawCellSimple(graphics, constants60[33], ((World.originX + World.viewWidth) - constants60[37]) - (GameScreen.frameCounter % constants60[35] > constants60[20] ? constants60[7] : constants60[0]), World.originY + constants60[36] + row * i + rowGap, constants60[0], ConstantTable.width);
                    }
                }
            }
            // Pointer devices show the labels inside the arrow elements. Otherwise both boxes are
            // drawn, and the focused one is filled and then outlined again so its border stays
            // above the fill.
            if (GameScreen.hasPointerEvents) {
                this.prevArrow.text = StringTable.colTitles[col];
                this.prevArrow.paint(graphics);
                this.nextArrow.text = StringTable.cellLabels[col][cursorCol];
                this.nextArrow.paint(graphics);
            } else {
                FrameRenderer.drawBox(this.prevArrow.x, this.prevArrow.y, this.prevArrow.screenWidth, this.prevArrow.screenHeight, graphics);
                if (cursorRow == constants60[7]) {
                    graphics.setColor(FrameRenderer.secondaryColor);
                    graphics.fillRect(this.prevArrow.x, this.prevArrow.y, this.prevArrow.screenWidth, this.prevArrow.screenHeight);
                    FrameRenderer.drawBox(this.prevArrow.x, this.prevArrow.y, this.prevArrow.screenWidth, this.prevArrow.screenHeight, graphics);
                }
                FrameRenderer.drawBox(this.nextArrow.x, this.nextArrow.y, this.nextArrow.screenWidth, this.nextArrow.screenHeight, graphics);
                if (cursorRow == constants60[3]) {
                    graphics.setColor(FrameRenderer.secondaryColor);
                    graphics.fillRect(this.nextArrow.x, this.nextArrow.y, this.nextArrow.screenWidth, this.nextArrow.screenHeight);
                    FrameRenderer.drawBox(this.nextArrow.x, this.nextArrow.y, this.nextArrow.screenWidth, this.nextArrow.screenHeight, graphics);
                }
                BitmapFont.fontHeader.drawString(graphics, StringTable.colTitles[col], World.originX + constants60[38], World.originY + constants60[39] + i, constants60[3]);
                // Shifting i left by constants60[7] multiplies the row spacing by a power of two,
                // which places the second label further below the first.
                BitmapFont.fontHeader.drawString(graphics, StringTable.cellLabels[col][cursorCol], World.originX + constants60[38], World.originY + constants60[39] + (i << constants60[7]), constants60[3]);
            }
            // The field's position and label are set again on every paint, so they follow the
            // current viewport origin and width.
            hero.x = (World.originX + (World.viewWidth / constants60[3])) - (hero.height / constants60[3]);
            hero.y = World.originY + constants60[10];
            hero.label = StringTable.heroName;
            hero.paint(graphics);
            super.paint(graphics);
            // The colour is reset afterwards, so later drawing does not inherit the highlight
            // colour.
            graphics.setColor(constants60[0]);
        } catch (Exception e) {
        }
    }

    @Override
    public final void show() {
        if (sentinel != sentinel) {
        }
        // Both cursors are seeded from the frame counter, modulo the table sizes built in the
        // static block, so they start within range.
        col = GameScreen.frameCounter % constants60[3];
        cursorCol = GameScreen.frameCounter % constants60[19];
        super.show();
    }

    @Override
    public final void handle(int i, Object o) {
        if (sentinel != sentinel) {
        }
        // Callback ids come from the UiElements; any other id is ignored.
        switch (i) {
            case 8000:
                // The layout value from gridLayout is sent, not cursorCol itself, together with
                // col and the field's text.
                PacketSender.getInstance().sendTextWithBytes(hero.getText(), col, gridLayout[col][cursorCol]);
                return;
            case 8001:
                // Back navigation goes to the main menu when MenuScreen2 has entries; otherwise
                // MenuScreen2 itself is shown.
                if (MenuScreen2.getInstance().hasEntries) {
                    GameScreen.mainMenu.show();
                    return;
                }
                MenuScreen2.getInstance().show();
                return;
            // Tapping the previous arrow focuses row constants60[7] and steps col back by one,
            // wrapping to the last column title.
            case 8002: {
                pendingMode = constants60[7];
                cursorRow = constants60[7];
                if (pendingMode == cursorRow) {
                    if ((col -= constants60[7]) < 0) {
                        col = StringTable.colTitles.length - constants60[7];
                    }
                }
                break;
            }
            // Tapping the next arrow focuses row constants60[3] and steps cursorCol forward, with
            // the same wrap bound as handleInput.
            case 8003: {
                pendingMode = constants60[3];
                cursorRow = constants60[3];
                if (pendingMode == cursorRow) {
                    if ((cursorCol += constants60[7]) > StringTable.cellLabels[constants60[0]].length - constants60[7]) {
                        cursorCol = constants60[0];
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onKeyPressed(int i) {
        if (sentinel != sentinel) {
        }
        // Every key goes to the text field, whichever row has focus.
        hero.handleKey(i);
    }

    private static void initKeyString() {
        if (sentinel != sentinel) {
        }
        keyString = decodeString190(new byte[]{});
    }

    /**
     * The last two input bytes hold a big-endian 16-bit checksum. Each earlier byte is XORed with
     * the low byte of its position times 13 and with one key byte, then has a second key byte
     * subtracted; the 0xF masks treat the key as 16 bytes.
     */
    private static String decodeString190(byte[] data) {
        // XOR + position cipher + rolling checksum + UTF-8 decode
        if (sentinel != sentinel) {
        }
        int i = data.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int i1 = 0; i1 < i; i1++) {
            decoded[i1] = (byte) (((data[i1] & 0xFF) ^ (i1 * 13 & 0xFF) ^ (key[(i1 * 7 + 3) & 0xF] & 0xFF)) - (key[i1 & 0xF] & 0xFF));
        }

        // Verify rolling hash
        int i1 = 0;
        // The hash is taken as hash*31 plus each byte, kept to 16 bits; for the bytes 1 and 2 it
        // runs 1, then 33.
        for (int i2 = 0; i2 < i; i2++) {
            i1 = (i1 * 31 + (decoded[i2] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch yields an empty string instead of throwing.
        if (i1 != (((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static GameScene getInstance() {
        if (sentinel != sentinel) {
        }
        // The instance is created on first use and reused by every later call.
        if (instance == null) {
            instance = new GameScene();
        }
        return instance;
    }

}
