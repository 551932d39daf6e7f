/*
 * Runs a selection dialog with a text field and two cycling choices, a level and a cursor, which
 * together pick a sprite frame. The static block rebuilds the integer table `constants` from a
 * packed string, then builds the frame lookup tables; every later step reads that table.
 * `handleInput` moves the static `row` focus and changes `level` or `cursor`. `render` draws the
 * three sprites chosen by those indices, plus the labels and the text field. `handle` reacts to
 * menu actions, such as sending the text with the selected values over the network. The dialog is
 * a lazily created single instance.
 */
package game22;

public final class DialogManager extends BattleHud implements Listener {

    /**
     * Static, so the selected level outlives any one instance; it indexes `frameTable`,
     * `leftFrames`, `rightFrames`, `levelNames` and `cursorLabels`, so it must stay below each of
     * their lengths.
     */
    private static int level;
    /**
     * Static index into the current level's row of `frameTable` and `cursorLabels`; it is wrapped
     * in `handleInput` and in `handle` action 8003.
     */
    private static int cursor;

    // text input field
    private static TextField2 player;

    /**
     * Button that shows the level name when a pointer is present; without a pointer, only its
     * bounds are used to frame the level row.
     */
    private MenuItem leftButton;
    private MenuItem rightButton;

    /**
     * Read only by `handle`, where it is set alongside `row`; the initializer needs `constants`,
     * which the static block fills before any instance exists.
     */
    private int mode = constants[0];

    // frame indices per level/cursor
    private static int[][] frameTable;
    /**
     * One frame index per level for the left-hand sprite in `render`, filled in the static block.
     */
    private static int[] leftFrames;
    private static int[] rightFrames;

    /**
     * Holds the single instance built by `getInstance`.
     */
    private static DialogManager instance;
    /**
     * Static focus row: 0 is the text field, `constants[7]` is the level row and `constants[3]` is
     * the cursor row; its range is the length of `StringTable.rowLabels`.
     */
    private static int row;

    /**
     * Sizes and places the shared `SpriteTable` panel, creates the text field and buttons, and
     * gives the right slot to the text field's input handler.
     */
    public DialogManager() {
        // Two panel sizes are picked by an exact match on screen width; in both cases `originX` is
        // the leftover width divided by `constants[3]`.
        if (GameCanvas.screenWidth == constants[1]) {
            SpriteTable.setSize(constants[1], constants[2]);
            SpriteTable.originX = (GameCanvas.screenWidth - constants[1]) / constants[3];
            SpriteTable.originY = constants[0];
        } else {
            SpriteTable.setSize(constants[4], constants[5]);
            SpriteTable.originX = (GameCanvas.screenWidth - constants[4]) / constants[3];
            SpriteTable.originY = (GameCanvas.screenHeight - constants[6]) / constants[3];
        }
        DialogManager.level = constants[7];
        DialogManager.player = new TextField2();
        DialogManager.player.title = StringTable.title;
        DialogManager.player.width = constants[8];
        DialogManager.player.x = SpriteTable.originX + constants[9];
        // This replaces the x from the line above, using the width set just before; `render`
        // recomputes x and y each frame, so the width change made below also takes effect there.
        DialogManager.player.x = SpriteTable.originX + SpriteTable.width / constants[3] - DialogManager.player.width / constants[3];
        DialogManager.player.y = SpriteTable.originY + constants[10];
        if (GameCanvas.screenWidth == constants[1]) {
            DialogManager.player.width = constants[11];
        }
        DialogManager.player.height = constants[12];
        // Focus is on when `constants[7]` is non-zero.
        DialogManager.player.focused = constants[7] != 0;
        DialogManager.player.setInputMode(constants[0]);

        // selected level index
        DialogManager.level = constants[7];
        // selected cursor index
        DialogManager.cursor = constants[0];

        this.topSlot = new MenuItem(StringTable.topLabel, this, constants[13], null);
        this.leftSlot = new MenuItem(StringTable.leftLabel, this, constants[14], null);

        // button positions/sizes for left/right selection
        this.leftButton = new MenuItem("", this, constants[15], null,
                SpriteTable.originX + SpriteTable.width / constants[3] - BattleHud.slotWidth / constants[3],
                SpriteTable.originY + constants[16] + constants[17]);

        this.rightButton = new MenuItem("", this, constants[18], null,
                SpriteTable.originX + SpriteTable.width / constants[3] - BattleHud.slotWidth / constants[3],
                SpriteTable.originY + constants[16] + constants[16]);

        // The right slot starts as the text field's handler, which matches `row` 0, where
        // `handleInput` puts it back.
        this.rightSlot = player.inputHandler;
    }

    /**
     * Filled once in the static block by `initConstants`; every size, index, key code and frame id
     * in the class is read from here.
     */
    private static int[] constants;
    private static String encodedConstants;
    private static int guard;

    /**
     * Packs each group of four chars into one int, with the first char highest: the chars 0, 0, 1,
     * 0x2C give 0x0000012C, which is 300. Any leftover chars after the last full group of four are
     * dropped.
     */
    private static void initConstants() {
        String packed = DialogManager.encodedConstants;
        DialogManager.constants = new int[packed.length() / 4];
        for (int i = 0; i < DialogManager.constants.length; i++) {
            DialogManager.constants[i] =
                    packed.charAt(i * 4) << 24
                    | packed.charAt(i * 4 + 1) << 16
                    | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    /**
     * Advances the shared scroll position with wrap-around, moves the three slots to the bottom
     * centre on pointer screens wide enough, then lets both buttons fire if hit.
     */
    @Override
    public final void onExit() {

        SpriteTable.scrollPos += constants[7];
        // Once the scroll position passes `screenWidth * constants[20] + constants[8]`, it
        // restarts at `constants[8]`.
        if (SpriteTable.scrollPos > GameCanvas.screenWidth * constants[20] + constants[8]) {
            SpriteTable.scrollPos = constants[8];
        }

        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constants[21]) {
            if (this.leftSlot != null) {
                this.leftSlot.x = GameCanvas.screenWidth / constants[3] - constants[22];
                this.leftSlot.y = GameCanvas.screenHeight - constants[12];
            }
            if (this.topSlot != null) {
                this.topSlot.x = GameCanvas.screenWidth / constants[3] - constants[23];
                this.topSlot.y = GameCanvas.screenHeight - constants[12];
            }
            if (this.rightSlot != null) {
                this.rightSlot.x = GameCanvas.screenWidth / constants[3] + constants[24];
                this.rightSlot.y = GameCanvas.screenHeight - constants[12];
            }
        }

        // Both buttons share this step; a hit dispatches to `handle` with the action code passed
        // at construction.
        if (this.rightButton != null) {
            this.rightButton.activateIfHit();
        }
        if (this.leftButton != null) {
            this.leftButton.activateIfHit();
        }
    }

    /**
     * Keys `constants[3]` and `constants[25]` move `row` up and down with wrap-around. The left
     * and right keys `constants[19]` and `constants[26]` then change the value on the focused row.
     */
    @Override
    public final void handleInput() {

        if (GameCanvas.keyPressedFlags[constants[3]]) {
            DialogManager.row -= constants[7];
            if (DialogManager.row < 0) {
                DialogManager.row = StringTable.rowLabels.length - constants[7];
            }
        }
        if (GameCanvas.keyPressedFlags[constants[25]]) {
            DialogManager.row += constants[7];
            if (DialogManager.row >= StringTable.rowLabels.length) {
                DialogManager.row = constants[0];
            }
        }
        // Only on row 0 does the text field get updates and own the right slot; on the level row
        // the slot is cleared.
        if (DialogManager.row == 0) {
            this.rightSlot = DialogManager.player.inputHandler;
            DialogManager.player.update();
        }
        if (DialogManager.row == constants[7]) {
            if (GameCanvas.keyPressedFlags[constants[19]]) {
                DialogManager.level -= constants[7];
                if (DialogManager.level < 0) {
                    DialogManager.level = StringTable.levelNames.length - constants[7];
                }
            }
            if (GameCanvas.keyPressedFlags[constants[26]]) {
                DialogManager.level += constants[7];
                if (DialogManager.level > StringTable.levelNames.length - constants[7]) {
                    DialogManager.level = constants[0];
                }
            }
            this.rightSlot = null;
        }
        // The cursor wraps against the length of `cursorLabels[constants[0]]`, whatever the
        // current level.
        if (DialogManager.row == constants[3]) {
            if (GameCanvas.keyPressedFlags[constants[19]]) {
                DialogManager.cursor -= constants[7];
                if (DialogManager.cursor < 0) {
                    DialogManager.cursor = StringTable.cursorLabels[constants[0]].length - constants[7];
                }
            }
            if (GameCanvas.keyPressedFlags[constants[26]]) {
                DialogManager.cursor += constants[7];
                if (DialogManager.cursor > StringTable.cursorLabels[constants[0]].length - constants[7]) {
                    DialogManager.cursor = constants[0];
                }
            }
        }
        // A pointer press inside the strip below the panel top moves focus to row `constants[0]`.
        if (GameCanvas.anyPressed && GameCanvas.isPointerInRect(
                SpriteTable.originX + constants[27], SpriteTable.originY + constants[28],
                SpriteTable.width - constants[27], BattleHud.barHeight)) {
            DialogManager.row = constants[0];
        }

        // The base class sees this frame's flags before they are cleared; clearing them first
        // would hide the presses from it.
        super.handleInput();
        GameCanvas.resetKeyHandled();
        GameCanvas.resetKeys();
    }

    /**
     * Draws the panel, then the left, right and centre sprites, the row markers or buttons, and
     * the text field. Any exception ends the frame's drawing quietly inside the catch.
     */
    @Override
    public final void render(ScaledGraphics g) {
        try {
            GameCanvas.drawBackground(g);
            WidgetRenderer.drawPanel(SpriteTable.originX, SpriteTable.originY,
                    SpriteTable.width, SpriteTable.height, g);

            int rowHeight = constants[29];
            if (GameCanvas.screenWidth == constants[1]) {
                rowHeight = constants[30];
            }

            // The centre sprite depends on both `level` and `cursor`, while the side sprites
            // depend only on `level`.
            int centerFrame = DialogManager.frameTable[DialogManager.level][DialogManager.cursor];
            int leftFrame = DialogManager.leftFrames[DialogManager.level];
            int rightFrame = DialogManager.rightFrames[DialogManager.level];

            Grid centerGrid = SpriteTable.grids[centerFrame];
            Grid leftGrid = SpriteTable.grids[leftFrame];
            Grid rightGrid = SpriteTable.grids[rightFrame];

            int spriteX = GameCanvas.screenWidth / constants[3];
            int spriteY = SpriteTable.originY + constants[31];

            // Each sprite uses a cell picked by the first column of
            // `Player.ANIM_TABLE[constants[0]][k]`, positioned by that entry's next two values
            // plus the cell's own offsets. Here k is `constants[7]`, with `constants[3]` for the
            // right sprite and `constants[0]` for the centre.
            SpriteCache.drawSpriteSimple(g, leftGrid.cells[Player.ANIM_TABLE[constants[0]][constants[7]][constants[0]]].spriteId,
                    spriteX + Player.ANIM_TABLE[constants[0]][constants[7]][constants[7]] + leftGrid.cells[Player.ANIM_TABLE[constants[0]][constants[7]][constants[0]]].offsetX,
                    spriteY - Player.ANIM_TABLE[constants[0]][constants[7]][constants[3]] + leftGrid.cells[Player.ANIM_TABLE[constants[0]][constants[7]][constants[0]]].offsetY,
                    constants[0], constants[0]);

            SpriteCache.drawSpriteSimple(g, rightGrid.cells[Player.ANIM_TABLE[constants[0]][constants[3]][constants[0]]].spriteId,
                    spriteX + Player.ANIM_TABLE[constants[0]][constants[3]][constants[7]] + rightGrid.cells[Player.ANIM_TABLE[constants[0]][constants[3]][constants[0]]].offsetX,
                    spriteY - Player.ANIM_TABLE[constants[0]][constants[3]][constants[3]] + rightGrid.cells[Player.ANIM_TABLE[constants[0]][constants[3]][constants[0]]].offsetY,
                    constants[0], constants[0]);

            SpriteCache.drawSpriteSimple(g, centerGrid.cells[Player.ANIM_TABLE[constants[0]][constants[0]][constants[0]]].spriteId,
                    spriteX + Player.ANIM_TABLE[constants[0]][constants[0]][constants[7]] + centerGrid.cells[Player.ANIM_TABLE[constants[0]][constants[0]][constants[0]]].offsetX,
                    spriteY - Player.ANIM_TABLE[constants[0]][constants[0]][constants[3]] + centerGrid.cells[Player.ANIM_TABLE[constants[0]][constants[0]][constants[0]]].offsetY,
                    constants[0], constants[0]);

            // Without a pointer, two markers flank the focused row. They shift by `constants[7]`
            // when `frameTick % constants[35]` exceeds `constants[20]`, which gives a small
            // blink-like nudge.
            if (!GameCanvas.hasPointer) {
                for (int i = constants[0]; i < StringTable.rowLabels.length; i++) {
                    if (DialogManager.row == i) {
                        // Rows after the first get an extra `constants[32]` offset.
                        int yOffset = i > 0 ? constants[32] : constants[0];
                        SpriteCache.drawSpriteSimple(g, constants[33],
                                SpriteTable.originX + constants[34] + (GameCanvas.frameTick % constants[35] > constants[20] ? constants[7] : constants[0]),
                                SpriteTable.originY + constants[36] + i * rowHeight + yOffset,
                                constants[3], LookupTables.zeroIndex);
                        SpriteCache.drawSpriteSimple(g, constants[33],
                                SpriteTable.originX + SpriteTable.width - constants[37] - (GameCanvas.frameTick % constants[35] > constants[20] ? constants[7] : constants[0]),
                                SpriteTable.originY + constants[36] + i * rowHeight + yOffset,
                                constants[0], LookupTables.zeroIndex);
                    }
                }
            }

            // Pointer screens draw real buttons with current labels; otherwise framed boxes are
            // drawn, and the focused one is filled and framed again so the frame sits on top of
            // the fill.
            if (GameCanvas.hasPointer) {
                this.leftButton.label = StringTable.levelNames[DialogManager.level];
                this.leftButton.draw(g);
                this.rightButton.label = StringTable.cursorLabels[DialogManager.level][DialogManager.cursor];
                this.rightButton.draw(g);
            } else {
                WidgetRenderer.drawPanelFrame(this.leftButton.x, this.leftButton.y, this.leftButton.width, this.leftButton.height, g);
                if (DialogManager.row == constants[7]) {
                    g.setColor(WidgetRenderer.normalColor);
                    g.fillRect(this.leftButton.x, this.leftButton.y, this.leftButton.width, this.leftButton.height);
                    WidgetRenderer.drawPanelFrame(this.leftButton.x, this.leftButton.y, this.leftButton.width, this.leftButton.height, g);
                }

                WidgetRenderer.drawPanelFrame(this.rightButton.x, this.rightButton.y, this.rightButton.width, this.rightButton.height, g);
                if (DialogManager.row == constants[3]) {
                    g.setColor(WidgetRenderer.normalColor);
                    g.fillRect(this.rightButton.x, this.rightButton.y, this.rightButton.width, this.rightButton.height);
                    WidgetRenderer.drawPanelFrame(this.rightButton.x, this.rightButton.y, this.rightButton.width, this.rightButton.height, g);
                }

                // The second label is placed one `rowHeight` below the first, since `rowHeight <<
                // constants[7]` is used as its offset.
                BitmapFont.basicFont.drawString(g, StringTable.levelNames[DialogManager.level],
                        SpriteTable.originX + constants[38], SpriteTable.originY + constants[39] + rowHeight, constants[3]);
                BitmapFont.basicFont.drawString(g, StringTable.cursorLabels[DialogManager.level][DialogManager.cursor],
                        SpriteTable.originX + constants[38], SpriteTable.originY + constants[39] + (rowHeight << constants[7]), constants[3]);
            }

            // The text field is repositioned every frame from the current panel origin, so changes
            // to `SpriteTable` origin take effect here.
            DialogManager.player.x = SpriteTable.originX + SpriteTable.width / constants[3] - DialogManager.player.width / constants[3];
            DialogManager.player.y = SpriteTable.originY + constants[10];
            DialogManager.player.defaultText = StringTable.title;
            DialogManager.player.draw(g);

            super.render(g);
            g.setColor(constants[0]);
        } catch (Exception e) {
        }
    }

    /**
     * Recovers a UTF-8 string whose last two bytes are a big-endian checksum, so the input needs
     * at least two bytes. Each payload byte is XORed with `i * 13` and one key byte, then another
     * key byte is subtracted, all mod 256.
     */
    private static String decodeString(byte[] data) {

        int payloadLen = data.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {};

        for (int i = 0; i < payloadLen; i++) {
            int b1 = data[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = key[(i * 7 + 3) & 0xF] & 0xFF;
            int b4 = key[i & 0xF] & 0xFF;
            int xored = b1 ^ b2 ^ b3;
            int diff = xored - b4;
            buf[i] = (byte) (diff & 0xFF);
        }

        // Rolling hash mod 65536: for the bytes 0x41 and 0x42 it gives 65, then 65 * 31 + 66 =
        // 2081 (0x0821), so the trailer must be 0x08 then 0x21. A mismatch returns an empty
        // string.
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            sum = sum * 31 + (buf[i] & 0xFF);
            sum &= 0xFFFF;
        }

        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (sum != expected) return "";

        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks the starting `level` and `cursor` from `frameTick`; the moduli `constants[3]` and
     * `constants[19]` equal the `frameTable` dimensions built in the static block, so both indices
     * fit when `frameTick` is non-negative.
     */
    @Override
    public final void activate() {
        DialogManager.level = GameCanvas.frameTick % constants[3];
        DialogManager.cursor = GameCanvas.frameTick % constants[19];
        super.activate();
    }

    /**
     * Action codes come from the `MenuItem`s created in the constructor.
     */
    @Override
    public final void handle(int action, Object source) {
        switch (action) {
            // Sends the typed text, the level, and the frame id chosen by level and cursor.
            case 8000:
                NetworkSender.getInstance().sendStringTwoBytes(
                        DialogManager.player.getText(),
                        DialogManager.level,
                        DialogManager.frameTable[DialogManager.level][DialogManager.cursor]);
                break;
            // Shows the scene overlay if the entry list already has an entry; otherwise it opens
            // the entry list.
            case 8001:
                if (EntryListScreen.getInstance().hasEntry) {
                    GameCanvas.sceneOverlay.activate();
                } else {
                    EntryListScreen.getInstance().activate();
                }
                break;
            case 8002:
                this.mode = constants[7];
                DialogManager.row = constants[7];
                // `mode` and `row` were both just set to `constants[7]`, so this branch runs and
                // steps the level back with wrap-around.
                if (this.mode == DialogManager.row) {
                    DialogManager.level -= constants[7];
                    if (DialogManager.level < 0) {
                        DialogManager.level = StringTable.levelNames.length - constants[7];
                    }
                }
                break;
            case 8003:
                this.mode = constants[3];
                DialogManager.row = constants[3];
                if (this.mode == DialogManager.row) {
                    DialogManager.cursor += constants[7];
                    // As in `handleInput`, the cursor wraps against the first level's label count.
                    if (DialogManager.cursor > StringTable.cursorLabels[constants[0]].length - constants[7]) {
                        DialogManager.cursor = constants[0];
                    }
                }
                break;
        }
    }

    /**
     * Forwards the int argument to the text field as a key.
     */
    @Override
    public final void onResize(int width) {
        DialogManager.player.handleKey(width);
    }

    private static void initEncodedConstants() {
        DialogManager.encodedConstants = decodeString(new byte[]{});
    }

    /**
     * The first call builds the dialog, and with it the `SpriteTable` size and origin; later calls
     * return the same object.
     */
    public static DialogManager getInstance() {
        if (DialogManager.instance == null) {
            DialogManager.instance = new DialogManager();
        }
        return DialogManager.instance;
    }

    static {
        // Order matters: the packed string must exist before `initConstants` unpacks it, and
        // `constants` must exist before any table below reads it.
        DialogManager.initEncodedConstants();
        DialogManager.initConstants();
        // `constants[3]` level rows, of which entries `constants[0]` and `constants[7]` are
        // filled; each row gets `constants[19]` cursor slots.
        DialogManager.frameTable = new int[constants[3]][];
        int idx = constants[0];
        int[] row = new int[constants[19]];
        row[constants[0]] = constants[40];
        row[constants[7]] = constants[12];
        row[constants[3]] = constants[41];
        row[constants[20]] = constants[42];
        DialogManager.frameTable[idx] = row;
        idx = constants[7];
        row = new int[constants[19]];
        row[constants[0]] = constants[3];
        row[constants[7]] = constants[43];
        row[constants[3]] = constants[44];
        row[constants[20]] = constants[45];
        DialogManager.frameTable[idx] = row;
        // `leftFrames` and `rightFrames` each hold one frame id per level, matching the
        // `frameTable` row count.
        DialogManager.leftFrames = new int[constants[3]];
        DialogManager.leftFrames[constants[0]] = constants[46];
        DialogManager.leftFrames[constants[7]] = constants[0];
        DialogManager.rightFrames = new int[constants[3]];
        DialogManager.rightFrames[constants[0]] = constants[34];
        DialogManager.rightFrames[constants[7]] = constants[7];
    }
}
