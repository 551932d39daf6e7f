/*
 * Drives a title menu screen: activate sizes and centres a panel, builds the up and right soft-key
 * items and resets the selection, and paint draws the background, panel, title banner and option
 * rows with the selected row highlighted. handleKeys toggles the selection on four keys and turns
 * a pointer press inside the option area into a handle call. handle reacts to action 1000 by
 * resetting stored records, starting the game and choosing a level. All sizes, offsets, colours
 * and key indices come from the constants41 table, which is decoded once at class load. The same
 * load step produces the record store name that saveSetting and readSetting use.
 */
package game17;

public final class MenuScreen2 extends MenuScreen5 implements Callback {
    private int selectedIndex = constants41[0];
    private int itemWidth;
    private int itemHeight;
    private int menuX, menuY;

    @Override
    public final void onEnter() {
        if (sentinel != sentinel) {
            // dead
        }
        // Advances World.scrollPos by constants41[6] on each entry and wraps it back to
        // constants41[7] once it passes screenWidth * constants41[32] + constants41[7].
        if ((World.scrollPos += constants41[6]) > GameCanvas.screenWidth * constants41[32] + constants41[7])
            World.scrollPos = constants41[7];
        super.onEnter();
    }

    @Override
    public final void activate() {
        if (sentinel != sentinel) {
            // dead
        }
        World.viewHeight = GameCanvas.screenHeight;
        // When levelId differs, the layout uses TileMap.alpha as it stands before this call, which
        // is the value picked during the previous activation further down.
        if (GameCanvas.levelId == constants41[1])
            GameCanvas.loadLevelLayout(constants41[2]);
        else
            GameCanvas.loadLevelLayout(TileMap.alpha);
        super.activate();
        if (World.pendingAction != null) {
            World.pendingAction = null;
        }
        // currentTimeMillis() % 9 gives a value from 0 to 8. If it lands on either excluded value
        // (constants41[3] or constants41[4]), constants41[5] is used instead.
        if ((TileMap.alpha = (byte) (System.currentTimeMillis() % 9)) == constants41[3] || TileMap.alpha == constants41[4])
            TileMap.alpha = (byte) constants41[5];
        World.setEnabled(constants41[6] != 0);
        World.scrollPos = constants41[7];
        itemWidth = constants41[8];
        itemHeight = constants41[9];
        // A narrower panel size is used when the width equals constants41[10] or the height is at
        // most constants41[11].
        if (GameCanvas.screenWidth == constants41[10] || GameCanvas.screenHeight <= constants41[11]) {
            itemWidth = constants41[12];
            itemHeight = constants41[13];
        }
        // Both the screen size and the panel size are divided by the same constants41[1]. If that
        // divisor were 2, a 240-wide screen and a 200-wide panel would give menuX = 120 - 100 =
        // 20, which centres the panel.
        menuX = GameCanvas.screenWidth / constants41[1] - itemWidth / constants41[1];
        menuY = GameCanvas.screenHeight / constants41[1] - itemHeight / constants41[1];
        if (GameCanvas.screenHeight <= constants41[14])
            menuY -= constants41[15];
        // With a save present, the up item gets an empty label. Its callback is this screen with
        // action constants41[16], which reaches handle.
        upItem = new ScreenItem(GameCanvas.hasSave ? "" : StringConstants.continueLabel, this, constants41[16], null);
        rightItem = new ScreenItem(StringConstants.exitLabel, GameCanvas.instance, constants41[17], null);
        // The selection is reset on every activation, so a previous choice does not carry over.
        selectedIndex = constants41[0];
        if (!GameCanvas.hasSave)
            selectedIndex = constants41[2];
        // On wide screens with a save, the two items are placed side by side around the horizontal
        // centre at a shared y near the bottom.
        if (GameCanvas.hasSave && GameCanvas.screenWidth >= constants41[18]) {
            upItem.x = GameCanvas.screenWidth / constants41[1] - constants41[19];
            rightItem.x = GameCanvas.screenWidth / constants41[1] + constants41[20];
            upItem.y = rightItem.y = GameCanvas.screenHeight - constants41[21];
        }
    }

    @Override
    public final void paint(ScaledGraphics gfx) {
        if (sentinel != sentinel) {
            // dead
        }
        // Clears the whole screen before the background and panel are drawn over it.
        gfx.setColor(constants41[2]);
        gfx.fillRect(constants41[2], constants41[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paintBackground(gfx);
        PanelRenderer.drawPanel(menuX, menuY, itemWidth, itemHeight, gfx);
        // title banner
        gfx.setColor(PanelRenderer.shadowSize);
        // The banner width is the measured title width plus padding, and its left edge is half the
        // title width left of halfWidth. The same rectangle is filled here and then outlined
        // below.
        gfx.fillRoundRect(GameCanvas.halfWidth - BitmapFont.oFont.measureWidth(StringConstants.titleText) / constants41[1] - constants41[22],
                menuY + constants41[23], BitmapFont.oFont.measureWidth(StringConstants.titleText) + constants41[24], constants41[25], constants41[4], constants41[4]);
        gfx.setColor(PanelRenderer.highlightColor);
        gfx.drawRoundRect(GameCanvas.halfWidth - BitmapFont.oFont.measureWidth(StringConstants.titleText) / constants41[1] - constants41[22],
                menuY + constants41[23], BitmapFont.oFont.measureWidth(StringConstants.titleText) + constants41[24], constants41[25], constants41[4], constants41[4]);
        BitmapFont.oFont.drawString(gfx, StringConstants.titleText, GameCanvas.halfWidth, menuY + constants41[22], constants41[1]);
        // option items
        String[] options = StringConstants.optionNames;
        // Row i starts constants41[19] pixels below row i-1. Each row is filled and outlined
        // first, and the selected row is then painted again in the highlight colour on top.
        int startY = menuY + constants41[26];
        int i = constants41[2];
        for (; i < options.length; ++i) {
            gfx.setColor(PanelRenderer.shadowSize);
            gfx.fillRect(menuX + constants41[15], startY + i * constants41[19], itemWidth - constants41[27], constants41[28]);
            gfx.setColor(constants41[29]);
            gfx.drawRect(menuX + constants41[15], startY + i * constants41[19], itemWidth - constants41[27], constants41[28]);
            if (i == selectedIndex) {
                gfx.setColor(PanelRenderer.highlightColor);
                gfx.fillRect(menuX + constants41[15], startY + i * constants41[19], itemWidth - constants41[27], constants41[28]);
                gfx.setColor(constants41[30]);
                gfx.drawRect(menuX + constants41[15], startY + i * constants41[19], itemWidth - constants41[27], constants41[28]);
            }
            BitmapFont.fontF.drawString(gfx, options[i], menuX + itemWidth / constants41[1],
                    startY + i * constants41[19] + constants41[31], constants41[1]);
        }
        // The base class paints after the rows, so its output lies over them, and the item icons
        // are drawn last of all.
        super.paint(gfx);
        PanelRenderer.drawItemIcons(gfx, leftItem, upItem, rightItem);
    }

    // --- simple string decryptor ---

    private static String decodeString153(byte[] data) {
        if (sentinel != sentinel) {
            // dead
        }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + (decoded[i] & 0xff);
            hash &= 0xFFFF;
        }
        // The checksum is big-endian: trailing bytes 0x01 0x02 give 258.
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (hash != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void handleKeys() {
        if (sentinel != sentinel) {
            // dead
        }
        // Any of the four checked keys flips the selection: from 0 it goes to constants41[6], and
        // from any other value it goes to constants41[2].
        if (GameCanvas.keyStates[constants41[1]] || GameCanvas.keyStates[constants41[5]] ||
                GameCanvas.keyStates[constants41[4]] || GameCanvas.keyStates[constants41[31]]) {
            selectedIndex = (selectedIndex == 0) ? constants41[6] : constants41[2];
        }
        // A pointer press inside the option area always fires handle with constants41[16]. Moving
        // the pointer first selects a row by integer division, so being 25 pixels below the area
        // top with a 20-pixel row gives row 1.
        if (GameCanvas.pointerActive && GameCanvas.isPointerInRect(menuX + constants41[15], menuY + constants41[33], itemWidth - constants41[15], constants41[34])) {
            if (GameCanvas.pointerMoved) {
                selectedIndex = (GameCanvas.pointerY - (menuY + constants41[33])) / constants41[19];
            }
            handle(constants41[16], null);
        }
        super.handleKeys();
        // Key states are cleared only after super.handleKeys, so the base class still sees this
        // frame's presses.
        GameCanvas.clearKeyStates();
    }

    /**
     * Filled by initConstants from constantsData and read throughout layout, paint and input.
     */
    private static int[] constants41 = null;
    private static String constantsData;

    // each int is packed from four chars of the decoded data
    private static void initConstants() {
        if (sentinel != sentinel) {
            // dead
        }
        String data = constantsData;
        // Chars beyond a multiple of four are dropped, so 10 chars yield 2 ints.
        int count = data.length() / 4;
        constants41 = new int[count];
        for (int i = 0; i < count; i++) {
            constants41[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    /**
     * The record key under which saveSetting stores an int and readSetting reads it back.
     */
    private static String recordStoreName;
    private static int sentinel;

    private static void initStrings() {
        if (sentinel != sentinel) {
            // dead
        }
        recordStoreName = decodeString153(new byte[]{});
        // 157 bytes: the first 155 are decoded and the last two hold the checksum.
        byte[] data = new byte[157];
        data[0] = 35;
        data[1] = 65;
        data[2] = -57;
        data[3] = -127;
        data[4] = -15;
        data[5] = -112;
        data[6] = 40;
        data[7] = 121;
        data[8] = -53;
        data[9] = 102;
        data[10] = 24;
        data[11] = 43;
        data[12] = -86;
        data[13] = -1;
        data[14] = 75;
        data[15] = -108;
        data[16] = -74;
        data[17] = -42;
        data[18] = 104;
        data[19] = -101;
        data[20] = -122;
        data[21] = -127;
        data[22] = 37;
        data[23] = -50;
        data[24] = -101;
        data[25] = 86;
        data[26] = -56;
        data[27] = -7;
        data[28] = 90;
        data[29] = 47;
        data[30] = 123;
        data[31] = -59;
        data[32] = -58;
        data[33] = -90;
        data[34] = 56;
        data[35] = -52;
        data[36] = 86;
        data[37] = 113;
        data[38] = -43;
        data[39] = -38;
        data[40] = -63;
        data[41] = 6;
        data[42] = -72;
        data[43] = -115;
        data[44] = -60;
        data[45] = 72;
        data[46] = -85;
        data[47] = 52;
        data[48] = 22;
        data[49] = 52;
        data[50] = -120;
        data[51] = -16;
        data[52] = 38;
        data[53] = 33;
        data[54] = -40;
        data[55] = -40;
        data[56] = 123;
        data[57] = -10;
        data[58] = 104;
        data[59] = -33;
        data[60] = 58;
        data[61] = 79;
        data[62] = -37;
        data[63] = 38;
        data[64] = 70;
        data[65] = 70;
        data[66] = -40;
        data[68] = -79;
        data[69] = 87;
        data[70] = -75;
        data[71] = 120;
        data[72] = 11;
        data[73] = 92;
        data[74] = 88;
        data[75] = 109;
        data[76] = -25;
        data[77] = -4;
        data[78] = -29;
        data[79] = 84;
        data[80] = 118;
        data[81] = -12;
        data[82] = -10;
        data[83] = -21;
        data[84] = -58;
        data[85] = -63;
        data[86] = 122;
        data[87] = -56;
        data[88] = -37;
        data[89] = -106;
        data[90] = 8;
        data[91] = 24;
        data[92] = -102;
        data[93] = -17;
        data[94] = 59;
        data[95] = 124;
        data[96] = -122;
        data[97] = -26;
        data[98] = 120;
        data[99] = 70;
        data[100] = -106;
        data[101] = -79;
        data[102] = 21;
        data[103] = -44;
        data[104] = -21;
        data[105] = 70;
        data[106] = -8;
        data[107] = -60;
        data[108] = 74;
        data[109] = -33;
        data[110] = 107;
        data[111] = -62;
        data[112] = -42;
        data[113] = -74;
        data[114] = 72;
        data[115] = -88;
        data[116] = 102;
        data[117] = 97;
        data[118] = -59;
        data[119] = -70;
        data[120] = -69;
        data[121] = 54;
        data[122] = -88;
        data[123] = -119;
        data[124] = 122;
        data[125] = 15;
        data[126] = -101;
        data[127] = 24;
        data[128] = -26;
        data[129] = 41;
        data[130] = -63;
        data[131] = -105;
        data[132] = 54;
        data[133] = 47;
        data[134] = 77;
        data[135] = -6;
        data[136] = 35;
        data[137] = -92;
        data[138] = -16;
        data[139] = -83;
        data[140] = 42;
        data[141] = 127;
        data[142] = -61;
        data[143] = 20;
        data[144] = 54;
        data[145] = 86;
        data[146] = -9;
        data[147] = 16;
        data[148] = 6;
        data[149] = 1;
        data[150] = -106;
        data[151] = 72;
        data[152] = 27;
        data[153] = -42;
        data[154] = -126;
        data[155] = 72;
        data[156] = -70;
        constantsData = decodeString153(data);
    }

    static {
        // Order matters here, because initConstants reads constantsData and would fail on null if
        // it ran first.
        initStrings();
        initConstants();
    }

    public static void saveSetting(int value) {
        if (sentinel != sentinel) {
            // dead
        }
        RMS.save(recordStoreName, value);
    }

    public static int readSetting() {
        if (sentinel != sentinel) {
            // dead
        }
        return RMS.loadInt(recordStoreName);
    }

    @Override
    public final void handle(int action, Object data) {
        if (sentinel != sentinel) {
            // dead
        }
        // Only action 1000 does anything, and every other action falls through to a no-op. The
        // current screen is cleared and the stored records are reset before the game is
        // initialised and the level chosen.
        switch (action) {
            case 1000: {
                GameCanvas.currentScreen = null;
                RMS.reset();
                GameCanvas.initGame();
                LevelMenu.chooseLevel(constants41[2]);
                GameCanvas.soundPanel.activate();
                break;
            }
            default:
                break;
        }
    }

    public static String appTitle;
}
