/*
 * Builds a singleton menu screen where the player types text into a field and picks a stage and a
 * lane, then sends that choice through PacketSender when the confirm event arrives. A static
 * initializer unpacks an integer table from a decoded string, and nearly every index, size,
 * coordinate and key slot in the class is read from that table; it also builds the stage grid,
 * type and flag arrays. handleInput moves the selected row and cycles stageIndex or laneIndex with
 * wraparound, render uses the current stage and lane to pick three SlotTables and draw them, and
 * onEvent reacts to button codes 8000 to 8003. Stage, lane and row state are static, so they
 * persist across show calls on the shared instance.
 */
package game7;

public final class GameScreen extends MenuScreen3 implements EventListener {
    private static GameScreen instance;
    /**
     * Row of stageGrid and index into stageTypes, stageFlags and StringTable.stageNames;
     * handleInput, onEvent and show keep it within the stage count by wrapping.
     */
    private static int stageIndex;
    /**
     * Column inside the current stageGrid row and index into that stage's stageLabels entry,
     * wrapped the same way as stageIndex.
     */
    private static int laneIndex;
    private static TextInputField player;
    /**
     * One row per stage; each entry is a GameState.slotTables index that render draws for the
     * chosen lane and that event 8000 sends out.
     */
    private static int[][] stageGrid;
    private static int[] stageTypes;
    private static int[] stageFlags;
    /**
     * Set by events 8002 and 8003 just before being compared with selectedRow.
     */
    private int inputMode = constantTable[0];
    private Sprite leftButton2;
    private Sprite rightButton2;
    /**
     * Focused menu row: 0 routes keys to the text field, the row equal to constantTable[7] cycles
     * the stage, and the row equal to constantTable[3] cycles the lane.
     */
    private static int selectedRow;

    private static String decodedString;
    /**
     * Filled once in the static block; instance field initializers also read it, which works
     * because static initialization finishes before any constructor runs.
     */
    private static int[] constantTable;

    static {
        // Must run first, because the loop below reads decodedString.
        initStatics();
        // Each constant is packed into four characters of the decoded string
        int count = decodedString.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Four consecutive characters form one int, the first in the top byte, so characters
            // with codes 0, 0, 1 and 44 give (1 << 8) | 44 = 300.
            constantTable[i] = (decodedString.charAt(i * 4) << 24) |
                               (decodedString.charAt(i * 4 + 1) << 16) |
                               (decodedString.charAt(i * 4 + 2) << 8) |
                               decodedString.charAt(i * 4 + 3);
        }
        // Both the grid length and each row's length come from the table; show relies on these
        // sizes by taking frameCounter modulo constantTable[3] and constantTable[19].
        int[][] grid = new int[constantTable[3]][];
        int[] firstRow = new int[constantTable[19]];
        firstRow[constantTable[0]] = constantTable[40];
        firstRow[constantTable[7]] = constantTable[12];
        firstRow[constantTable[3]] = constantTable[41];
        firstRow[constantTable[20]] = constantTable[42];
        grid[constantTable[0]] = firstRow;
        int[] secondRow = new int[constantTable[19]];
        secondRow[constantTable[0]] = constantTable[3];
        secondRow[constantTable[7]] = constantTable[43];
        secondRow[constantTable[3]] = constantTable[44];
        secondRow[constantTable[20]] = constantTable[45];
        grid[constantTable[7]] = secondRow;
        stageGrid = grid;
        // Per-stage slot table index for the map border drawn in render, one entry per grid row.
        int[] types = new int[constantTable[3]];
        types[constantTable[0]] = constantTable[46];
        types[constantTable[7]] = constantTable[0];
        stageTypes = types;
        // Per-stage slot table index for the outer border drawn in render.
        int[] flags = new int[constantTable[3]];
        flags[constantTable[0]] = constantTable[34];
        flags[constantTable[7]] = constantTable[7];
        stageFlags = flags;
    }

    private static void initStatics() {
        decodedString = decodeString64(new byte[]{});
    }

    /**
     * Chooses one of two layouts by comparing the screen width with a table value, then offsets
     * the view so the configured area sits inside the screen.
     */
    public GameScreen() {
        if (MainGameCanvas.screenWidth == constantTable[1]) {
            GameState.configure(constantTable[1], constantTable[2]);
            // Divides the leftover width by constantTable[3], the same divisor used to center
            // every element below.
            GameState.viewX = (MainGameCanvas.screenWidth - constantTable[1]) / constantTable[3];
            GameState.viewY = constantTable[0];
        } else {
            GameState.configure(constantTable[4], constantTable[5]);
            GameState.viewX = (MainGameCanvas.screenWidth - constantTable[4]) / constantTable[3];
            GameState.viewY = (MainGameCanvas.screenHeight - constantTable[6]) / constantTable[3];
        }
        GameScreen.stageIndex = constantTable[7];
        player = new TextInputField();
        player.label = StringTable.menuTitle;
        player.width = constantTable[8];
        player.x = GameState.viewX + constantTable[9];
        // Centers the field: half the view width minus half the field width, added to the view's
        // left edge.
        player.x = GameState.viewX + GameState.viewWidth / constantTable[3] - player.width / constantTable[3];
        player.y = GameState.viewY + constantTable[10];
        if (MainGameCanvas.screenWidth == constantTable[1]) {
            // The width changes after x was computed; render recomputes x from the current width
            // on every frame.
            player.width = constantTable[11];
        }
        player.height = constantTable[12];
        player.selected = constantTable[7] != 0;
        player.setInputMode(constantTable[0]);
        GameScreen.stageIndex = constantTable[7];
        laneIndex = constantTable[0];
        // Softkey sprites are tied to this listener, so pressing them delivers their event code to
        // onEvent.
        topButton = new Sprite(StringTable.topLabel, this, constantTable[13], null);
        leftButton = new Sprite(StringTable.leftLabel, this, constantTable[14], null);
        // The two option buttons share a horizontal position and sit at different heights, one at
        // viewY + c16 + c17 and the other at viewY + c16 + c16 (cN meaning constantTable[N]).
        leftButton2 = new Sprite("", this, constantTable[15], null, GameState.viewX + GameState.viewWidth / constantTable[3] - offsetX / constantTable[3], GameState.viewY + constantTable[16] + constantTable[17]);
        rightButton2 = new Sprite("", this, constantTable[18], null, GameState.viewX + GameState.viewWidth / constantTable[3] - offsetX / constantTable[3], GameState.viewY + constantTable[16] + constantTable[16]);
        // The right softkey starts as the text field's own menu sprite, the same one handleInput
        // restores when row 0 is focused.
        rightButton = player.menu;
    }

    /**
     * Creates the screen on the first call and returns that same instance afterwards.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    /**
     * Advances GameState.timer and resets it to constantTable[8] once it passes a bound that grows
     * with the screen width, so the value stays bounded.
     */
    @Override
    public final void onPause() {
        GameState.timer += constantTable[7];
        if (GameState.timer > MainGameCanvas.screenWidth * constantTable[20] + constantTable[8]) {
            GameState.timer = constantTable[8];
        }
        // On pointer devices with a wide enough screen, places the three softkeys along the bottom
        // edge around the horizontal center.
        if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constantTable[21]) {
            if (leftButton != null) {
                leftButton.posX = MainGameCanvas.screenWidth / constantTable[3] - constantTable[22];
                leftButton.posY = MainGameCanvas.screenHeight - constantTable[12];
            }
            if (topButton != null) {
                topButton.posX = MainGameCanvas.screenWidth / constantTable[3] - constantTable[23];
                topButton.posY = MainGameCanvas.screenHeight - constantTable[12];
            }
            // rightButton can be null here because handleInput clears it while the stage row has
            // focus.
            if (rightButton != null) {
                rightButton.posX = MainGameCanvas.screenWidth / constantTable[3] + constantTable[24];
                rightButton.posY = MainGameCanvas.screenHeight - constantTable[12];
            }
        }
        // Ticks the option buttons every frame so their sprite state keeps advancing.
        if (rightButton2 != null) {
            rightButton2.tick();
        }
        if (leftButton2 != null) {
            leftButton2.tick();
        }
    }

    @Override
    public final void handleInput() {
        // Moving up from row 0 wraps to the last row of StringTable.menuRows; moving down past the
        // last row wraps to 0.
        if (MainGameCanvas.keyHeld[constantTable[3]]) {
            selectedRow -= constantTable[7];
            if (selectedRow < 0) {
                selectedRow = StringTable.menuRows.length - constantTable[7];
            }
        }
        if (MainGameCanvas.keyHeld[constantTable[25]]) {
            selectedRow += constantTable[7];
            if (selectedRow >= StringTable.menuRows.length) {
                selectedRow = constantTable[0];
            }
        }
        // Only the text field row hands the right softkey back to the field and lets the field
        // process input.
        if (GameScreen.selectedRow == 0) {
            rightButton = player.menu;
            player.update();
        }
        if (GameScreen.selectedRow == constantTable[7]) {
            if (MainGameCanvas.keyHeld[constantTable[19]]) {
                stageIndex -= constantTable[7];
                if (GameScreen.stageIndex < 0) {
                    GameScreen.stageIndex = StringTable.stageNames.length - constantTable[7];
                }
            }
            if (MainGameCanvas.keyHeld[constantTable[26]]) {
                stageIndex += constantTable[7];
                // Wraps to constantTable[0] after the last stage name, the mirror of the wrap to
                // the last name when stepping below 0.
                if (GameScreen.stageIndex > StringTable.stageNames.length - constantTable[7]) {
                    GameScreen.stageIndex = constantTable[0];
                }
            }
            rightButton = null;
        }
        if (GameScreen.selectedRow == constantTable[3]) {
            if (MainGameCanvas.keyHeld[constantTable[19]]) {
                laneIndex -= constantTable[7];
                if (GameScreen.laneIndex < 0) {
                    // The lane count comes from stageLabels[constantTable[0]], the same row
                    // whichever stage is selected.
                    GameScreen.laneIndex = StringTable.stageLabels[constantTable[0]].length - constantTable[7];
                }
            }
            if (MainGameCanvas.keyHeld[constantTable[26]]) {
                laneIndex += constantTable[7];
                if (GameScreen.laneIndex > StringTable.stageLabels[constantTable[0]].length - constantTable[7]) {
                    GameScreen.laneIndex = constantTable[0];
                }
            }
        }
        // A pointer release inside the view area, measured from an inset left and top edge,
        // returns focus to the text field row.
        if (MainGameCanvas.pointerReleased && MainGameCanvas.isPointerInRectBounds(GameState.viewX + constantTable[27], GameState.viewY + constantTable[28], GameState.viewWidth - constantTable[27], GameState.viewHeight)) {
            selectedRow = constantTable[0];
        }
        // The superclass sees this frame's key flags before they are cleared, and clearing them
        // stops the next call from repeating the same step unless the canvas sets them again.
        super.handleInput();
        MainGameCanvas.clearKeyReleased();
        MainGameCanvas.clearKeyHeld();
    }

    /**
     * Any exception thrown while drawing ends the frame early without drawing the rest.
     */
    @Override
    public final void render(ScaledGraphics g) {
        try {
            MainGameCanvas.drawBackground(g);
            FrameRenderer.drawFrame(GameState.viewX, GameState.viewY, GameState.viewWidth, GameState.viewHeight, g);
            // The row spacing uses a different table value on the layout chosen for that screen
            // width.
            int lineHeight = constantTable[29];
            if (MainGameCanvas.screenWidth == constantTable[1]) {
                lineHeight = constantTable[30];
            }
            // The three slot tables are chosen by the current stage and lane, so changing either
            // index changes what is drawn.
            int gridIndex = GameScreen.stageGrid[GameScreen.stageIndex][GameScreen.laneIndex];
            int mapIndex = GameScreen.stageTypes[GameScreen.stageIndex];
            int borderIndex = GameScreen.stageFlags[GameScreen.stageIndex];
            SlotTable mapTable = GameState.slotTables[gridIndex];
            SlotTable mapBorderTable = GameState.slotTables[mapIndex];
            SlotTable bigBorder = GameState.slotTables[borderIndex];
            int centerX = MainGameCanvas.screenWidth / constantTable[3];
            int centerY = GameState.viewY + constantTable[31];
            // Each frameTable entry holds a slot index, an x offset that is added and a y offset
            // that is subtracted, plus the slot's anchor; the map border is drawn first, then the
            // outer border, then the map, so the map ends up on top.
            SpriteCache.drawSprite(g, mapBorderTable.slots[FrameLayout.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].frameIndex,
                    centerX + FrameLayout.frameTable[constantTable[0]][constantTable[7]][constantTable[7]]
                    + mapBorderTable.slots[FrameLayout.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].anchorX,
                    centerY - FrameLayout.frameTable[constantTable[0]][constantTable[7]][constantTable[3]]
                    + mapBorderTable.slots[FrameLayout.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].anchorY, constantTable[0], constantTable[0]);
            SpriteCache.drawSprite(g, bigBorder.slots[FrameLayout.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].frameIndex,
                    centerX + FrameLayout.frameTable[constantTable[0]][constantTable[3]][constantTable[7]]
                    + bigBorder.slots[FrameLayout.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].anchorX,
                    centerY - FrameLayout.frameTable[constantTable[0]][constantTable[3]][constantTable[3]]
                    + bigBorder.slots[FrameLayout.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].anchorY, constantTable[0], constantTable[0]);
            SpriteCache.drawSprite(g, mapTable.slots[FrameLayout.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].frameIndex,
                    centerX + FrameLayout.frameTable[constantTable[0]][constantTable[0]][constantTable[7]]
                    + mapTable.slots[FrameLayout.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].anchorX,
                    centerY - FrameLayout.frameTable[constantTable[0]][constantTable[0]][constantTable[3]]
                    + mapTable.slots[FrameLayout.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].anchorY, constantTable[0], constantTable[0]);
            // Keyboard-only devices get blinking arrows beside the focused row instead of touch
            // buttons.
            if (!MainGameCanvas.hasPointer) {
                for (int row = constantTable[0]; row < StringTable.menuRows.length; row++) {
                    if (GameScreen.selectedRow == row) {
                        // Rows after the first are pushed down by an extra offset on top of row *
                        // lineHeight.
                        int rowOffset = row > 0 ? constantTable[32] : constantTable[0];
                        // Selection arrows on both sides of the row, blinking with the frame counter
                        SpriteCache.drawSprite(g, constantTable[33],
                                GameState.viewX + constantTable[34]
                                + (MainGameCanvas.frameCounter % constantTable[35] > constantTable[20] ? constantTable[7] : constantTable[0]),
                                GameState.viewY + constantTable[36] + row * lineHeight + rowOffset, constantTable[3], LookupTables.zeroState);
                        // The right arrow moves left by the same blink step that moves the left
                        // arrow right, so the two arrows pulse toward each other.
                        SpriteCache.drawSprite(g, constantTable[33],
                                GameState.viewX + GameState.viewWidth - constantTable[37]
                                - (MainGameCanvas.frameCounter % constantTable[35] > constantTable[20] ? constantTable[7] : constantTable[0]),
                                GameState.viewY + constantTable[36] + row * lineHeight + rowOffset, constantTable[0], LookupTables.zeroState);
                    }
                }
            }
            // On pointer devices the option buttons show the current stage name and lane label as
            // their own text.
            if (MainGameCanvas.hasPointer) {
                leftButton2.text = StringTable.stageNames[GameScreen.stageIndex];
                leftButton2.paint(g);
                rightButton2.text = StringTable.stageLabels[GameScreen.stageIndex][GameScreen.laneIndex];
                rightButton2.paint(g);
            } else {
                FrameRenderer.drawFrame(leftButton2.posX, leftButton2.posY, leftButton2.width, leftButton2.height, g);
                if (GameScreen.selectedRow == constantTable[7]) {
                    g.setColor(FrameRenderer.focusColor);
                    // The fill covers the frame, so the frame is drawn again to keep its border
                    // visible on the focused box.
                    g.fillRect(leftButton2.posX, leftButton2.posY, leftButton2.width, leftButton2.height);
                    FrameRenderer.drawFrame(leftButton2.posX, leftButton2.posY, leftButton2.width, leftButton2.height, g);
                }
                FrameRenderer.drawFrame(rightButton2.posX, rightButton2.posY, rightButton2.width, rightButton2.height, g);
                if (GameScreen.selectedRow == constantTable[3]) {
                    g.setColor(FrameRenderer.focusColor);
                    g.fillRect(rightButton2.posX, rightButton2.posY, rightButton2.width, rightButton2.height);
                    FrameRenderer.drawFrame(rightButton2.posX, rightButton2.posY, rightButton2.width, rightButton2.height, g);
                }
                BitmapFont.fontF.drawString(g, StringTable.stageNames[GameScreen.stageIndex], GameState.viewX + constantTable[38], GameState.viewY + constantTable[39] + lineHeight, constantTable[3]);
                // The lane label goes one line below the stage name, at lineHeight shifted left by
                // constantTable[7].
                BitmapFont.fontF.drawString(g, StringTable.stageLabels[GameScreen.stageIndex][GameScreen.laneIndex], GameState.viewX + constantTable[38], GameState.viewY + constantTable[39] + (lineHeight << constantTable[7]), constantTable[3]);
            }
            // Position and label are reset on every frame, which keeps the field centered after
            // width changes.
            player.x = GameState.viewX + GameState.viewWidth / constantTable[3] - player.width / constantTable[3];
            player.y = GameState.viewY + constantTable[10];
            player.label = StringTable.menuTitle;
            player.paintWithCursor(g);
            super.render(g);
            // Resets the graphics colour before the screen returns control.
            g.setColor(constantTable[0]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Decodes the payload and returns an empty string when the trailing checksum does not match
    private static String decodeString64(byte[] data) {
        // The last two bytes are a big-endian checksum over the decoded bytes; the remaining bytes
        // are the payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            // Each output byte is ((input ^ (i*13) ^ key[(i*7+3) & 15]) - key[i & 15]) & 0xFF; for
            // i = 2 the key indices are 17 & 15 = 1 and 2.
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int calcChecksum = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // A rolling checksum kept to 16 bits: decoded bytes 1 and 2 give 1, then 1*31 + 2 =
            // 33, which matches trailing bytes 0x00 and 0x21.
            calcChecksum = (calcChecksum * 31 + (decoded[i2] & 0xFF)) & 0xFFFF;
        }
        int fileChecksum = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (calcChecksum != fileChecksum) {
            return "";
        }
        try {
            // Decodes as UTF-8, and a decoding exception also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void show() {
        // Seeds both indices from the frame counter, so the starting stage and lane depend on when
        // the screen opens; the moduli equal the grid's row count and row length, so both indices
        // stay in range.
        GameScreen.stageIndex = MainGameCanvas.frameCounter % constantTable[3];
        GameScreen.laneIndex = MainGameCanvas.frameCounter % constantTable[19];
        super.show();
    }

    @Override
    public final void onEvent(int eventCode, Object data) {
        switch (eventCode) {
            case 8000: {
                // Sends the typed text, the stage index and the slot table index stored at the
                // current stage and lane.
                PacketSender.getInstance().sendStringAndTwoBytes(player.getText(), GameScreen.stageIndex, GameScreen.stageGrid[GameScreen.stageIndex][GameScreen.laneIndex]);
                return;
            }
            case 8001: {
                // Opens the city screen when MenuScreen2 reports items and otherwise shows
                // MenuScreen2.
                if (MenuScreen2.getInstance().hasItems) {
                    MainGameCanvas.cityScreen.show();
                    return;
                }
                MenuScreen2.getInstance().show();
                return;
            }
            case 8002: {
                // Focuses the stage row and steps the stage back one, wrapping to the last stage
                // name below 0.
                this.inputMode = constantTable[7];
                GameScreen.selectedRow = constantTable[7];
                if (this.inputMode == GameScreen.selectedRow) {
                    GameScreen.stageIndex -= constantTable[7];
                    if (GameScreen.stageIndex < 0) {
                        GameScreen.stageIndex = StringTable.stageNames.length - constantTable[7];
                        return;
                    }
                }
                break;
            }
            case 8003: {
                // Focuses the lane row and steps the lane forward, wrapping to constantTable[0]
                // past the last label.
                this.inputMode = constantTable[3];
                GameScreen.selectedRow = constantTable[3];
                if (this.inputMode == GameScreen.selectedRow) {
                    GameScreen.laneIndex += constantTable[7];
                    if (GameScreen.laneIndex > StringTable.stageLabels[constantTable[0]].length - constantTable[7]) {
                        GameScreen.laneIndex = constantTable[0];
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onTick(int keyCode) {
        // Every key code received here goes to the text field, whichever row has focus.
        player.keyPressed(keyCode);
    }
}
