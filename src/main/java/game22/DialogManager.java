package game22;

public final class DialogManager extends BattleHud implements Listener {

    private static int level;
    private static int cursor;

    // text input field
    private static TextField2 player;

    private MenuItem leftButton;
    private MenuItem rightButton;

    private int mode = C[0];

    // frame indices per level/cursor
    private static int[][] frameTable;
    private static int[] leftFrames;
    private static int[] rightFrames;

    private static DialogManager instance;
    private static int row;

    public DialogManager() {
        if (GameCanvas.screenWidth == C[1]) {
            SpriteTable.setSize(C[1], C[2]);
            SpriteTable.originX = (GameCanvas.screenWidth - C[1]) / C[3];
            SpriteTable.originY = C[0];
        } else {
            SpriteTable.setSize(C[4], C[5]);
            SpriteTable.originX = (GameCanvas.screenWidth - C[4]) / C[3];
            SpriteTable.originY = (GameCanvas.screenHeight - C[6]) / C[3];
        }
        DialogManager.level = C[7];
        DialogManager.player = new TextField2();
        DialogManager.player.title = StringTable.title;
        DialogManager.player.width = C[8];
        DialogManager.player.x = SpriteTable.originX + C[9];
        DialogManager.player.x = SpriteTable.originX + SpriteTable.width / C[3] - DialogManager.player.width / C[3];
        DialogManager.player.y = SpriteTable.originY + C[10];
        if (GameCanvas.screenWidth == C[1]) {
            DialogManager.player.width = C[11];
        }
        DialogManager.player.height = C[12];
        DialogManager.player.focused = C[7] != 0;
        DialogManager.player.setInputMode(C[0]);

        // selected level index
        DialogManager.level = C[7];
        // selected cursor index
        DialogManager.cursor = C[0];

        this.topSlot = new MenuItem(StringTable.topLabel, this, C[13], null);
        this.leftSlot = new MenuItem(StringTable.leftLabel, this, C[14], null);

        // button positions/sizes for left/right selection
        this.leftButton = new MenuItem("", this, C[15], null,
                SpriteTable.originX + SpriteTable.width / C[3] - BattleHud.slotWidth / C[3],
                SpriteTable.originY + C[16] + C[17]);

        this.rightButton = new MenuItem("", this, C[18], null,
                SpriteTable.originX + SpriteTable.width / C[3] - BattleHud.slotWidth / C[3],
                SpriteTable.originY + C[16] + C[16]);

        this.rightSlot = player.inputHandler;
    }

    private static int[] C;
    private static String encodedConstants;
    private static int guard;

    private static void initConstants() {
        if (guard != guard) return;
        String packed = DialogManager.encodedConstants;
        DialogManager.C = new int[packed.length() / 4];
        for (int i = 0; i < DialogManager.C.length; i++) {
            DialogManager.C[i] =
                    packed.charAt(i * 4) << 24
                    | packed.charAt(i * 4 + 1) << 16
                    | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void onExit() {
        if (guard != guard) return;

        SpriteTable.scrollPos += C[7];
        if (SpriteTable.scrollPos > GameCanvas.screenWidth * C[20] + C[8]) {
            SpriteTable.scrollPos = C[8];
        }

        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= C[21]) {
            if (this.leftSlot != null) {
                this.leftSlot.x = GameCanvas.screenWidth / C[3] - C[22];
                this.leftSlot.y = GameCanvas.screenHeight - C[12];
            }
            if (this.topSlot != null) {
                this.topSlot.x = GameCanvas.screenWidth / C[3] - C[23];
                this.topSlot.y = GameCanvas.screenHeight - C[12];
            }
            if (this.rightSlot != null) {
                this.rightSlot.x = GameCanvas.screenWidth / C[3] + C[24];
                this.rightSlot.y = GameCanvas.screenHeight - C[12];
            }
        }

        if (this.rightButton != null) {
            this.rightButton.activateIfHit();
        }
        if (this.leftButton != null) {
            this.leftButton.activateIfHit();
        }
    }

    @Override
    public final void handleInput() {
        if (guard != guard) return;

        if (GameCanvas.keyPressedFlags[C[3]]) {
            DialogManager.row -= C[7];
            if (DialogManager.row < 0) {
                DialogManager.row = StringTable.rowLabels.length - C[7];
            }
        }
        if (GameCanvas.keyPressedFlags[C[25]]) {
            DialogManager.row += C[7];
            if (DialogManager.row >= StringTable.rowLabels.length) {
                DialogManager.row = C[0];
            }
        }
        if (DialogManager.row == 0) {
            this.rightSlot = DialogManager.player.inputHandler;
            DialogManager.player.update();
        }
        if (DialogManager.row == C[7]) {
            if (GameCanvas.keyPressedFlags[C[19]]) {
                DialogManager.level -= C[7];
                if (DialogManager.level < 0) {
                    DialogManager.level = StringTable.levelNames.length - C[7];
                }
            }
            if (GameCanvas.keyPressedFlags[C[26]]) {
                DialogManager.level += C[7];
                if (DialogManager.level > StringTable.levelNames.length - C[7]) {
                    DialogManager.level = C[0];
                }
            }
            this.rightSlot = null;
        }
        if (DialogManager.row == C[3]) {
            if (GameCanvas.keyPressedFlags[C[19]]) {
                DialogManager.cursor -= C[7];
                if (DialogManager.cursor < 0) {
                    DialogManager.cursor = StringTable.cursorLabels[C[0]].length - C[7];
                }
            }
            if (GameCanvas.keyPressedFlags[C[26]]) {
                DialogManager.cursor += C[7];
                if (DialogManager.cursor > StringTable.cursorLabels[C[0]].length - C[7]) {
                    DialogManager.cursor = C[0];
                }
            }
        }
        if (GameCanvas.anyPressed && GameCanvas.isPointerInRect(
                SpriteTable.originX + C[27], SpriteTable.originY + C[28],
                SpriteTable.width - C[27], BattleHud.barHeight)) {
            DialogManager.row = C[0];
        }

        super.handleInput();
        GameCanvas.resetKeyHandled();
        GameCanvas.resetKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) return;
        try {
            GameCanvas.drawBackground(g);
            WidgetRenderer.drawPanel(SpriteTable.originX, SpriteTable.originY,
                    SpriteTable.width, SpriteTable.height, g);

            int rowHeight = C[29];
            if (GameCanvas.screenWidth == C[1]) {
                rowHeight = C[30];
            }

            int centerFrame = DialogManager.frameTable[DialogManager.level][DialogManager.cursor];
            int leftFrame = DialogManager.leftFrames[DialogManager.level];
            int rightFrame = DialogManager.rightFrames[DialogManager.level];

            Grid centerGrid = SpriteTable.grids[centerFrame];
            Grid leftGrid = SpriteTable.grids[leftFrame];
            Grid rightGrid = SpriteTable.grids[rightFrame];

            int spriteX = GameCanvas.screenWidth / C[3];
            int spriteY = SpriteTable.originY + C[31];

            SpriteCache.drawSpriteSimple(g, leftGrid.cells[Player.ANIM_TABLE[C[0]][C[7]][C[0]]].spriteId,
                    spriteX + Player.ANIM_TABLE[C[0]][C[7]][C[7]] + leftGrid.cells[Player.ANIM_TABLE[C[0]][C[7]][C[0]]].offsetX,
                    spriteY - Player.ANIM_TABLE[C[0]][C[7]][C[3]] + leftGrid.cells[Player.ANIM_TABLE[C[0]][C[7]][C[0]]].offsetY,
                    C[0], C[0]);

            SpriteCache.drawSpriteSimple(g, rightGrid.cells[Player.ANIM_TABLE[C[0]][C[3]][C[0]]].spriteId,
                    spriteX + Player.ANIM_TABLE[C[0]][C[3]][C[7]] + rightGrid.cells[Player.ANIM_TABLE[C[0]][C[3]][C[0]]].offsetX,
                    spriteY - Player.ANIM_TABLE[C[0]][C[3]][C[3]] + rightGrid.cells[Player.ANIM_TABLE[C[0]][C[3]][C[0]]].offsetY,
                    C[0], C[0]);

            SpriteCache.drawSpriteSimple(g, centerGrid.cells[Player.ANIM_TABLE[C[0]][C[0]][C[0]]].spriteId,
                    spriteX + Player.ANIM_TABLE[C[0]][C[0]][C[7]] + centerGrid.cells[Player.ANIM_TABLE[C[0]][C[0]][C[0]]].offsetX,
                    spriteY - Player.ANIM_TABLE[C[0]][C[0]][C[3]] + centerGrid.cells[Player.ANIM_TABLE[C[0]][C[0]][C[0]]].offsetY,
                    C[0], C[0]);

            if (!GameCanvas.hasPointer) {
                for (int i = C[0]; i < StringTable.rowLabels.length; i++) {
                    if (DialogManager.row == i) {
                        int yOffset = i > 0 ? C[32] : C[0];
                        SpriteCache.drawSpriteSimple(g, C[33],
                                SpriteTable.originX + C[34] + (GameCanvas.frameTick % C[35] > C[20] ? C[7] : C[0]),
                                SpriteTable.originY + C[36] + i * rowHeight + yOffset,
                                C[3], LookupTables.zeroIndex);
                        SpriteCache.drawSpriteSimple(g, C[33],
                                SpriteTable.originX + SpriteTable.width - C[37] - (GameCanvas.frameTick % C[35] > C[20] ? C[7] : C[0]),
                                SpriteTable.originY + C[36] + i * rowHeight + yOffset,
                                C[0], LookupTables.zeroIndex);
                    }
                }
            }

            if (GameCanvas.hasPointer) {
                this.leftButton.label = StringTable.levelNames[DialogManager.level];
                this.leftButton.draw(g);
                this.rightButton.label = StringTable.cursorLabels[DialogManager.level][DialogManager.cursor];
                this.rightButton.draw(g);
            } else {
                WidgetRenderer.drawPanelFrame(this.leftButton.x, this.leftButton.y, this.leftButton.width, this.leftButton.height, g);
                if (DialogManager.row == C[7]) {
                    g.setColor(WidgetRenderer.normalColor);
                    g.fillRect(this.leftButton.x, this.leftButton.y, this.leftButton.width, this.leftButton.height);
                    WidgetRenderer.drawPanelFrame(this.leftButton.x, this.leftButton.y, this.leftButton.width, this.leftButton.height, g);
                }

                WidgetRenderer.drawPanelFrame(this.rightButton.x, this.rightButton.y, this.rightButton.width, this.rightButton.height, g);
                if (DialogManager.row == C[3]) {
                    g.setColor(WidgetRenderer.normalColor);
                    g.fillRect(this.rightButton.x, this.rightButton.y, this.rightButton.width, this.rightButton.height);
                    WidgetRenderer.drawPanelFrame(this.rightButton.x, this.rightButton.y, this.rightButton.width, this.rightButton.height, g);
                }

                BitmapFont.basicFont.drawString(g, StringTable.levelNames[DialogManager.level],
                        SpriteTable.originX + C[38], SpriteTable.originY + C[39] + rowHeight, C[3]);
                BitmapFont.basicFont.drawString(g, StringTable.cursorLabels[DialogManager.level][DialogManager.cursor],
                        SpriteTable.originX + C[38], SpriteTable.originY + C[39] + (rowHeight << C[7]), C[3]);
            }

            DialogManager.player.x = SpriteTable.originX + SpriteTable.width / C[3] - DialogManager.player.width / C[3];
            DialogManager.player.y = SpriteTable.originY + C[10];
            DialogManager.player.defaultText = StringTable.title;
            DialogManager.player.draw(g);

            super.render(g);
            g.setColor(C[0]);
        } catch (Exception e) {
        }
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) return null;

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

    @Override
    public final void activate() {
        if (guard != guard) return;
        DialogManager.level = GameCanvas.frameTick % C[3];
        DialogManager.cursor = GameCanvas.frameTick % C[19];
        super.activate();
    }

    @Override
    public final void handle(int action, Object source) {
        if (guard != guard) return;
        switch (action) {
            case 8000:
                NetworkSender.getInstance().sendStringTwoBytes(
                        DialogManager.player.getText(),
                        DialogManager.level,
                        DialogManager.frameTable[DialogManager.level][DialogManager.cursor]);
                break;
            case 8001:
                if (EntryListScreen.getInstance().hasEntry) {
                    GameCanvas.sceneOverlay.activate();
                } else {
                    EntryListScreen.getInstance().activate();
                }
                break;
            case 8002:
                this.mode = C[7];
                DialogManager.row = C[7];
                if (this.mode == DialogManager.row) {
                    DialogManager.level -= C[7];
                    if (DialogManager.level < 0) {
                        DialogManager.level = StringTable.levelNames.length - C[7];
                    }
                }
                break;
            case 8003:
                this.mode = C[3];
                DialogManager.row = C[3];
                if (this.mode == DialogManager.row) {
                    DialogManager.cursor += C[7];
                    if (DialogManager.cursor > StringTable.cursorLabels[C[0]].length - C[7]) {
                        DialogManager.cursor = C[0];
                    }
                }
                break;
        }
    }

    @Override
    public final void onResize(int width) {
        if (guard != guard) return;
        DialogManager.player.handleKey(width);
    }

    private static void initEncodedConstants() {
        if (guard != guard) return;
        DialogManager.encodedConstants = decodeString(new byte[]{});
    }

    public static DialogManager getInstance() {
        if (guard != guard) { }
        if (DialogManager.instance == null) {
            DialogManager.instance = new DialogManager();
        }
        return DialogManager.instance;
    }

    static {
        DialogManager.initEncodedConstants();
        DialogManager.initConstants();
        DialogManager.frameTable = new int[C[3]][];
        int idx = C[0];
        int[] row = new int[C[19]];
        row[C[0]] = C[40];
        row[C[7]] = C[12];
        row[C[3]] = C[41];
        row[C[20]] = C[42];
        DialogManager.frameTable[idx] = row;
        idx = C[7];
        row = new int[C[19]];
        row[C[0]] = C[3];
        row[C[7]] = C[43];
        row[C[3]] = C[44];
        row[C[20]] = C[45];
        DialogManager.frameTable[idx] = row;
        DialogManager.leftFrames = new int[C[3]];
        DialogManager.leftFrames[C[0]] = C[46];
        DialogManager.leftFrames[C[7]] = C[0];
        DialogManager.rightFrames = new int[C[3]];
        DialogManager.rightFrames[C[0]] = C[34];
        DialogManager.rightFrames[C[7]] = C[7];
    }
}
