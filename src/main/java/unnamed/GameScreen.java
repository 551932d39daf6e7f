/*
 * Runs a setup screen where the player types into a text editor, picks a level and a column entry,
 * and sees three preview sprites looked up from per-level tables. The start action sends the typed
 * text, the level and the mapped tile. Static setup first fills constantTable from packed
 * characters; every index, coordinate and size below reads that table, and tileMap, tileIndexB and
 * tileIndexW are then built from it. One shared instance comes from getInstance. activate seeds
 * the selection, handleButtons moves focus and changes selection from stage flags, render draws
 * from that static state, and dispatch reacts to button codes.
 */
package unnamed;

public final class GameScreen extends GameMenu2 implements Callback {

    /**
     * Rows are indexed by level and entries by column; render and dispatch read
     * tileMap[level][column], so both values must stay inside a filled row.
     */
    private static int[][] tileMap;
    /**
     * Per-level index into Game.slotTables for the second preview sprite; tileIndexW plays the
     * same part for the third.
     */
    private static int[] tileIndexB;
    private static int[] tileIndexW;
    /**
     * Filled by decodeConstants during static setup, which runs before any constructor, so the
     * instance initializer of lastFocus can already read it.
     */
    private static int[] constantTable;
    private static String encodedConstants;
    private int lastFocus = constantTable[0];
    private  static int level;
    private Button leftPanel;
    private Button rightPanel;
    private static int column;
    private static GameScreen instance;
    private static TextEditor playerSprite;
    /**
     * Row that has focus: 0 is the text editor, constantTable[7] the level row and
     * constantTable[3] the column row.
     */
    private static int focusIndex;
    private  static int guardFlag;
    static{
        // initStatics must run first because it sets encodedConstants, which decodeConstants
        // reads; in the other order s would be null.
        initStatics();
        decodeConstants();
        // Only rows constantTable[0] and constantTable[7] are filled, each with constantTable[19]
        // entries; activate takes its modulus from these same two constants.
        tileMap = new int[constantTable[3]][];
        tileMap[constantTable[0]] = new int[constantTable[19]];
        tileMap[constantTable[0]][constantTable[0]] = constantTable[40];
        tileMap[constantTable[0]][constantTable[7]] = constantTable[12];
        tileMap[constantTable[0]][constantTable[3]] = constantTable[41];
        tileMap[constantTable[0]][constantTable[20]] = constantTable[42];
        tileMap[constantTable[7]] = new int[constantTable[19]];
        tileMap[constantTable[7]][constantTable[0]] = constantTable[3];
        tileMap[constantTable[7]][constantTable[7]] = constantTable[43];
        tileMap[constantTable[7]][constantTable[3]] = constantTable[44];
        tileMap[constantTable[7]][constantTable[20]] = constantTable[45];
        tileIndexB = new int[constantTable[3]];
        tileIndexB[constantTable[0]] = constantTable[46];
        tileIndexB[constantTable[7]] = constantTable[0];
        tileIndexW = new int[constantTable[3]];
        tileIndexW[constantTable[0]] = constantTable[34];
        tileIndexW[constantTable[7]] = constantTable[7];
    }
    public GameScreen() {
        // Two layouts are chosen by an exact screen-width match. In each, originX is the width
        // left over beside the viewport divided by constantTable[3].
        if (GameCanvas.screenWidth == constantTable[1]) {
            Game.setViewport(constantTable[1], constantTable[2]);
            Game.originX = (GameCanvas.screenWidth - constantTable[1]) / constantTable[3];
            Game.originY = constantTable[0];
        } else {
            Game.setViewport(constantTable[4], constantTable[5]);
            Game.originX = (GameCanvas.screenWidth - constantTable[4]) / constantTable[3];
            Game.originY = (GameCanvas.screenHeight - constantTable[6]) / constantTable[3];
        }
        level = constantTable[7];
        playerSprite = new TextEditor();
        playerSprite.title = EncodedStrings.headerText;
        playerSprite.height = constantTable[8];
        playerSprite.x = Game.originX + constantTable[9];
        // Replaces the x set on the line above, placing the editor from the view width and its
        // current height.
        playerSprite.x = Game.originX + Game.viewWidth / constantTable[3] - playerSprite.height / constantTable[3];
        playerSprite.y = Game.originY + constantTable[10];
        if (GameCanvas.screenWidth == constantTable[1]) {
            // This height change comes after x was computed, so x still reflects the earlier
            // height until render recomputes it on the next frame.
            playerSprite.height = constantTable[11];
        }
        playerSprite.width = constantTable[12];
        playerSprite.focused = constantTable[7] != 0;
        playerSprite.setInputMode(constantTable[0]);
        level = constantTable[7];
        column = constantTable[0];
        nextButton = new Button(EncodedStrings.startLabel, this, constantTable[13], null);
        prevButton = new Button(EncodedStrings.nextLabel, this, constantTable[14], null);
        // Both panels start with empty text; on large screens render fills them with the level and
        // column text every frame, and on small screens only their bounds are used.
        leftPanel = new Button("", this, constantTable[15], null, Game.originX + Game.viewWidth / constantTable[3] - offsetX / constantTable[3], Game.originY + constantTable[16] + constantTable[17]);
        rightPanel = new Button("", this, constantTable[18], null, Game.originX + Game.viewWidth / constantTable[3] - offsetX / constantTable[3], Game.originY + constantTable[16] + constantTable[16]);
        // The inherited back button is the editor's item panel here; handleButtons sets it again
        // when focus is 0 and clears it when focus is on the level row.
        backButton = playerSprite.itemPanel;
    }

    private static void decodeConstants() {
        if (guardFlag != guardFlag) {
        }
        String s = encodedConstants;
        // Each constant uses four characters, so any leftover characters at the end are ignored by
        // the integer division.
        int count = s.length() / 4;
        constantTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // The four characters fill the bytes from high to low; for example characters 0, 0, 1,
            // 2 give (1 << 8) | 2 = 258.
            constantTable[idx] = (s.charAt(idx * 4) << 24)
                    | (s.charAt(idx * 4 + 1) << 16)
                    | (s.charAt(idx * 4 + 2) << 8)
                    | s.charAt(idx * 4 + 3);
        }
    }
    @Override
    public final void onEnter() {
        if (guardFlag != guardFlag) {
        }
        // scrollOffset grows by one step per call and wraps back to constantTable[8] after passing
        // screenWidth * constantTable[20] + constantTable[8].
        Game.scrollOffset += constantTable[7];
        if (Game.scrollOffset > GameCanvas.screenWidth * constantTable[20] + constantTable[8]) {
            Game.scrollOffset = constantTable[8];
        }
        // Only on large screens at least constantTable[21] wide are the three inherited buttons
        // placed again, around the screen center and constantTable[12] above the bottom edge.
        if (GameCanvas.largeScreen && GameCanvas.screenWidth >= constantTable[21]) {
            if (prevButton != null) {
                prevButton.x = GameCanvas.screenWidth / constantTable[3] - constantTable[22];
                prevButton.y = GameCanvas.screenHeight - constantTable[12];
            }
            if (nextButton != null) {
                nextButton.x = GameCanvas.screenWidth / constantTable[3] - constantTable[23];
                nextButton.y = GameCanvas.screenHeight - constantTable[12];
            }
            if (backButton != null) {
                backButton.x = GameCanvas.screenWidth / constantTable[3] + constantTable[24];
                backButton.y = GameCanvas.screenHeight - constantTable[12];
            }
        }
        // release is called on both panels on every call, whatever their state.
        if (rightPanel != null) {
            rightPanel.release();
        }
        if (leftPanel != null) {
            leftPanel.release();
        }
    }
    @Override
    public final void handleButtons() {
        if (guardFlag != guardFlag) {
        }
        // Stage flag constantTable[3] moves focus back, wrapping from the first row to the last;
        // with three menu items, moving back from 0 gives 2.
        if (GameCanvas.stageFlags[constantTable[3]]) {
            focusIndex -= constantTable[7];
            if (focusIndex < 0) {
                focusIndex = EncodedStrings.menuItems.length - constantTable[7];
            }
        }
        if (GameCanvas.stageFlags[constantTable[25]]) {
            focusIndex += constantTable[7];
            if (focusIndex >= EncodedStrings.menuItems.length) {
                focusIndex = constantTable[0];
            }
        }
        // With focus on the editor, its item panel becomes the back button and the editor is
        // updated each call.
        if (focusIndex == 0) {
            backButton = playerSprite.itemPanel;
            playerSprite.update();
        }
        if (focusIndex == constantTable[7]) {
            // Flags constantTable[19] and constantTable[26] step the level back and forward,
            // wrapping across the ends of levelNames.
            if (GameCanvas.stageFlags[constantTable[19]]) {
                level -= constantTable[7];
                if (level < 0) {
                    level = EncodedStrings.levelNames.length - constantTable[7];
                }
            }
            if (GameCanvas.stageFlags[constantTable[26]]) {
                level += constantTable[7];
                if (level > EncodedStrings.levelNames.length - constantTable[7]) {
                    level = constantTable[0];
                }
            }
            backButton = null;
        }
        if (focusIndex == constantTable[3]) {
            if (GameCanvas.stageFlags[constantTable[19]]) {
                column -= constantTable[7];
                if (column < 0) {
                    // Both wrap limits use the subtitle count of row constantTable[0], whatever
                    // the current level.
                    column = EncodedStrings.levelSubtitles[constantTable[0]].length - constantTable[7];
                }
            }
            if (GameCanvas.stageFlags[constantTable[26]]) {
                column += constantTable[7];
                if (column > EncodedStrings.levelSubtitles[constantTable[0]].length - constantTable[7]) {
                    column = constantTable[0];
                }
            }
        }
        if (GameCanvas.pointerHeld) {
            // A held pointer inside the strip near the top of the view returns focus to the
            // editor; the inherited baseWidth is passed as the strip's height.
            if (GameCanvas.isPointInArea(Game.originX + constantTable[27], Game.originY + constantTable[28], Game.viewWidth - constantTable[27], baseWidth)) {
                focusIndex = constantTable[0];
            }
        }
        // The flags are cleared only after this method and the superclass have both read them;
        // clearing them earlier would hide the presses from super.handleButtons.
        super.handleButtons();
        GameCanvas.clearKeyTriggers();
        GameCanvas.clearKeyFlags();
    }
    @Override
    public final void render(ScaledGraphics graphics) {
        if (guardFlag != guardFlag) {
        }
        // Any exception ends the frame at once, and whatever was not yet drawn stays undrawn.
        try {
            GameCanvas.drawBackground(graphics);
            UiChrome.drawPanel(Game.originX, Game.originY, Game.viewWidth, Game.viewHeight, graphics);
            int rowSpacing = constantTable[29];
            if (GameCanvas.screenWidth == constantTable[1]) {
                rowSpacing = constantTable[30];
            }
            // Sprite A depends on both level and column, while sprites B and C depend only on the
            // level.
            final int tileA = tileMap[level][column];
            final int tileB = tileIndexB[level];
            final int tileC = tileIndexW[level];
            SlotTable slotA = Game.slotTables[tileA];
            SlotTable slotB = Game.slotTables[tileB];
            SlotTable slotC = Game.slotTables[tileC];

            final int centerX = GameCanvas.screenWidth / constantTable[3];
            final int baseY = Game.originY + constantTable[31];
            // Each draw takes a cell index from Mob.frameTable[0][k][0], adds the x offset at [1]
            // and subtracts the y offset at [2], then adds the cell's own offsets. The draw order
            // is B, C, A, so A ends up on top.
            SpriteCache2.drawFrame(graphics, slotB.cells[Mob.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].frameId, centerX + Mob.frameTable[constantTable[0]][constantTable[7]][constantTable[7]] + slotB.cells[Mob.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].offsetX, baseY - Mob.frameTable[constantTable[0]][constantTable[7]][constantTable[3]] + slotB.cells[Mob.frameTable[constantTable[0]][constantTable[7]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
            SpriteCache2.drawFrame(graphics, slotC.cells[Mob.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].frameId, centerX + Mob.frameTable[constantTable[0]][constantTable[3]][constantTable[7]] + slotC.cells[Mob.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].offsetX, baseY - Mob.frameTable[constantTable[0]][constantTable[3]][constantTable[3]] + slotC.cells[Mob.frameTable[constantTable[0]][constantTable[3]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
            SpriteCache2.drawFrame(graphics, slotA.cells[Mob.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].frameId, centerX + Mob.frameTable[constantTable[0]][constantTable[0]][constantTable[7]] + slotA.cells[Mob.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].offsetX, baseY - Mob.frameTable[constantTable[0]][constantTable[0]][constantTable[3]] + slotA.cells[Mob.frameTable[constantTable[0]][constantTable[0]][constantTable[0]]].offsetY, constantTable[0], constantTable[0]);
            if (!GameCanvas.largeScreen) {
                // On small screens the focused row gets a marker on each side, moved one step
                // inward while animationTick % constantTable[35] is above constantTable[20].
                for (int row = constantTable[0]; row < EncodedStrings.menuItems.length; row++) {
                    if (focusIndex == row) {
                        // Rows after the first get an extra constantTable[32] of vertical offset.
                        int rowOffset = row > 0 ? constantTable[32] : constantTable[0];
                        SpriteCache2.drawFrame(graphics, constantTable[33], Game.originX + constantTable[34] + (GameCanvas.animationTick % constantTable[35] > constantTable[20] ? constantTable[7] : constantTable[0]), Game.originY + constantTable[36] + (row * rowSpacing) + rowOffset, constantTable[3], CipherTables.sizeG);
                        SpriteCache2.drawFrame(graphics, constantTable[33], Game.originX + Game.viewWidth - constantTable[37] - (GameCanvas.animationTick % constantTable[35] > constantTable[20] ? constantTable[7] : constantTable[0]), Game.originY + constantTable[36] + (row * rowSpacing) + rowOffset, constantTable[0], CipherTables.sizeG);
                    }
                }
            }
            if (GameCanvas.largeScreen) {
                leftPanel.text = EncodedStrings.levelNames[level];
                leftPanel.paint(graphics);
                rightPanel.text = EncodedStrings.levelSubtitles[level][column];
                rightPanel.paint(graphics);
            } else {
                // The highlight fill covers the box, so the bevel is drawn again on top of it to
                // keep the edges visible.
                UiChrome.drawBevelBox(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height, graphics);
                if (focusIndex == constantTable[7]) {
                    graphics.setColor(UiChrome.highlightColor);
                    graphics.fillRect(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height);
                    UiChrome.drawBevelBox(leftPanel.x, leftPanel.y, leftPanel.width, leftPanel.height, graphics);
                }

                UiChrome.drawBevelBox(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height, graphics);
                if (focusIndex == constantTable[3]) {
                    graphics.setColor(UiChrome.highlightColor);
                    graphics.fillRect(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height);
                    UiChrome.drawBevelBox(rightPanel.x, rightPanel.y, rightPanel.width, rightPanel.height, graphics);

                }

                // The level name sits one rowSpacing down and the subtitle sits at rowSpacing
                // shifted left by constantTable[7] bits.
                BitmapFont.fontF.drawString(graphics, EncodedStrings.levelNames[level], Game.originX + constantTable[38], Game.originY + constantTable[39] + rowSpacing, constantTable[3]);
                BitmapFont.fontF.drawString(graphics, EncodedStrings.levelSubtitles[level][column], Game.originX + constantTable[38], Game.originY + constantTable[39] + (rowSpacing << constantTable[7]), constantTable[3]);
            }
            // The editor is placed again every frame, so a height change made after construction
            // is picked up here.
            playerSprite.x = Game.originX + Game.viewWidth / constantTable[3] - playerSprite.height / constantTable[3];
            playerSprite.y = Game.originY + constantTable[10];
            playerSprite.caption = EncodedStrings.headerText;
            playerSprite.paintWithCursor(graphics);
            // The superclass draws after this screen, so its buttons appear over the panels.
            super.render(graphics);
            graphics.setColor(constantTable[0]);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    private static String decodeString201(byte[] bytes) {
        if (guardFlag != guardFlag) {
        }
        // The last two bytes hold a big-endian 16-bit checksum, and the payload is every byte
        // before them.
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        // Each byte is XORed with (i * 13) & 0xff, then XORed with a key byte, and then has a
        // second key byte subtracted; the & 0x0f masks keep both key indices between 0 and 15.
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((bytes[i] & 0xff) ^ (i * 13 & 0xff));
            decoded[i] = (byte) ((decoded[i] & 0xff) ^ (key[(i * 7 + 3) & 0x0f] & 0xff));
            decoded[i] = (byte) ((decoded[i] & 0xff) - (key[i & 0x0f] & 0xff));
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash kept to 16 bits; for decoded bytes 1 and 2 it goes 1, then 1 * 31 + 2
            // = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        int storedChecksum = ((bytes[length] & 0xff) << 8) | (bytes[length + 1] & 0xff);
        // A checksum mismatch returns an empty string instead of throwing, and so does a decoding
        // failure below.
        if (checksum != storedChecksum) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void activate() {
        if (guardFlag != guardFlag) {
        }
        // Starting level and column come from animationTick modulo the tileMap row count and row
        // length, which keeps them in range. For example, a tick of 7 with moduli 2 and 4 would
        // give level 1 and column 3.
        level = GameCanvas.animationTick % constantTable[3];
        column = GameCanvas.animationTick % constantTable[19];
        super.activate();
    }
    @Override
    public final void dispatch(int code, Object data) {
        if (guardFlag != guardFlag) {
        }
        switch (code) {
            case 8000:
                int selectedLevel = level;
                int selectedColumn = column;
                // The third argument is the tile mapped from the current level and column, the
                // same value that picks preview sprite A.
                GameSender.getInstance().sendStringTwoBytes(playerSprite.getText(), selectedLevel, tileMap[selectedLevel][selectedColumn]);
                break;
            case 8001:
                // If the level-select list already has entries the HUD panel opens; if not, the
                // level-select screen opens.
                if (LevelSelect.getInstance().hasEntries) {
                    GameCanvas.hudPanel.activate();
                    break;
                } else {
                    LevelSelect.getInstance().activate();
                    break;
                }
            case 8002:
                // Moves focus to the level row and steps the level back one, wrapping to the last
                // name. Codes not listed here are ignored.
                lastFocus = constantTable[7];
                focusIndex = constantTable[7];
                if (lastFocus == focusIndex) {
                    level -= constantTable[7];
                    if (level < 0) {
                        level = EncodedStrings.levelNames.length - constantTable[7];
                    }
                }
                break;
            case 8003:
                // Moves focus to the column row and steps the column forward, wrapping to 0 past
                // the last subtitle of row constantTable[0].
                lastFocus = constantTable[3];
                focusIndex = constantTable[3];
                if (lastFocus == focusIndex) {
                    column += constantTable[7];
                    if (column > EncodedStrings.levelSubtitles[constantTable[0]].length - constantTable[7]) {
                        column = constantTable[0];
                    }
                }
                break;
        }
    }
    @Override
    public final void handleKey(int key) {
        if (guardFlag != guardFlag) {
        }
        // Every key goes to the editor, whichever row has focus.
        playerSprite.handleKey(key);
    }
    private static void initStatics() {
        if (guardFlag != guardFlag) {
        }
        // The decoded text becomes the packed source that decodeConstants reads.
        encodedConstants = decodeString201(new byte[]{});
    }
    public static GameScreen getInstance() {
        if (guardFlag != guardFlag) {
        }
        // Built on the first call and reused afterwards, so the constructor's changes to the Game
        // viewport and origin happen only once.
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }
}
