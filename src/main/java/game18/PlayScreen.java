/*
 * Runs a character-setup screen with a centred text field, two cycling selector rows and a
 * three-layer sprite preview, all positioned from the shared constants45 table. Focus lives in the
 * static direction; handleInput moves it and steps column or frame, and render reads the same
 * statics to pick row labels, option labels and the preview layers. The preview layers come from
 * frameTable, secondaryIndex and tertiaryIndex, looked up by column and frame. onEvent sends the
 * typed text with the chosen column and frame-table entry. The static initializer must decode the
 * constants before any constructor or table access uses them.
 */
package game18;

/**
 * Single screen reached through getInstance; it receives its own widget callbacks through onEvent.
 */
public final class PlayScreen extends MenuScreen3 implements Callback {

    /**
     * Shared text field; its menu doubles as nextButton while focus is on the text row.
     */
    private static TextInputField player;
    private static PlayScreen    instance;
    /**
     * Written only in onEvent, where it is compared with direction straight after both are set.
     */
    private        int           mode        = constants45[0];
    /**
     * Focused row: 0 is the text field, and the values constants45[7] and constants45[3] select
     * the row selector and option selector; wraps within StringTable.items.length.
     */
    private static int           direction;
    private static int           guard       = 0;
    /**
     * Indexed [column][frame] to give the World.frames index of the front preview layer.
     */
    private static int[][]       frameTable;
    /**
     * Per-column World.frames index for the layer drawn first, behind the others.
     */
    private static int[]         secondaryIndex;
    /**
     * Per-column World.frames index for the middle preview layer.
     */
    private static int[]         tertiaryIndex;
    /**
     * Option position within the current row; also the second index into frameTable.
     */
    private static       int     frame;
    /**
     * Row position; indexes rowLabels, optionLabels and all three frame tables.
     */
    private static       int     column;
    private        ActionItem    upperPanel;
    private        ActionItem    lowerPanel;
    /**
     * Every layout offset, key index and table value in this class is read from here, so it must
     * be filled before any instance is built.
     */
    private static int[]         constants45;
    private static String constantsData;


    public PlayScreen() {
        // Picks between two world sizes by exact screen width; the narrower branch pins originY
        // rather than centring vertically.
        if (MainGameCanvas.screenWidth == constants45[1]) {
            World.setBounds(constants45[1], constants45[2]);
            // Offsets the world by the spare width divided by constants45[3], so the world sits
            // inside the screen.
            World.originX = (MainGameCanvas.screenWidth - constants45[1]) / constants45[3];
            World.originY = constants45[0];
        } else {
            World.setBounds(constants45[4], constants45[5]);
            World.originX = (MainGameCanvas.screenWidth - constants45[4]) / constants45[3];
            World.originY = (MainGameCanvas.screenHeight - constants45[6]) / constants45[3];
        }

        column = constants45[7];

        player = new TextInputField();
        player.label = StringTable.title;
        player.width = constants45[8];
        player.left = World.originX + constants45[9];
        // Sets left so the field's midpoint, using the same divisor, lines up with the world's
        // midpoint; this replaces the value from the line above.
        player.left = World.originX + (World.width / constants45[3]) - (player.width / constants45[3]);
        player.top = World.originY + constants45[10];

        if (MainGameCanvas.screenWidth == constants45[1]) {
            // Width changes after left was computed, so render recomputes left every frame to keep
            // the field placed with the new width.
            player.width = constants45[11];
        }

        player.boxHeight = constants45[12];
        // The field starts active only if constants45[7] is nonzero.
        player.active = (constants45[7] != 0);
        player.setInputMode(constants45[0]);

        column = constants45[7];
        frame = constants45[0];

        // Both buttons report to onEvent with the ids held in constants45[13] and constants45[14].
        backButton = new ActionItem(StringTable.attackLabel, this, constants45[13], null);
        prevButton = new ActionItem(StringTable.backLabel, this, constants45[14], null);

        // Upper and lower panels share one x, centred by half of MenuScreen3.offsetX, and differ
        // only in their y step below originY.
        upperPanel = new ActionItem(
                "",
                this,
                constants45[15],
                null,
                World.originX + (World.width / constants45[3]) - (MenuScreen3.offsetX / constants45[3]),
                World.originY + constants45[16] + constants45[17]
        );

        lowerPanel = new ActionItem(
                "",
                this,
                constants45[18],
                null,
                World.originX + (World.width / constants45[3]) - (MenuScreen3.offsetX / constants45[3]),
                World.originY + constants45[16] + constants45[16]
        );

        // Pointing nextButton at the field's menu lets the base menu draw and route it like its
        // own buttons.
        nextButton = player.menu;
    }

    @Override
    public final void onHide() {

        // Advances the shared scroll each call and wraps it back to constants45[8] once it passes
        // screenWidth * constants45[20] + constants45[8].
        World.scrollX += constants45[7];

        if (World.scrollX > MainGameCanvas.screenWidth * constants45[20] + constants45[8]) {
            World.scrollX = constants45[8];
        }

        // Buttons are moved into a bottom row around the screen centre only on pointer devices
        // with wide enough screens; otherwise they keep their earlier positions.
        if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constants45[21]) {
            if (prevButton != null) {
                prevButton.posX = MainGameCanvas.screenWidth / constants45[3] - constants45[22];
                prevButton.posY = MainGameCanvas.screenHeight - constants45[12];
            }
            if (backButton != null) {
                backButton.posX = MainGameCanvas.screenWidth / constants45[3] - constants45[23];
                backButton.posY = MainGameCanvas.screenHeight - constants45[12];
            }
            if (nextButton != null) {
                nextButton.posX = MainGameCanvas.screenWidth / constants45[3] + constants45[24];
                nextButton.posY = MainGameCanvas.screenHeight - constants45[12];
            }
        }
        if (lowerPanel != null) lowerPanel.activate();
        if (upperPanel != null) upperPanel.activate();
    }

    @Override
    public final void handleInput() {
        // screenVisited entries act as per-frame key flags here; one flag steps focus up, another
        // steps it down. From 0, stepping up wraps to the last row, items.length - constants45[7].
        if (MainGameCanvas.screenVisited[constants45[3]]) {
            direction -= constants45[7];
            if (direction < 0) direction = StringTable.items.length - constants45[7];
        }

        if (MainGameCanvas.screenVisited[constants45[25]]) {
            direction += constants45[7];
            if (direction >= StringTable.items.length) direction = constants45[0];
        }

        // Only the text row lets the field tick and keeps nextButton bound to its menu; the row
        // selector clears it.
        if (direction == 0) {
            nextButton = player.menu;
            player.tick();
        }

        if (direction == constants45[7]) {
            // column wraps in both directions, so stepping back from 0 lands on the last rowLabels
            // entry.
            if (MainGameCanvas.screenVisited[constants45[19]]) {
                column -= constants45[7];
                if (column < 0) column = StringTable.rowLabels.length - constants45[7];
            }
            if (MainGameCanvas.screenVisited[constants45[26]]) {
                column += constants45[7];
                if (column > StringTable.rowLabels.length - constants45[7]) column = constants45[0];
            }
            nextButton = null;
        }

        if (direction == constants45[3]) {
            if (MainGameCanvas.screenVisited[constants45[19]]) {
                frame -= constants45[7];
                // The wrap bound uses the length of optionLabels at row constants45[0], while
                // render reads optionLabels[column][frame], so every row needs at least that many
                // options.
                if (frame < 0) frame = StringTable.optionLabels[constants45[0]].length - constants45[7];
            }
            if (MainGameCanvas.screenVisited[constants45[26]]) {
                frame += constants45[7];
                if (frame > StringTable.optionLabels[constants45[0]].length - constants45[7]) frame = constants45[0];
            }
        }

        // A touch inside the strip below the selectors sends focus back to the text field.
        if (MainGameCanvas.isInteracting && MainGameCanvas.isInsideRect(
                World.originX + constants45[27], World.originY + constants45[28], World.width - constants45[27], MenuScreen3.startX)) {
            direction = constants45[0];
        }

        // Clearing the key and touch flags after the base class has handled input keeps one press
        // from acting over several frames.
        super.handleInput();
        MainGameCanvas.clearDrawFlags();
        MainGameCanvas.resetTouchFlags();
    }

    @Override
    public final void render(ScaledGraphics graphics) {
        // Any exception ends drawing for this frame without reporting.
        try {
            MainGameCanvas.drawBackground(graphics);
            WidgetRenderer.drawFramedBox(World.originX, World.originY, World.width, World.height, graphics);

            int spacing = constants45[29];
            if (MainGameCanvas.screenWidth == constants45[1]) spacing = constants45[30];

            // The front layer depends on both column and frame; the other two layers depend on
            // column alone.
            int index1 = frameTable[column][frame];
            int index2 = secondaryIndex[column];
            int index3 = tertiaryIndex[column];

            CellGrid grid1 = World.frames[index1];
            CellGrid grid2 = World.frames[index2];
            CellGrid grid3 = World.frames[index3];

            int centerX = MainGameCanvas.screenWidth / constants45[3];
            int baseY = World.originY + constants45[31];

            // Layers are drawn back to front: grid2, then grid3, then grid1, so grid1 covers the
            // rest; each x is centreX plus a Player.frameTable offset plus the cell's own offset,
            // and each y is baseY minus a table value plus the cell offset.
            SpriteCache2.drawFrameSimple(graphics,
                    grid2.cells[Player.frameTable[constants45[0]][constants45[7]][constants45[0]]].frameIndex,
                    centerX + Player.frameTable[constants45[0]][constants45[7]][constants45[7]] +
                            grid2.cells[Player.frameTable[constants45[0]][constants45[7]][constants45[0]]].offsetX,
                    baseY - Player.frameTable[constants45[0]][constants45[7]][constants45[3]] +
                            grid2.cells[Player.frameTable[constants45[0]][constants45[7]][constants45[0]]].offsetY,
                    constants45[0], constants45[0]);

            SpriteCache2.drawFrameSimple(graphics,
                    grid3.cells[Player.frameTable[constants45[0]][constants45[3]][constants45[0]]].frameIndex,
                    centerX + Player.frameTable[constants45[0]][constants45[3]][constants45[7]] +
                            grid3.cells[Player.frameTable[constants45[0]][constants45[3]][constants45[0]]].offsetX,
                    baseY - Player.frameTable[constants45[0]][constants45[3]][constants45[3]] +
                            grid3.cells[Player.frameTable[constants45[0]][constants45[3]][constants45[0]]].offsetY,
                    constants45[0], constants45[0]);

            SpriteCache2.drawFrameSimple(graphics,
                    grid1.cells[Player.frameTable[constants45[0]][constants45[0]][constants45[0]]].frameIndex,
                    centerX + Player.frameTable[constants45[0]][constants45[0]][constants45[7]] +
                            grid1.cells[Player.frameTable[constants45[0]][constants45[0]][constants45[0]]].offsetX,
                    baseY - Player.frameTable[constants45[0]][constants45[0]][constants45[3]] +
                            grid1.cells[Player.frameTable[constants45[0]][constants45[0]][constants45[0]]].offsetY,
                    constants45[0], constants45[0]);

            // Without a pointer, two arrow sprites flank the focused row; rows after the first get
            // an extra rowOffset.
            if (!MainGameCanvas.hasPointer) {
                for (int row = constants45[0]; row < StringTable.items.length; row++) {
                    if (direction == row) {
                        int rowOffset = (row > 0) ? constants45[32] : constants45[0];

                        SpriteCache2.drawFrameSimple(graphics,
                                constants45[33],
                                World.originX + constants45[34] +
                                        ((MainGameCanvas.frameCounter % constants45[35]) > constants45[20] ?
                                                constants45[7] : constants45[0]),
                                World.originY + constants45[36] + row * spacing + rowOffset,
                                constants45[3], DecodeTables.zeroState);

                        SpriteCache2.drawFrameSimple(graphics,
                                constants45[33],
                                World.originX + World.width - constants45[37] -
                                        ((MainGameCanvas.frameCounter % constants45[35]) > constants45[20] ?
                                                constants45[7] : constants45[0]),
                                World.originY + constants45[36] + row * spacing + rowOffset,
                                constants45[0], DecodeTables.zeroState);
                    }
                }
            }

            // Pointer devices show the labels as tappable panels; key devices get bordered boxes
            // with the focused one filled, then the labels drawn over them.
            if (MainGameCanvas.hasPointer) {
                upperPanel.text = StringTable.rowLabels[column];
                upperPanel.draw(graphics);
                lowerPanel.text = StringTable.optionLabels[column][frame];
                lowerPanel.draw(graphics);
            } else {
                WidgetRenderer.drawPanelBorder(upperPanel.posX, upperPanel.posY,
                        upperPanel.width, upperPanel.height, graphics);

                if (direction == constants45[7]) {
                    graphics.setColor(WidgetRenderer.selectionColor);
                    graphics.fillRect(upperPanel.posX, upperPanel.posY,
                            upperPanel.width, upperPanel.height);
                    WidgetRenderer.drawPanelBorder(upperPanel.posX, upperPanel.posY,
                            upperPanel.width, upperPanel.height, graphics);
                }

                WidgetRenderer.drawPanelBorder(lowerPanel.posX, lowerPanel.posY,
                        lowerPanel.width, lowerPanel.height, graphics);

                if (direction == constants45[3]) {
                    graphics.setColor(WidgetRenderer.selectionColor);
                    graphics.fillRect(lowerPanel.posX, lowerPanel.posY,
                            lowerPanel.width, lowerPanel.height);
                    WidgetRenderer.drawPanelBorder(lowerPanel.posX, lowerPanel.posY,
                            lowerPanel.width, lowerPanel.height, graphics);
                }

                BitmapFont.titleFont.drawString(graphics,
                        StringTable.rowLabels[column],
                        World.originX + constants45[38],
                        World.originY + constants45[39] + spacing,
                        constants45[3]);

                BitmapFont.titleFont.drawString(graphics,
                        StringTable.optionLabels[column][frame],
                        World.originX + constants45[38],
                        World.originY + constants45[39] + (spacing << constants45[7]),
                        constants45[3]);
            }

            // Recomputed each frame because the width can change after the constructor first
            // placed the field.
            player.left = World.originX + (World.width / constants45[3]) - (player.width / constants45[3]);
            player.top  = World.originY + constants45[10];
            player.defaultText = StringTable.title;
            player.paintField(graphics);

            super.render(graphics);
            // Restores the colour constants45[0] so later drawing does not inherit the selection
            // colour.
            graphics.setColor(constants45[0]);

        } catch (Exception ex) {
        }
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum.
    private static String decodeString(byte[] data) {
        // The last two bytes carry the checksum, so only the first n bytes are payload.
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};

        // Each byte is XORed with (i * 13) & 0xFF and a key byte chosen by (i * 7 + 3) & 0xF, then
        // has a second key byte at i & 0xF subtracted, masked to 8 bits.
        for (int i = 0; i < n; i++)
            result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);

        int checksum = 0;

        // Rolling hash kept to 16 bits; for payload bytes 65 and 66 it gives 65 * 31 + 66 = 2081.
        for (int i = 0; i < n; i++)
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;

        // The stored checksum is read big-endian from the two trailing bytes; a mismatch returns
        // an empty string.
        if (checksum != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) return "";

        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final void activate() {
        // Seeds the selection from the frame counter; taking it modulo the frameTable dimensions
        // keeps both indices inside the table.
        column = MainGameCanvas.frameCounter % constants45[3];
        frame = MainGameCanvas.frameCounter % constants45[19];
        super.activate();
    }

    @Override
    public final void onEvent(int id, Object data) {
        switch (id) {
            case 8000:
                // Sends the frame-table entry for the current selection rather than the raw frame
                // position.
                NetworkSender.getInstance().sendTextPair(player.getText(), column, frameTable[column][frame]);
                return;

            case 8001:
                // Goes to the hud if levels are already loaded, otherwise opens level selection.
                if (LevelSelect.getInstance().hasLevels) {
                    MainGameCanvas.hud.activate();
                    return;
                }
                LevelSelect.getInstance().activate();
                return;

            case 8002:
                // Moves focus to the row selector and steps column back one, wrapping to the last
                // row.
                mode = constants45[7];
                direction = constants45[7];
                if (mode == direction) {
                    column -= constants45[7];
                    if (column < 0) column = StringTable.rowLabels.length - constants45[7];
                    return;
                }
                break;

            case 8003:
                // Moves focus to the option selector and steps frame forward, wrapping to 0 past
                // the last option.
                mode = constants45[3];
                direction = constants45[3];
                if (mode == direction) {
                    frame += constants45[7];
                    if (frame > StringTable.optionLabels[constants45[0]].length - constants45[7]) frame = constants45[0];
                }
                break;
        }
    }

    @Override
    public final void onKey(int keyCode) {
        // All key codes go to the text field, whatever row has focus.
        player.handleKey(keyCode);
    }


    private static void initConstantsData() {
        constantsData = decodeString(new byte[]{});
    }


    static {
        // Order matters: constantsData must be decoded before initConstants unpacks it, and both
        // before the tables below read constants45.
        initConstantsData();
        initConstants();

        // constants45[3] rows of constants45[19] entries each; these are the same moduli activate
        // uses.
        frameTable = new int[constants45[3]][];

        int[] rowA = new int[constants45[19]];
        rowA[constants45[0]]  = constants45[40];
        rowA[constants45[7]]  = constants45[12];
        rowA[constants45[3]]  = constants45[41];
        rowA[constants45[20]] = constants45[42];
        frameTable[constants45[0]] = rowA;

        int[] rowB = new int[constants45[19]];
        rowB[constants45[0]]  = constants45[3];
        rowB[constants45[7]]  = constants45[43];
        rowB[constants45[3]]  = constants45[44];
        rowB[constants45[20]] = constants45[45];
        frameTable[constants45[7]] = rowB;

        secondaryIndex = new int[constants45[3]];
        secondaryIndex[constants45[0]] = constants45[46];
        secondaryIndex[constants45[7]] = constants45[0];

        tertiaryIndex = new int[constants45[3]];
        tertiaryIndex[constants45[0]] = constants45[34];
        tertiaryIndex[constants45[7]] = constants45[7];
    }

    // Packs every four characters of the decoded data into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String data = constantsData;
        // Integer division drops up to three trailing characters.
        int count = data.length() / 4;
        constants45 = new int[count];
        // Characters are combined big-endian, so 0, 0, 1, 2 gives 258; this is exact only when
        // every character is below 256.
        for (int i = 0; i < count; i++)
            constants45[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
    }

    public static PlayScreen getInstance() {
        if (guard != guard) {
        }
        // Builds the screen on first call, after the static tables exist; later calls return the
        // same object.
        if (instance == null) instance = new PlayScreen();
        return instance;
    }
}
