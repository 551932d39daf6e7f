/*
 * Shows a titled panel of text rows over the game scene, lets the player move a highlight and
 * confirm, and on event 1000 wipes stored records and restarts the game. At class load,
 * initStrings decodes two byte arrays into strings, and initConstants63 packs one of them into the
 * int table that supplies nearly every size, offset, color and key index used here. onShow sets
 * the layout, picks a stage and computes the panel and button positions that draw and handleInput
 * then share. loadSetting and storeSetting read and write one int under the decoded record key.
 */
package game20;

public final class ListScreen extends BattleScreen implements Callback2 {
    private int panelWidth;

    private int panelY;

    private int panelHeight;

    /**
     * Record-store key used by loadSetting and storeSetting; assigned once in initStrings.
     */
    private static String recordStoreKey;
    /**
     * Int table filled by initConstants63; the field initializer on selectedIndex reads it, so the
     * static block must fill it before any instance exists.
     */
    private static int[] constants59;

    /**
     * Row of StringConstants.listItems that draw highlights; reset on every onShow.
     */
    private int selectedIndex = constants59[0];

    private static int unusedFlag;

    private int panelX;

    private static String encodedStrings;

    static {
        // initStrings must run first because initConstants63 reads encodedStrings.
        initStrings();
        initConstants63();
    }

    private static void initConstants63() {
        if (unusedFlag != unusedFlag) {
        }
        // decode constants from encoded string
        String encoded = encodedStrings;
        // Four chars make one int, and any leftover chars are dropped; a 10-char string gives 2
        // ints and ignores chars 8 and 9.
        int totalInts = encoded.length() / 4;
        constants59 = new int[totalInts];
        for (int i = 0; i < totalInts; i++) {
            // Big-endian packing, so the char at 4i becomes the top byte; chars 0, 0, 1, 2 give
            // 0x0102, which is 258.
            constants59[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | (encoded.charAt(i * 4 + 3));
        }
    }

    @Override
    public final void onHide() {
        if (unusedFlag != unusedFlag) {
        }
        // Advances the scroll and wraps it back to the start value once it passes a bound derived
        // from screen width, so the scroll loops.
        World.scrollPosition += constants59[6];
        if (World.scrollPosition > MainCanvas.screenWidth * constants59[32] + constants59[7]) {
            World.scrollPosition = constants59[7];
        }
        super.onHide();
    }

    @Override
    public final void onShow() {
        if (unusedFlag != unusedFlag) {
        }
        // View height and layout are set before super.onShow so the base class sees them.
        World.viewHeight = MainCanvas.screenHeight;
        if (MainCanvas.layoutId == constants59[1]) {
            MainCanvas.setLayout(constants59[2]);
        } else {
            // Uses the stage left from the previous show, because the stage is only re-picked
            // below.
            MainCanvas.setLayout(TileMap2.stage);
        }
        super.onShow();
        if (World.pendingObject != null) {
            World.pendingObject = null;
        }
        // Time in milliseconds modulo 9 gives a stage from 0 to 8; two of those values are
        // replaced by a fixed one.
        TileMap2.stage = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap2.stage == constants59[3] || TileMap2.stage == constants59[4]) {
            TileMap2.stage = (byte) constants59[5];
        }
        World.setActive(constants59[6] != 0);
        World.scrollPosition = constants59[7];
        panelWidth = constants59[8];
        panelHeight = constants59[9];
        // A smaller panel is used for one specific screen width or for short screens.
        if (MainCanvas.screenWidth == constants59[10] || MainCanvas.screenHeight <= constants59[11]) {
            panelWidth = constants59[12];
            panelHeight = constants59[13];
        }
        // Centers the panel; each half is divided separately, so integer truncation applies to
        // both terms.
        panelX = MainCanvas.screenWidth / constants59[1] - panelWidth / constants59[1];
        panelY = MainCanvas.screenHeight / constants59[1] - panelHeight / constants59[1];
        if (MainCanvas.screenHeight <= constants59[14]) {
            // Short screens move the panel up by a fixed amount.
            panelY = panelY - constants59[15];
        }
        // Its event id is the same one handleInput sends when the list is tapped; pointer devices
        // get an empty label.
        primaryTarget = new MenuItem(
                MainCanvas.hasPointer ? "" : StringConstants.continueText,
                this, constants59[16], null);
        tertiaryTarget = new MenuItem(StringConstants.backText,
                MainCanvas.getInstance(), constants59[17], null);
        // Selection is reset each time the screen is shown, with a different start row when there
        // is no pointer.
        selectedIndex = constants59[0];
        if (!MainCanvas.hasPointer) {
            selectedIndex = constants59[2];
        }
        // On wide pointer screens, the two buttons sit on either side of the center at a fixed
        // distance above the bottom edge.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= constants59[18]) {
            primaryTarget.x = MainCanvas.screenWidth / constants59[1] - constants59[19];
            tertiaryTarget.x = MainCanvas.screenWidth / constants59[1] + constants59[20];
            primaryTarget.y = tertiaryTarget.y = MainCanvas.screenHeight - constants59[21];
        }
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (unusedFlag != unusedFlag) {
        }
        g.setColor(constants59[2]);
        // Clears the whole screen before the scene, then draws the panel over the scene.
        g.fillRect(constants59[2], constants59[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.drawScene(g);
        FrameRenderer.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
        g.setColor(FrameRenderer.accentColor);
        // Title badge: its width is the measured title plus padding, centered on centerX; the fill
        // and the outline below use the same geometry.
        g.fillRoundRect(
                MainCanvas.centerX
                        - BitmapFont.fontWide.measureWidth(StringConstants.titleText) / constants59[1]
                        - constants59[22],
                panelY + constants59[23],
                BitmapFont.fontWide.measureWidth(StringConstants.titleText) + constants59[24],
                constants59[25], constants59[4], constants59[4]);
        g.setColor(FrameRenderer.darkColor);
        g.drawRoundRect(
                MainCanvas.centerX
                        - BitmapFont.fontWide.measureWidth(StringConstants.titleText) / constants59[1]
                        - constants59[22],
                panelY + constants59[23],
                BitmapFont.fontWide.measureWidth(StringConstants.titleText) + constants59[24],
                constants59[25], constants59[4], constants59[4]);
        BitmapFont.fontWide.drawText(g, StringConstants.titleText, MainCanvas.centerX,
                panelY + constants59[22], constants59[1]);
        String[] items = StringConstants.listItems;
        // Row i starts at itemY + i * constants59[19]; handleInput divides by the same step to map
        // a pointer back to a row.
        int itemY = panelY + constants59[26];
        for (int i = constants59[2]; i < items.length; i++) {
            g.setColor(FrameRenderer.accentColor);
            g.fillRect(panelX + constants59[15],
                    itemY + i * constants59[19],
                    panelWidth - constants59[27], constants59[28]);
            g.setColor(constants59[29]);
            g.drawRect(panelX + constants59[15],
                    itemY + i * constants59[19],
                    panelWidth - constants59[27], constants59[28]);
            // The highlight is painted after the normal row so it covers that row's fill and
            // outline.
            if (i == selectedIndex) {
                g.setColor(FrameRenderer.darkColor);
                g.fillRect(panelX + constants59[15],
                        itemY + i * constants59[19],
                        panelWidth - constants59[27], constants59[28]);
                g.setColor(constants59[30]);
                g.drawRect(panelX + constants59[15],
                        itemY + i * constants59[19],
                        panelWidth - constants59[27], constants59[28]);
            }
            BitmapFont.fontSmall.drawText(g, items[i],
                    panelX + panelWidth / constants59[1],
                    itemY + i * constants59[19] + constants59[31],
                    constants59[1]);
        }
        super.draw(g);
        // Slots are drawn after super.draw so they appear on top.
        FrameRenderer.drawItemSlots(g, secondaryTarget, primaryTarget,
                tertiaryTarget);
    }

    private static String decodeBytes(byte[] input) {
        if (unusedFlag != unusedFlag) {
        }
        // The last two bytes hold a checksum; everything before them is payload.
        int payloadLen = input.length - 2;
        byte[] result = new byte[payloadLen];
        byte[] k = {};
        for (int i = 0; i < payloadLen; i++) {
            // Each payload byte is XORed with the low byte of i*13 and a key byte at (i*7+3) mod
            // 16, then has the key byte at i mod 16 subtracted, all kept to 8 bits.
            result[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        // verify checksum
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Rolling hash modulo 65536; bytes 1, 2 give 1, then 31+2 = 33.
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // Compared with the big-endian 16-bit value in the last two bytes; a mismatch yields an
        // empty string rather than garbage.
        if (sum != ((input[payloadLen] & 0xFF) << 8 | (input[payloadLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void storeSetting(int value) {
        if (unusedFlag != unusedFlag) {
        }
        RMS.writeInt(recordStoreKey, value);
    }

    @Override
    public final void onEvent(int eventId, Object arg) {
        if (unusedFlag != unusedFlag) {
        }
        // Only event 1000 is handled; other ids are ignored.
        switch (eventId) {
            case 1000: {
                // Order: drop the current screen, wipe stored records, rebuild screens, choose a
                // level, then reset the game.
                MainCanvas.currentScreen = null;
                RMS.clear();
                MainCanvas.initScreens();
                LevelSelectScreen2.selectLevel(constants59[2]);
                MainCanvas.getInstance().resetGame();
                break;
            }
        }
    }

    private static void initStrings() {
        if (unusedFlag != unusedFlag) {
        }
        recordStoreKey = decodeBytes(new byte[]{});
        // If this fails the checksum, the string is empty and initConstants63 builds an empty
        // table.
        encodedStrings = decodeBytes(new byte[]{
                35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43,
                -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50,
                -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52,
                86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52,
                22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33,
                58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11,
                92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58,
                -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122,
                -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74,
                -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69,
                54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54,
                47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54,
                86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70,
        });
    }

    @Override
    public final void handleInput() {
        if (unusedFlag != unusedFlag) {
        }
        // Any of four keys toggles between two rows: row 0 becomes constants59[6], and any other
        // row becomes constants59[2].
        if (MainCanvas.keyAllowed[constants59[1]] || MainCanvas.keyAllowed[constants59[5]]
                || MainCanvas.keyAllowed[constants59[4]] || MainCanvas.keyAllowed[constants59[31]]) {
            selectedIndex = (selectedIndex == 0) ? constants59[6] : constants59[2];
        }
        if (MainCanvas.pointerHeld && MainCanvas.isPointerInRect(
                panelX + constants59[15], panelY + constants59[33],
                panelWidth - constants59[15], constants59[34])) {
            if (MainCanvas.touchMoved) {
                // On a drag, the row is the offset from the list top divided by the row step; an
                // offset of 2.5 steps truncates to row 2.
                selectedIndex = (MainCanvas.pointerY - (panelY + constants59[33])) / constants59[19];
            }
            // Dispatches on every call while the pointer is held inside the list area, whether or
            // not it moved.
            onEvent(constants59[16], null);
        }
        super.handleInput();
        // Flags are cleared after super.handleInput so the base class still sees this frame's
        // input.
        MainCanvas.clearFlags();
    }

    public static int loadSetting() {
        if (unusedFlag != unusedFlag) {
        }
        return RMS.readInt(recordStoreKey);
    }
}
