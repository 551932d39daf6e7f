/*
 * A singleton menu screen that lays out a centred panel with a text field, lets the player move
 * between rows and cycle a type and a variant, and previews them. Input arrives through
 * handleInput, onEvent and onTick and updates the static indices. draw reads those indices to pick
 * frame sets from World.frameSets, and event 8000 sends the entered text with the chosen type and
 * variant frame-set id. Every numeric setting comes from the constants table, which the static
 * initializer fills before any instance or method can run.
 */
package game20;

/**
 * Screen for picking a type and a variant, previewing their frames and
 * sending them together with the entered text.
 */
public final class MazeScreen extends BattleScreen implements Callback2 {

    /**
     * Index into typeNames, variantGrids, firstGrids and secondGrids. It is static, so a new
     * instance keeps the previous selection.
     */
    private static int typeIndex;
    private static int variantIndex;
    /**
     * Focused row, kept between 0 and menuRows.length - 1 by wrapping in handleInput. Row 0 sends
     * keys to the text field.
     */
    private static int selectedRow;
    /**
     * Instance initializers run after the static block, so constants is already filled here.
     */
    private int mode3 = constants[0];
    private static TextInputField flashInput;
    private MenuItem iconPlain;
    private static int sentinel;
    /**
     * One row of frame-set ids per type, indexed [typeIndex][variantIndex]. Rows are built in the
     * static block.
     */
    private static int[][] variantGrids;
    private static int[] firstGrids;
    private static int[] secondGrids;
    private MenuItem rightButton;
    /**
     * Decoded text in which every four chars pack one int of constants.
     */
    private static String encodedConstants;
    private static MazeScreen instance;

    private static int[] constants;

    /**
     * Creates the screen on the first call and returns that same object afterwards.
     */
    public static MazeScreen getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            instance = new MazeScreen();
        }
        return instance;
    }

    /**
     * Picks one of two panel layouts, depending on whether the screen width equals constants[1].
     * In both, panelX is the spare width divided by constants[3].
     */
    public MazeScreen() {
        if (MainCanvas.screenWidth == constants[1]) {
            World.setPanelSize(constants[1], constants[2]);
            World.panelX = (MainCanvas.screenWidth - constants[1]) / constants[3];
            World.panelY = constants[0];
        } else {
            World.setPanelSize(constants[4], constants[5]);
            World.panelX = (MainCanvas.screenWidth - constants[4]) / constants[3];
            World.panelY = (MainCanvas.screenHeight - constants[6]) / constants[3];
        }
        typeIndex = constants[7];
        flashInput = new TextInputField();
        flashInput.title = StringConstants.inputTitle;
        flashInput.width = constants[8];
        flashInput.x = World.panelX + constants[9];
        // Centres the field in the panel: panel left, plus panel width over constants[3], minus
        // field width over constants[3].
        flashInput.x = (World.panelX + World.panelWidth / constants[3]) - flashInput.width / constants[3];
        flashInput.y = World.panelY + constants[10];
        if (MainCanvas.screenWidth == constants[1]) {
            flashInput.width = constants[11];
        }
        flashInput.height = constants[12];
        flashInput.active = constants[7] != 0;
        flashInput.setInputMode(constants[0]);
        typeIndex = constants[7];
        variantIndex = constants[0];
        // These items call back into onEvent through this screen's Callback2 role.
        primaryTarget = new MenuItem(StringConstants.primaryLabel, this, constants[13], null);
        secondaryTarget = new MenuItem(StringConstants.secondaryLabel, this, constants[14], null);
        iconPlain = new MenuItem("", this, constants[15], null, (World.panelX + World.panelWidth / constants[3]) - BattleScreen.offsetX / constants[3], World.panelY + constants[16] + constants[17]);
        rightButton = new MenuItem("", this, constants[18], null, (World.panelX + World.panelWidth / constants[3]) - BattleScreen.offsetX / constants[3], World.panelY + constants[16] + constants[16]);
        // The field's own menu becomes the third target, so BattleScreen treats it like the other
        // buttons while row 0 is active.
        tertiaryTarget = flashInput.menu;
    }

    /**
     * Must run after initStrings, because it reads encodedConstants. Leftover chars beyond a
     * multiple of four are ignored. For example, the chars 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
     */
    private static void initConstants() {
        if (sentinel != sentinel) {
        }
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int r = 0; r < count; r++) {
            constants[r] =
                    s.charAt(r * 4) << 24
                    | s.charAt(r * 4 + 1) << 16
                    | s.charAt(r * 4 + 2) << 8
                    | s.charAt(r * 4 + 3);
        }

    }

    @Override
    public final void onHide() {
        if (sentinel != sentinel) {
        }
        // Advances the shared tick counter and restarts it from constants[8] once it passes a
        // bound that grows with screen width.
        if ((World.tickCounter += constants[7]) > MainCanvas.screenWidth * constants[20] + constants[8]) {
            World.tickCounter = constants[8];
        }
        // On wide pointer screens, the three targets are placed along the bottom edge around the
        // horizontal centre, at constants[12] above the bottom.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= constants[21]) {
            if (secondaryTarget != null) {
                secondaryTarget.x = MainCanvas.screenWidth / constants[3] - constants[22];
                secondaryTarget.y = MainCanvas.screenHeight - constants[12];
            }
            if (primaryTarget != null) {
                primaryTarget.x = MainCanvas.screenWidth / constants[3] - constants[23];
                primaryTarget.y = MainCanvas.screenHeight - constants[12];
            }
            if (tertiaryTarget != null) {
                tertiaryTarget.x = MainCanvas.screenWidth / constants[3] + constants[24];
                tertiaryTarget.y = MainCanvas.screenHeight - constants[12];
            }
        }
        // Tapping both choice buttons runs their own handlers each time the screen is hidden.
        if (rightButton != null) {
            rightButton.onTap();
        }
        if (iconPlain != null) {
            iconPlain.onTap();
        }
    }

    @Override
    public final void handleInput() {
        if (sentinel != sentinel) {
        }
        // One key moves the focus up and another moves it down. Both wrap, so moving up from row 0
        // lands on the last row.
        if (MainCanvas.keyAllowed[constants[3]]) {
            if ((selectedRow -= constants[7]) < 0) {
                selectedRow = (StringConstants.menuRows).length - constants[7];
            }
        }
        if (MainCanvas.keyAllowed[constants[25]]) {
            if ((selectedRow += constants[7]) >= (StringConstants.menuRows).length) {
                selectedRow = constants[0];
            }
        }
        // Only while row 0 is focused does the text field get ticked and its menu serve as the
        // third target.
        if (selectedRow == 0) {
            tertiaryTarget = flashInput.menu;
            flashInput.tick();
        }
        // On the type row, left and right keys cycle typeIndex with wraparound. The third target
        // is cleared so the field's menu is not active there.
        if (selectedRow == constants[7]) {
            if (MainCanvas.keyAllowed[constants[19]]) {
                if ((typeIndex -= constants[7]) < 0) {
                    typeIndex = (StringConstants.typeNames).length - constants[7];
                }
            }
            if (MainCanvas.keyAllowed[constants[26]]) {
                if ((typeIndex += constants[7]) > (StringConstants.typeNames).length - constants[7]) {
                    typeIndex = constants[0];
                }
            }
            tertiaryTarget = null;
        }
        // The variant wrap bound comes from the variant list at index constants[0], whatever the
        // current type is.
        if (selectedRow == constants[3]) {
            if (MainCanvas.keyAllowed[constants[19]]) {
                if ((variantIndex -= constants[7]) < 0) {
                    variantIndex = (StringConstants.variantNames[constants[0]]).length - constants[7];
                }
            }
            if (MainCanvas.keyAllowed[constants[26]]) {
                if ((variantIndex += constants[7]) > (StringConstants.variantNames[constants[0]]).length - constants[7]) {
                    variantIndex = constants[0];
                }
            }
        }
        // A pointer press inside the strip below the panel top moves the focus back to the text
        // field row.
        if (MainCanvas.pointerHeld && MainCanvas.isPointerInRect(World.panelX + constants[27], World.panelY + constants[28], World.panelWidth - constants[27], BattleScreen.cursorX)) {
            selectedRow = constants[0];
        }

        // The base class sees this frame's input before the input flags are reset.
        super.handleInput();
        MainCanvas.resetFlags();
        MainCanvas.clearFlags();
    }

    /**
     * Draws the preview frames, the selection rows and the text field.
     */
    @Override
    public final void draw(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        try {
            MainCanvas.drawScene(g);
            FrameRenderer.drawPanel(World.panelX, World.panelY, World.panelWidth, World.panelHeight, g);
            int rowHeight = constants[29];
            if (MainCanvas.screenWidth == constants[1]) {
                rowHeight = constants[30];
            }
            // Any index outside the tables throws here. The catch below then drops the rest of the
            // frame.
            int variantId = variantGrids[typeIndex][variantIndex];
            int firstId = firstGrids[typeIndex];
            int secondId = secondGrids[typeIndex];
            CellGrid variantGrid = World.frameSets[variantId];
            CellGrid firstGrid = World.frameSets[firstId];
            CellGrid secondGrid = World.frameSets[secondId];
            int centerX = MainCanvas.screenWidth / constants[3];
            int baseY = World.panelY + constants[31];
            // Each preview cell index comes from Actor.maxMoves[c0][k][c0]. Its x shift comes from
            // [c7] and is added, and its y shift comes from [c3] and is subtracted from baseY,
            // plus the cell's own offsets. The variant frame is drawn last, so it lies on top.
            ImageFrameCache.drawFrameSimple(g, firstGrid.cells[Actor.maxMoves[constants[0]][constants[7]][constants[0]]].frameId, centerX + Actor.maxMoves[constants[0]][constants[7]][constants[7]] + firstGrid.cells[Actor.maxMoves[constants[0]][constants[7]][constants[0]]].offsetX, baseY - Actor.maxMoves[constants[0]][constants[7]][constants[3]] + firstGrid.cells[Actor.maxMoves[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
            ImageFrameCache.drawFrameSimple(g, secondGrid.cells[Actor.maxMoves[constants[0]][constants[3]][constants[0]]].frameId, centerX + Actor.maxMoves[constants[0]][constants[3]][constants[7]] + secondGrid.cells[Actor.maxMoves[constants[0]][constants[3]][constants[0]]].offsetX, baseY - Actor.maxMoves[constants[0]][constants[3]][constants[3]] + secondGrid.cells[Actor.maxMoves[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
            ImageFrameCache.drawFrameSimple(g, variantGrid.cells[Actor.maxMoves[constants[0]][constants[0]][constants[0]]].frameId, centerX + Actor.maxMoves[constants[0]][constants[0]][constants[7]] + variantGrid.cells[Actor.maxMoves[constants[0]][constants[0]][constants[0]]].offsetX, baseY - Actor.maxMoves[constants[0]][constants[0]][constants[3]] + variantGrid.cells[Actor.maxMoves[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
            // Without a pointer, marker frames flank the focused row. They shift by constants[7]
            // while frameCounter mod constants[35] exceeds constants[20], which makes them bob.
            if (!MainCanvas.hasPointer) {
                for (int r = constants[0]; r < (StringConstants.menuRows).length; r++) {
                    if (selectedRow == r) {
                        // Rows after the first are pushed down by an extra constants[32].
                        int t = r > 0 ? constants[32] : constants[0];
                        ImageFrameCache.drawFrameSimple(g, constants[33], World.panelX + constants[34] + ((MainCanvas.frameCounter % constants[35]) > constants[20] ? constants[7] : constants[0]), (World.panelY + constants[36] + r * rowHeight) + t, constants[3], LookupTables.offsetB);
                        ImageFrameCache.drawFrameSimple(g, constants[33], (World.panelX + World.panelWidth - constants[37]) - ((MainCanvas.frameCounter % constants[35]) > constants[20] ? constants[7] : constants[0]), (World.panelY + constants[36] + r * rowHeight) + t, constants[0], LookupTables.offsetB);
                    }
                }

            }
            // With a pointer, the choice buttons show the current type and variant names as their
            // labels.
            if (MainCanvas.hasPointer) {
                iconPlain.text = (StringConstants.typeNames)[typeIndex];
                iconPlain.paint(g);
                rightButton.text = (StringConstants.variantNames)[typeIndex][variantIndex];
                rightButton.paint(g);
            } else {
                FrameRenderer.drawBevelFrame(iconPlain.x, iconPlain.y, iconPlain.hitWidth, iconPlain.hitHeight, g);
                // The focused row gets a dark fill, and its bevel is drawn again so the border
                // stays visible above the fill.
                if (selectedRow == constants[7]) {
                    g.setColor(FrameRenderer.darkColor);
                    g.fillRect(iconPlain.x, iconPlain.y, iconPlain.hitWidth, iconPlain.hitHeight);
                    FrameRenderer.drawBevelFrame(iconPlain.x, iconPlain.y, iconPlain.hitWidth, iconPlain.hitHeight, g);
                }
                FrameRenderer.drawBevelFrame(rightButton.x, rightButton.y, rightButton.hitWidth, rightButton.hitHeight, g);
                if (selectedRow == constants[3]) {
                    g.setColor(FrameRenderer.darkColor);
                    g.fillRect(rightButton.x, rightButton.y, rightButton.hitWidth, rightButton.hitHeight);
                    FrameRenderer.drawBevelFrame(rightButton.x, rightButton.y, rightButton.hitWidth, rightButton.hitHeight, g);
                }
                BitmapFont.fontSmall.drawText(g, (StringConstants.typeNames)[typeIndex], World.panelX + constants[38], World.panelY + constants[39] + rowHeight, constants[3]);
                // Shifting rowHeight left by constants[7] places the variant name a further row
                // offset below the type name.
                BitmapFont.fontSmall.drawText(g, (StringConstants.variantNames)[typeIndex][variantIndex], World.panelX + constants[38], World.panelY + constants[39] + (rowHeight << constants[7]), constants[3]);
            }
            // The field position is recomputed from the panel on every draw rather than cached
            // from the constructor.
            flashInput.x = World.panelX + World.panelWidth / constants[3] - flashInput.width / constants[3];
            flashInput.y = World.panelY + constants[10];
            flashInput.title = StringConstants.inputTitle;
            flashInput.paint(g);
            super.draw(g);
            // Resets the drawing colour after painting.
            g.setColor(constants[0]);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * The last two bytes of data are a big-endian 16-bit checksum of the decoded bytes: checksum =
     * checksum * 31 + byte, masked to 0xffff. For example, decoded bytes 1 and 2 give (1 * 31) + 2
     * = 33, so the stored bytes must be 0x00, 0x21. A mismatch or a charset failure returns an
     * empty string.
     */
    private static String decode(byte[] data) {
        if (sentinel != sentinel) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int k = 0; k < length; k++) {
            out[k] = (byte) ((data[k] & 0xff ^ k * 13 & 0xff ^ key[k * 7 + 3 & 0xf] & 0xff) - (key[k & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (out[k] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onShow() {
        if (sentinel != sentinel) {
        }
        // Starts from a frame-dependent selection. The moduli equal the row count and row length
        // of variantGrids, so both indices are valid.
        typeIndex = MainCanvas.frameCounter % constants[3];
        variantIndex = MainCanvas.frameCounter % constants[19];
        super.onShow();
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if (sentinel != sentinel) {
        }
        switch (i) {
        case 8000:
            // Sends the frame-set id from variantGrids, not the variant index itself, together
            // with the type index.
            PacketSender.getInstance().sendStringTwoBytes(flashInput.getText(), typeIndex, variantGrids[typeIndex][variantIndex]);
            return;

        case 8001:
            // Both branches show the level select screen. Only the hasEntries check is made first.
            if (LevelSelectScreen.getInstance().hasEntries) {
                LevelSelectScreen.getInstance().onShow();
                return;
            }
            LevelSelectScreen.getInstance().onShow();
            return;

        case 8002:
            // mode3 and selectedRow are set to the same value, so the check reduces to stepping
            // typeIndex back with wraparound.
            mode3 = constants[7];
            selectedRow = constants[7];
            if (mode3 == selectedRow && (typeIndex -= constants[7]) < 0) {
                typeIndex = (StringConstants.typeNames).length - constants[7];
                return;
            }
            break;

        case 8003:
            mode3 = constants[3];
            selectedRow = constants[3];
            // The same pattern steps variantIndex forward, wrapping to constants[0] past the last
            // variant of the constants[0] list.
            if (mode3 == selectedRow && (variantIndex += constants[7]) > (StringConstants.variantNames[constants[0]]).length - constants[7]) {
                variantIndex = constants[0];
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onTick(int i) {
        if (sentinel != sentinel) {
        }
        // Forwards each key code to the text field.
        flashInput.handleKey(i);
    }

    /**
     * Fills encodedConstants, which initConstants unpacks next.
     */
    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        encodedConstants = decode(new byte[]{});
    }

    static {
        // The order is required: strings, then constants, then the lookup tables that index
        // constants.
        initStrings();
        initConstants();
        // There are constants[3] types, each with constants[19] variant ids. The same numbers
        // bound typeIndex and variantIndex in onShow.
        int[][] grids = new int[constants[3]][];
        int[] firstRow = new int[constants[19]];
        firstRow[constants[0]] = constants[40];
        firstRow[constants[7]] = constants[12];
        firstRow[constants[3]] = constants[41];
        firstRow[constants[20]] = constants[42];
        grids[constants[0]] = firstRow;
        int[] secondRow = new int[constants[19]];
        secondRow[constants[0]] = constants[3];
        secondRow[constants[7]] = constants[43];
        secondRow[constants[3]] = constants[44];
        secondRow[constants[20]] = constants[45];
        grids[constants[7]] = secondRow;
        variantGrids = grids;
        int contraValue = constants[3];
        // firstGrids and secondGrids hold one frame-set id per type, used for the two background
        // preview frames in draw.
        firstGrids = new int[contraValue];
        firstGrids[constants[0]] = constants[46];
        firstGrids[constants[7]] = constants[0];
        contraValue = constants[3];
        secondGrids = new int[contraValue];
        secondGrids[constants[0]] = constants[34];
        secondGrids[constants[7]] = constants[7];
    }
}
