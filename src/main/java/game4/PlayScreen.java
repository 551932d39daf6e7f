/*
 * Runs a singleton setup screen. The player types into an edit field and picks a left label by
 * column and a right label by column and row. A preview of three sprites, taken from tile maps
 * chosen through mapLayout, layerA and layerB, is drawn for the current choice. Static state
 * (column, row, heading and the edit field) is shared by input handling, rendering and the
 * listener callback. Code 8000 sends the typed text, the column and the mapped value. Every
 * constant comes from the numbers table, so the static initializer must fill it before the
 * constructor or any method runs.
 */
package game4;

public final class PlayScreen extends MenuScreen5 implements Listener {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    private static PlayScreen instance;
    /**
     * Indexes StringTable.leftLabels, layerA, layerB and the first level of mapLayout and
     * labelGrid.
     */
    private static int column;
    /**
     * Indexes within labelGrid[column] and mapLayout[column].
     */
    private static int row;
    /**
     * Focus position that wraps over StringTable.menuItems.length: 0 gives focus to the edit
     * field, numbers[7] to the column selector and numbers[3] to the row selector.
     */
    private static int heading;
    /**
     * Per-column index into Board.tileMaps for the first sprite drawn in the preview.
     */
    private static int[] layerA;
    /**
     * Per-column index into Board.tileMaps for the second sprite drawn in the preview.
     */
    private static int[] layerB;
    /**
     * Written in the constructor and in accept, and read only in the comparisons inside accept.
     */
    private int pendingHeading;
    private Widget leftSprite;
    private Widget rightSprite;
    /**
     * Static text field, so its contents persist for as long as the class is loaded.
     */
    private static EditField playerSprite;
    /**
     * mapLayout[column][row] picks the tile map of the sprite drawn last, and also the value sent
     * with code 8000.
     */
    private static int[][] mapLayout;

    /**
     * Picks one of two board layouts by comparing the screen width with numbers[1], then centres
     * the board horizontally by dividing the spare width by numbers[3].
     */
    public PlayScreen() {
        pendingHeading = numbers[0];
        if (GameScreen.screenWidth == numbers[1]) {
            Board.layout(numbers[1], numbers[2]);
            Board.originX = (GameScreen.screenWidth - numbers[1]) / numbers[3];
            Board.originY = numbers[0];
        } else {
            Board.layout(numbers[4], numbers[5]);
            Board.originX = (GameScreen.screenWidth - numbers[4]) / numbers[3];
            Board.originY = (GameScreen.screenHeight - numbers[6]) / numbers[3];
        }
        column = numbers[7];
        playerSprite = new EditField();
        playerSprite.title = StringTable.titleText;
        playerSprite.width = numbers[8];
        playerSprite.x = Board.originX + numbers[9];
        // Centres the field on the board, replacing the x set just above.
        playerSprite.x = Board.originX + Board.width / numbers[3] - playerSprite.width / numbers[3];
        playerSprite.y = Board.originY + numbers[10];
        if (GameScreen.screenWidth == numbers[1]) {
            playerSprite.width = numbers[11];
        }
        playerSprite.height = numbers[12];
        // The field starts focused exactly when numbers[7] is nonzero.
        playerSprite.focused = numbers[7] != 0;
        playerSprite.setInputMode(numbers[0]);
        column = numbers[7];
        row = numbers[0];
        cancelButton = new Widget(StringTable.cancelLabel, this, numbers[13], null);
        prevButton = new Widget(StringTable.prevLabel, this, numbers[14], null);
        // The two label widgets are centred with MenuScreen5.offsetX and stacked, the right one
        // placed numbers[16] further down than numbers[17] would put it.
        leftSprite = new Widget("", this, numbers[15], null,
                Board.originX + Board.width / numbers[3] - MenuScreen5.offsetX / numbers[3],
                Board.originY + numbers[16] + numbers[17]);
        rightSprite = new Widget("", this, numbers[18], null,
                Board.originX + Board.width / numbers[3] - MenuScreen5.offsetX / numbers[3],
                Board.originY + numbers[16] + numbers[16]);
        // nextButton follows the edit field's input icon until column selection clears it.
        nextButton = playerSprite.inputIcon;
    }

    @Override
    public final void show() {
        // Advances the scroll offset on each call and wraps it back to numbers[8] once it passes a
        // width-derived limit.
        Board.scrollOffset += numbers[7];
        if (Board.scrollOffset > GameScreen.screenWidth * numbers[20] + numbers[8]) {
            Board.scrollOffset = numbers[8];
        }
        // On wide pointer screens the three buttons are lined up on one bottom row, placed
        // relative to the screen centre.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= numbers[21]) {
            if (prevButton != null) {
                prevButton.posX = GameScreen.screenWidth / numbers[3] - numbers[22];
                prevButton.posY = GameScreen.screenHeight - numbers[12];
            }
            if (cancelButton != null) {
                cancelButton.posX = GameScreen.screenWidth / numbers[3] - numbers[23];
                cancelButton.posY = GameScreen.screenHeight - numbers[12];
            }
            if (nextButton != null) {
                nextButton.posX = GameScreen.screenWidth / numbers[3] + numbers[24];
                nextButton.posY = GameScreen.screenHeight - numbers[12];
            }
        }
        if (rightSprite != null) {
            rightSprite.onTap();
        }
        if (leftSprite != null) {
            leftSprite.onTap();
        }
    }

    @Override
    public final void handleInput() {
        // Two held keys move heading backward and forward, wrapping at both ends of menuItems.
        if (GameScreen.keyHeld[numbers[3]]) {
            heading -= numbers[7];
            if (heading < 0) {
                heading = StringTable.menuItems.length - numbers[7];
            }
        }
        if (GameScreen.keyHeld[numbers[25]]) {
            heading += numbers[7];
            if (heading >= StringTable.menuItems.length) {
                heading = numbers[0];
            }
        }
        // While the edit field has focus it receives updates and nextButton is restored to its
        // icon.
        if (heading == 0) {
            nextButton = playerSprite.inputIcon;
            playerSprite.update();
        }
        if (heading == numbers[7]) {
            // Column wraps within leftLabels in both directions.
            if (GameScreen.keyHeld[numbers[19]]) {
                column -= numbers[7];
                if (column < 0) {
                    column = StringTable.leftLabels.length - numbers[7];
                }
            }
            if (GameScreen.keyHeld[numbers[26]]) {
                column += numbers[7];
                if (column > StringTable.leftLabels.length - numbers[7]) {
                    column = numbers[0];
                }
            }
            nextButton = null;
        }
        // The row bound comes from labelGrid[numbers[0]] for every column, so render's
        // labelGrid[column][row] and mapLayout[column][row] need rows at least that long.
        if (heading == numbers[3]) {
            if (GameScreen.keyHeld[numbers[19]]) {
                row -= numbers[7];
                if (row < 0) {
                    row = StringTable.labelGrid[numbers[0]].length - numbers[7];
                }
            }
            if (GameScreen.keyHeld[numbers[26]]) {
                row += numbers[7];
                if (row > StringTable.labelGrid[numbers[0]].length - numbers[7]) {
                    row = numbers[0];
                }
            }
        }
        // A touch inside the strip near the top of the board moves focus back to the edit field.
        if (GameScreen.pointerHeld && GameScreen.isTouchInside(Board.originX + numbers[27],
                Board.originY + numbers[28], Board.width - numbers[27], MenuScreen5.textWidth)) {
            heading = numbers[0];
        }
        // Panels and blocks are cleared only after the superclass has handled its input.
        super.handleInput();
        GameScreen.clearPanels();
        GameScreen.clearBlocks();
    }

    @Override
    public final void render(ScaledGraphics g) {
        // Any exception ends this frame's drawing at that point and is not reported.
        try {
            GameScreen.paintBackground(g);
            FrameRenderer.drawFrame(Board.originX, Board.originY, Board.width, Board.height, g);
            int lineH;
            if (GameScreen.screenWidth == numbers[1]) {
                lineH = numbers[30];
            } else {
                lineH = numbers[29];
            }
            // The mapLayout sprite is drawn last and so appears on top of the two per-column layer
            // sprites.
            int i = mapLayout[column][row];
            int k = layerA[column];
            int j = layerB[column];
            TileMap2 tm1 = Board.tileMaps[i];
            TileMap2 tm2 = Board.tileMaps[k];
            TileMap2 tm3 = Board.tileMaps[j];
            int drawX = GameScreen.screenWidth / numbers[3];
            int baseY = Board.originY + numbers[31];
            // For each sprite, frameTable[numbers[0]][n] gives the tile index at [numbers[0]], an
            // x shift at [numbers[7]] and a y lift at [numbers[3]], and the tile's own offsets are
            // added to each.
            SpriteCache.drawFrame(g, tm2.tile[Unit.frameTable[numbers[0]][numbers[7]][numbers[0]]].id,
                    drawX + Unit.frameTable[numbers[0]][numbers[7]][numbers[7]]
                            + tm2.tile[Unit.frameTable[numbers[0]][numbers[7]][numbers[0]]].offsetX,
                    baseY - Unit.frameTable[numbers[0]][numbers[7]][numbers[3]]
                            + tm2.tile[Unit.frameTable[numbers[0]][numbers[7]][numbers[0]]].offsetY,
                    numbers[0], numbers[0]);
            SpriteCache.drawFrame(g, tm3.tile[Unit.frameTable[numbers[0]][numbers[3]][numbers[0]]].id,
                    drawX + Unit.frameTable[numbers[0]][numbers[3]][numbers[7]]
                            + tm3.tile[Unit.frameTable[numbers[0]][numbers[3]][numbers[0]]].offsetX,
                    baseY - Unit.frameTable[numbers[0]][numbers[3]][numbers[3]]
                            + tm3.tile[Unit.frameTable[numbers[0]][numbers[3]][numbers[0]]].offsetY,
                    numbers[0], numbers[0]);
            SpriteCache.drawFrame(g, tm1.tile[Unit.frameTable[numbers[0]][numbers[0]][numbers[0]]].id,
                    drawX + Unit.frameTable[numbers[0]][numbers[0]][numbers[7]]
                            + tm1.tile[Unit.frameTable[numbers[0]][numbers[0]][numbers[0]]].offsetX,
                    baseY - Unit.frameTable[numbers[0]][numbers[0]][numbers[3]]
                            + tm1.tile[Unit.frameTable[numbers[0]][numbers[0]][numbers[0]]].offsetY,
                    numbers[0], numbers[0]);
            if (!GameScreen.hasPointerEvents) {
                for (int item = numbers[0]; item < StringTable.menuItems.length; item++) {
                    if (heading == item) {
                        // Items after the first get an extra vertical offset; the arrow x toggles
                        // by numbers[7] pixels depending on frameCounter modulo numbers[35].
                        int itemOffset = item > 0 ? numbers[32] : numbers[0];
                        // Selection arrows on both sides, nudged by one pixel to blink
                        SpriteCache.drawFrame(g, numbers[33],
                                Board.originX + numbers[34]
                                        + (GameScreen.frameCounter % numbers[35] > numbers[20] ? numbers[7] : numbers[0]),
                                Board.originY + numbers[36] + item * lineH + itemOffset, numbers[3],
                                CodeTables.zeroValue);
                        SpriteCache.drawFrame(g, numbers[33],
                                Board.originX + Board.width - numbers[37]
                                        - (GameScreen.frameCounter % numbers[35] > numbers[20] ? numbers[7] : numbers[0]),
                                Board.originY + numbers[36] + item * lineH + itemOffset, numbers[0],
                                CodeTables.zeroValue);
                    }
                }
            }

            // Pointer screens let the widgets draw their own text; otherwise boxes are drawn, the
            // one matching heading is filled with the highlight colour, and the text is drawn with
            // hintFont.
            if (GameScreen.hasPointerEvents) {
                leftSprite.text = StringTable.leftLabels[column];
                leftSprite.draw(g);
                rightSprite.text = StringTable.labelGrid[column][row];
                rightSprite.draw(g);
            } else {
                FrameRenderer.drawBorderedBox(leftSprite.posX, leftSprite.posY, leftSprite.boundsW,
                        leftSprite.boundsH, g);
                if (heading == numbers[7]) {
                    g.setColor(FrameRenderer.highlightColor);
                    g.fillRect(leftSprite.posX, leftSprite.posY, leftSprite.boundsW, leftSprite.boundsH);
                    FrameRenderer.drawBorderedBox(leftSprite.posX, leftSprite.posY, leftSprite.boundsW,
                            leftSprite.boundsH, g);
                }

                FrameRenderer.drawBorderedBox(rightSprite.posX, rightSprite.posY, rightSprite.boundsW,
                        rightSprite.boundsH, g);
                if (heading == numbers[3]) {
                    g.setColor(FrameRenderer.highlightColor);
                    g.fillRect(rightSprite.posX, rightSprite.posY, rightSprite.boundsW, rightSprite.boundsH);
                    FrameRenderer.drawBorderedBox(rightSprite.posX, rightSprite.posY, rightSprite.boundsW,
                            rightSprite.boundsH, g);
                }

                BitmapFont.hintFont.drawText(g, StringTable.leftLabels[column],
                        Board.originX + numbers[38], Board.originY + numbers[39] + lineH,
                        numbers[3]);
                BitmapFont.hintFont.drawText(g, StringTable.labelGrid[column][row],
                        Board.originX + numbers[38],
                        Board.originY + numbers[39] + (lineH << numbers[7]), numbers[3]);
            }

            // Position and caption are set again on each frame before the field paints.
            playerSprite.x = Board.originX + Board.width / numbers[3] - playerSprite.width / numbers[3];
            playerSprite.y = Board.originY + numbers[10];
            playerSprite.caption = StringTable.titleText;
            playerSprite.paint(g);
            super.render(g);
            // Resets the colour to numbers[0] so later drawing does not inherit the highlight.
            g.setColor(numbers[0]);
        } catch (Exception e) {
        }

    }

    /**
     * Constant table read throughout the class; it is built once in the static initializer.
     */
    private static int[] numbers;

    private static String numberSource;

    private static int guard;

    /**
     * Produces the string that initNumbers packs into the constant table.
     */
    private static void initNumberSource() {
        byte[] payload = new byte[]{};
        String decoded = decodeString(payload);

        numberSource = decoded;
    }

    // Packs every four chars of the source string into one int of the constant table.
    private static void initNumbers() {
        String s = numberSource;
        // Characters past the last full group of four are ignored, and chars wider than one byte
        // overlap their neighbours through the OR. For example "ABCD" packs to 0x41424344.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            int val = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
            numbers[i] = val;
        }
    }

    // Decodes the payload; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        // Needs at least two bytes of input.
        int len = data.length - 2;

        byte[] result = new byte[len];

        byte[] key = {};

        // Each byte is XORed with (i*13)&0xFF, XORed with key[(i*7+3)&15], reduced by key[i&15]
        // and cut to eight bits. For i=1 that uses 13 and key positions 10 and 1.
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = a ^ b;

            int idx = (i * 7 + 3) & 15;
            int d = key[idx] & 0xFF;
            int e = c ^ d;

            int f = key[i & 15] & 0xFF;
            int g = e - f;

            int h = g & 0xFF;

            result[i] = (byte) h;
        }
        // Rolling hash over the decoded bytes, kept to 16 bits. Bytes 1 and 2 give 1, then 1*31+2
        // = 33, which must equal the big-endian trailing pair.
        int hash = 0;
        int i = 0;
        while (i < len) {
            int b = result[i] & 0xFF;
            hash = (hash * 31 + b) & 0xFFFF;
            i++;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);

        if (hash != expected) {
            return "";
        }
        try {
            // A decoding failure also yields "".
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void activate() {

        // Seeds column and row from frameCounter modulo the mapLayout dimensions, numbers[3]
        // columns of numbers[19] entries, so both start in range.
        column = GameScreen.frameCounter % numbers[3];
        row = GameScreen.frameCounter % numbers[19];
        super.activate();
    }

    @Override
    public final void accept(int code, Object ctx) {

        // Codes are handled as follows: 8000 sends the choice, 8001 navigates away, 8002 steps the
        // column back and 8003 steps the row forward.
        switch (code) {
            case 8000:
                PacketSender.getInstance().sendStringTwoBytes(playerSprite.getText(), column, mapLayout[column][row]);
                break;
            case 8001:
                // If MenuScreen3 has entries the pause handler is activated, otherwise MenuScreen3
                // itself.
                if (MenuScreen3.getInstance().anyEntries) {
                    GameScreen.pauseHandler.activate();
                } else {
                    MenuScreen3.getInstance().activate();
                }
                break;
            case 8002:
                pendingHeading = numbers[7];
                // heading is assigned inside the test. Both sides equal numbers[7], so the check
                // always passes and the column decrement with wrap always runs.
                if (pendingHeading == (heading = numbers[7]) && (column -= numbers[7]) < 0) {
                    column = StringTable.leftLabels.length - numbers[7];
                }
                break;
            case 8003:
                pendingHeading = numbers[3];
                // Same pattern as above: heading becomes numbers[3], then row steps forward and
                // wraps to numbers[0].
                if (pendingHeading == (heading = numbers[3])
                        && (row += numbers[7]) > StringTable.labelGrid[numbers[0]].length - numbers[7]) {
                    row = numbers[0];
                }
        }

    }

    @Override
    public final void handleKey(int keyCode) {

        // Every key goes to the edit field, whatever heading is.
        playerSprite.handleKey(keyCode);
    }

    public static PlayScreen getInstance() {

        if (instance == null) {
            instance = new PlayScreen();
        }

        return instance;
    }

    static {
        // Order matters: the source string, then the numbers table, then the layouts, because
        // every index below reads numbers.
        initNumberSource();
        initNumbers();
        // Two column layouts, each an array of numbers[19] map indexes filled at four positions.
        mapLayout = new int[numbers[3]][];
        int[] firstLayout = new int[numbers[19]];
        firstLayout[numbers[0]] = numbers[40];
        firstLayout[numbers[7]] = numbers[12];
        firstLayout[numbers[3]] = numbers[41];
        firstLayout[numbers[20]] = numbers[42];
        mapLayout[numbers[0]] = firstLayout;
        int[] secondLayout = new int[numbers[19]];
        secondLayout[numbers[0]] = numbers[3];
        secondLayout[numbers[7]] = numbers[43];
        secondLayout[numbers[3]] = numbers[44];
        secondLayout[numbers[20]] = numbers[45];
        mapLayout[numbers[7]] = secondLayout;
        // One entry per column, matching the number of mapLayout columns.
        layerA = new int[numbers[3]];
        layerA[numbers[0]] = numbers[46];
        layerA[numbers[7]] = numbers[0];
        layerB = new int[numbers[3]];
        layerB[numbers[0]] = numbers[34];
        layerB[numbers[7]] = numbers[7];
    }
}
