package game19;

public final class GameScreen extends MenuScreen3 implements Listener {
    private static int guard;
    private static int[] constants;
    private static String encodedConstants;
    private static String firstAnimKey, secondAnimKey;
    private static String titleText;
    private static String label0, label1, label2;
    private static String emptyLabel;
    private static String storeName;
    private int panelX, panelY;
    private int panelWidth;
    private int panelHeight;
    private int selection = constants[0];

    private static void initStrings() {
        if (guard != guard) {
        }
        firstAnimKey = decodeString(new byte[]{});
        secondAnimKey = decodeString(new byte[]{});
        titleText = decodeString(new byte[]{});
        label0 = decodeString(new byte[]{});
        label1 = decodeString(new byte[]{});
        label2 = decodeString(new byte[]{});
        emptyLabel = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        // 16-byte string key (placeholder)
        byte[] keyBytes = new byte[16];
        byte[] key = keyBytes;
        int i = 0;
        while (true) {
            if (i >= len) {
                break;
            }
            decoded[i] = ((byte) ((encoded[i] & 255 ^ (i * 13) & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255)));
            i++;
        }
        int checksum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            checksum = (checksum * 31 + (decoded[i2] & 255)) & 65535;
        }
        if (checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    // Unpacks four chars of the decoded string into each int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstants();
    }

    @Override
    public final void onShow() {
        if (guard != guard) {
        }
        if ((World.scrollOffset += constants[6]) > (MainCanvas.screenWidth * constants[22]) + constants[7]) {
            World.scrollOffset = constants[7];
        }
        super.onShow();
    }

    @Override
    public final void handleInput() {
        if (guard != guard) {
        }
        int[] actions = new int[constants[6]];
        actions[constants[2]] = constants[2];
        int actionCount = actions.length;
        int previousSelection;
        if (MainCanvas.keyPressedFlags[constants[1]] || MainCanvas.keyPressedFlags[constants[5]] || MainCanvas.keyPressedFlags[constants[4]] || MainCanvas.keyPressedFlags[constants[28]]) {
            previousSelection = this.selection;
            this.selection = constants[2];
        }
        int offset;
        if (MainCanvas.pointerHeld && MainCanvas.pointerActive
                && (offset = MainCanvas.pointerY - (this.panelY + constants[29])) >= 0 && offset < constants[30]) {
            this.selection = offset / constants[30];
            accept(constants[31], null);
        }
        super.handleInput();
    }

    @Override
    public final void accept(int event, Object context) {
        if (guard != guard) {
        }
        switch (event) {
            case 1000:
                int[] actions = new int[constants[6]];
                actions[constants[2]] = constants[2];
                int[] possibleActions = actions;
                if (this.selection >= 0) {
                    int index = this.selection;
                    if (index < possibleActions.length) {
                        int chosen = possibleActions[index];
                        MainCanvas.activePanel = null;
                        RMS.clearAll();
                        RMS.writeInt(storeName, chosen);
                        System.exit(constants[0]);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void activate() {
        if (guard != guard) {
        }
        World.viewHeight = MainCanvas.screenHeight;
        if (MainCanvas.stageId == constants[1]) {
            MainCanvas.loadStage(constants[2]);
        } else {
            MainCanvas.loadStage(TileMap.typeCode);
        }
        super.activate();
        if (World.overlay != null) {
            World.overlay = null;
        }
        if ((TileMap.typeCode = (byte) ((int) (System.currentTimeMillis() % 9L))) == constants[3] || TileMap.typeCode == constants[4]) {
            TileMap.typeCode = (byte) constants[5];
        }
        World.setActive(constants[6] != 0);
        World.scrollOffset = constants[7];
        this.panelWidth = constants[8];
        this.panelHeight = constants[9];
        if (MainCanvas.screenWidth == constants[10] || MainCanvas.screenHeight <= constants[11]) {
            this.panelWidth = constants[12];
            this.panelHeight = constants[13];
        }
        this.panelX = (MainCanvas.screenWidth / constants[1]) - (this.panelWidth / constants[1]);
        this.panelY = (MainCanvas.screenHeight / constants[1]) - (this.panelHeight / constants[1]);
        if (MainCanvas.screenHeight <= constants[14]) {
            this.panelY -= constants[15];
        }
        this.leftItem = new MenuButton(firstAnimKey, MainCanvas.instance, constants[16], null);
        this.rightItem = new MenuButton(secondAnimKey, MainCanvas.instance, constants[17], null);
        this.selection = constants[0];
        if (!MainCanvas.hasPointerEvents) {
            this.selection = constants[2];
        }
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        if (guard != guard) {
        }
        graphics.setColor(constants[2]);
        graphics.setClip(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.paintBackground(graphics);
        BorderRenderer.drawFrame(this.panelX, this.panelY, this.panelWidth, this.panelHeight, graphics);
        String title = titleText;
        graphics.setColor(BorderRenderer.borderWidth);
        graphics.fillRoundRect((MainCanvas.halfScreenWidth - (BitmapFont.fontBold.getTextWidth(title) / constants[1])) - constants[18], this.panelY + constants[19], BitmapFont.fontBold.getTextWidth(title) + constants[20], constants[21], constants[4], constants[4]);
        graphics.setColor(BorderRenderer.focusColor);
        graphics.drawRoundRect((MainCanvas.halfScreenWidth - (BitmapFont.fontBold.getTextWidth(title) / constants[1])) - constants[18], this.panelY + constants[19], BitmapFont.fontBold.getTextWidth(title) + constants[20], constants[21], constants[4], constants[4]);
        BitmapFont.fontBold.drawText(graphics, title, MainCanvas.halfScreenWidth, this.panelY + constants[18], constants[1]);
        String[] names = new String[constants[22]];
        names[constants[2]] = label0;
        names[constants[6]] = label1;
        names[constants[1]] = label2;
        String[] actionNames = names;
        int[] actions = new int[constants[6]];
        actions[constants[2]] = constants[2];
        int[] shownActions = actions;
        int itemTopY = this.panelY + constants[23];
        for (int row = constants[2]; row < shownActions.length; row++) {
            String text = shownActions[constants[2]] >= 0 && shownActions[constants[2]] < actionNames.length
                    ? actionNames[shownActions[constants[2]]] : emptyLabel;
            graphics.setColor(BorderRenderer.borderWidth);
            graphics.setClip(this.panelX + constants[15], itemTopY, this.panelWidth - constants[24], constants[25]);
            graphics.setColor(constants[26]);
            graphics.fillRect(this.panelX + constants[15], itemTopY, this.panelWidth - constants[24], constants[25]);
            if (this.selection == 0) {
                graphics.setColor(BorderRenderer.focusColor);
                graphics.setClip(this.panelX + constants[15], itemTopY, this.panelWidth - constants[24], constants[25]);
                graphics.setColor(constants[27]);
                graphics.fillRect(this.panelX + constants[15], itemTopY, this.panelWidth - constants[24], constants[25]);
            }
            BitmapFont.fontSmall.drawText(graphics, text, this.panelX + (this.panelWidth / constants[1]), itemTopY + constants[28], constants[1]);
        }
        super.paint(graphics);

        BorderRenderer.drawSideIcons(graphics, this.leftItem, this.topItem, this.rightItem);
    }
}
