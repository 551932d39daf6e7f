/*
 * Draws a centred panel holding a title and a vertical list of option labels, with one row
 * highlighted, and resets the game when action 1000 reaches accept. activate computes the panel
 * size and position from the screen size, builds the buttons and picks the first selection. paint
 * and handleInput then read those fields, so activate must run before either. Keys toggle the
 * selection, and a touch inside the list area picks a row and calls accept. Every layout number,
 * colour, key index and action code is read from a static int table that is filled at class load.
 */
package game12;

public final class SettingsScreen
        extends MenuScreen3
        implements IndexedConsumer {
    /**
     * Row index in optionLabels that paint highlights; handleInput changes it from key and touch
     * input.
     */
    private int selectedIndex;
    /**
     * Record name that saveSetting and loadSetting pass to RMS; the static block sets it before
     * any instance exists.
     */
    private static String settingsKey;
    /**
     * Read by fixed index everywhere, so moving an entry in the packed string shifts every use
     * after it.
     */
    private static int[] constants;
    /**
     * Panel size and top-left corner are set by activate and read by paint and handleInput; they
     * stay 0 until activate runs.
     */
    private int boxWidth;
    private int boxHeight;
    private int offsetX;
    private int offsetY;
    /**
     * Packed text that initConstants splits into ints.
     */
    private static String encodedConstants;
    private static int guard;

    static {
        // initStrings must run first because initConstants reads encodedConstants; in the other
        // order, length() would be called on null.
        SettingsScreen.initStrings();
        SettingsScreen.initConstants();
    }

    // Unpacks four chars of the encoded string into each int constant.
    private static void initConstants() {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        // Four chars make one int, and leftover chars are dropped: a length of 10 gives 2 ints and
        // ignores the last 2 chars.
        int n = SettingsScreen.encodedConstants.length() / 4;
        SettingsScreen.constants = new int[n];
        int n3 = 0;
        while (n3 < n) {
            // Each char fills one byte slot, big-endian. For example, chars 0, 0, 1, 44 give 1<<8
            // | 44 = 300. A char above 255 would spill into the next slot because the OR merges
            // the bits.
            SettingsScreen.constants[n3] = SettingsScreen.encodedConstants.charAt(n3 * 4) << 24 | SettingsScreen.encodedConstants.charAt(n3 * 4 + 1) << 16 | SettingsScreen.encodedConstants.charAt(n3 * 4 + 2) << 8 | SettingsScreen.encodedConstants.charAt(n3 * 4 + 3);
            ++n3;
        }
    }

    public SettingsScreen() {
        // Only a starting value; activate sets the selection again.
        this.selectedIndex = SettingsScreen.constants[0];
    }

    @Override
    public final void onShow() {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        // Each show advances the shared World.scrollOffset and wraps it back to constants[7], the
        // start value activate also uses, once it passes a limit scaled by the screen width.
        World.scrollOffset += SettingsScreen.constants[6];
        if (World.scrollOffset > GameView.screenWidth * SettingsScreen.constants[32] + SettingsScreen.constants[7]) {
            World.scrollOffset = SettingsScreen.constants[7];
        }
        super.onShow();
    }

    @Override
    public final void activate() {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        World.viewHeight = GameView.screenHeight;
        // The else branch reads AssetTable.tileType before it is re-rolled below, so it uses the
        // previous tile type.
        if (GameView.backgroundId == SettingsScreen.constants[1]) {
            GameView.setBackground(SettingsScreen.constants[2]);
        } else {
            GameView.setBackground(AssetTable.tileType);
        }
        super.activate();
        if (World.overlay != null) {
            World.overlay = null;
        }
        // currentTimeMillis is non-negative, so the remainder is 0 to 8. For example, a time
        // ending in 14 gives 5. Two of these results are then replaced by constants[5].
        AssetTable.tileType = (byte) (System.currentTimeMillis() % 9L);
        if (AssetTable.tileType == SettingsScreen.constants[3] || AssetTable.tileType == SettingsScreen.constants[4]) {
            AssetTable.tileType = (byte) SettingsScreen.constants[5];
        }
        World.setEnabled(SettingsScreen.constants[6] != 0);
        World.scrollOffset = SettingsScreen.constants[7];
        this.boxWidth = SettingsScreen.constants[8];
        this.boxHeight = SettingsScreen.constants[9];
        // A smaller panel is used when the width matches constants[10] exactly or the height is at
        // most constants[11].
        if (GameView.screenWidth == SettingsScreen.constants[10] || GameView.screenHeight <= SettingsScreen.constants[11]) {
            this.boxWidth = SettingsScreen.constants[12];
            this.boxHeight = SettingsScreen.constants[13];
        }
        // Screen size and panel size are each divided separately, so integer division drops their
        // remainders independently before the subtraction.
        this.offsetX = GameView.screenWidth / SettingsScreen.constants[1] - this.boxWidth / SettingsScreen.constants[1];
        this.offsetY = GameView.screenHeight / SettingsScreen.constants[1] - this.boxHeight / SettingsScreen.constants[1];
        // On short screens the panel moves up by constants[15].
        if (GameView.screenHeight <= SettingsScreen.constants[14]) {
            this.offsetY -= SettingsScreen.constants[15];
        }
        // While GameView.locked is set, the first button shows an empty label. Its action goes to
        // this screen, and the third button's action goes to GameView.instance.
        this.firstButton = new MenuItem(GameView.locked ? "" : StringConstants.backLabel, this, SettingsScreen.constants[16], null);
        this.thirdButton = new MenuItem(StringConstants.closeLabel, GameView.instance, SettingsScreen.constants[17], null);
        // The selection starts at constants[0] when locked and at constants[2] otherwise.
        this.selectedIndex = SettingsScreen.constants[0];
        if (!GameView.locked) {
            this.selectedIndex = SettingsScreen.constants[2];
        }
        // On locked, wide screens the two buttons sit on either side of the centre, at a fixed
        // distance above the bottom edge.
        if (GameView.locked && GameView.screenWidth >= SettingsScreen.constants[18]) {
            this.firstButton.posX = GameView.screenWidth / SettingsScreen.constants[1] - SettingsScreen.constants[19];
            this.thirdButton.posX = GameView.screenWidth / SettingsScreen.constants[1] + SettingsScreen.constants[20];
            this.firstButton.posY = this.thirdButton.posY = GameView.screenHeight - SettingsScreen.constants[21];
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        // The whole screen is filled first, so the background, the panel and the list are drawn
        // over a cleared frame.
        g.setColor(SettingsScreen.constants[2]);
        g.fillRect(SettingsScreen.constants[2], SettingsScreen.constants[2], GameView.screenWidth, GameView.screenHeight);
        GameView.paintBackground(g);
        PanelRenderer.drawPanel(this.offsetX, this.offsetY, this.boxWidth, this.boxHeight, g);
        g.setColor(PanelRenderer.accentColor);
        // The title box is as wide as the measured title plus padding and is centred on halfWidth.
        // The outline below reuses the same rectangle so its border lines up with the fill.
        g.fillRoundRect(GameView.halfWidth - BitmapFont.fontWide.measureWidth(StringConstants.titleText) / SettingsScreen.constants[1] - SettingsScreen.constants[22], this.offsetY + SettingsScreen.constants[23], BitmapFont.fontWide.measureWidth(StringConstants.titleText) + SettingsScreen.constants[24], SettingsScreen.constants[25], SettingsScreen.constants[4], SettingsScreen.constants[4]);
        g.setColor(PanelRenderer.highlightColor);
        g.drawRoundRect(GameView.halfWidth - BitmapFont.fontWide.measureWidth(StringConstants.titleText) / SettingsScreen.constants[1] - SettingsScreen.constants[22], this.offsetY + SettingsScreen.constants[23], BitmapFont.fontWide.measureWidth(StringConstants.titleText) + SettingsScreen.constants[24], SettingsScreen.constants[25], SettingsScreen.constants[4], SettingsScreen.constants[4]);
        BitmapFont.fontWide.drawString(g, StringConstants.titleText, GameView.halfWidth, this.offsetY + SettingsScreen.constants[22], SettingsScreen.constants[1]);
        String[] items = StringConstants.optionLabels;
        // Row i sits at y + i * constants[19]. handleInput divides by the same pitch to turn a
        // pointer position into a row, so the two must change together.
        int y = this.offsetY + SettingsScreen.constants[26];
        int i = SettingsScreen.constants[2];
        while (i < items.length) {
            g.setColor(PanelRenderer.accentColor);
            g.fillRect(this.offsetX + SettingsScreen.constants[15], y + i * SettingsScreen.constants[19], this.boxWidth - SettingsScreen.constants[27], SettingsScreen.constants[28]);
            g.setColor(SettingsScreen.constants[29]);
            g.drawRect(this.offsetX + SettingsScreen.constants[15], y + i * SettingsScreen.constants[19], this.boxWidth - SettingsScreen.constants[27], SettingsScreen.constants[28]);
            // The selected row is painted again over its normal fill with the highlight colours.
            if (i == this.selectedIndex) {
                g.setColor(PanelRenderer.highlightColor);
                g.fillRect(this.offsetX + SettingsScreen.constants[15], y + i * SettingsScreen.constants[19], this.boxWidth - SettingsScreen.constants[27], SettingsScreen.constants[28]);
                g.setColor(SettingsScreen.constants[30]);
                g.drawRect(this.offsetX + SettingsScreen.constants[15], y + i * SettingsScreen.constants[19], this.boxWidth - SettingsScreen.constants[27], SettingsScreen.constants[28]);
            }
            BitmapFont.fontHeader.drawString(g, items[i], this.offsetX + this.boxWidth / SettingsScreen.constants[1], y + i * SettingsScreen.constants[19] + SettingsScreen.constants[31], SettingsScreen.constants[1]);
            ++i;
        }
        // The inherited paint runs after the list so its drawing lies on top; the action bar is
        // drawn last.
        super.paint(g);
        PanelRenderer.drawActionBar(g, this.secondButton, this.firstButton, this.thirdButton);
    }

    private static void initStrings() {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        byte[] arrbyt = new byte[]{};
        SettingsScreen.settingsKey = SettingsScreen.decodeString(arrbyt);
        arrbyt = new byte[]{35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70};
        // initConstants unpacks this string.
        SettingsScreen.encodedConstants = SettingsScreen.decodeString(arrbyt);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] encoded) {
        byte[] randomList;
        String string;
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        int n = encoded.length - 2;
        byte[] decoded = new byte[n];
        randomList = randomList = new byte[]{};
        int i = 0;
        while (i < n) {
            // Each byte is XORed with the low byte of i*13 and with key byte (i*7+3)&15, then key
            // byte i&15 is subtracted, all mod 256. For i=2 this means XOR with 26 and key[1],
            // then subtract key[2].
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ randomList[i * 7 + 3 & 15] & 255) - (randomList[i & 15] & 255) & 255);
            ++i;
        }
        int hash = 0;
        int j = 0;
        while (j < n) {
            // The 16-bit rolling hash uses base 31: bytes 1, 2 give 1, then 31+2 = 33.
            hash = hash * 31 + (decoded[j] & 255) & 65535;
            ++j;
        }
        // The stored checksum is big-endian, so trailing bytes 0x01, 0x21 mean 289.
        if (hash != ((encoded[n] & 255) << 8 | encoded[n + 1] & 255)) {
            return "";
        }
        try {
            string = new String(decoded, 0, n, "UTF-8");
        }
        catch (Exception e) {
            // Bytes that are not valid UTF-8 return "" here, the same result as a checksum
            // mismatch.
            return "";
        }
        return string;
    }

    /**
     * Writes one int under settingsKey.
     */
    public static void saveSetting(int value) {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        RMS.store(SettingsScreen.settingsKey, value);
    }

    /**
     * Reads back the int stored by saveSetting.
     */
    public static int loadSetting() {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        return RMS.readInt(SettingsScreen.settingsKey);
    }

    @Override
    public final void accept(int action, Object payload) {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        // Only 1000 does anything. Its case falls into default and returns. It drops the current
        // screen, wipes the stored records, rebuilds the game state, chooses a level and shows the
        // level menu, in that order.
        switch (action) {
            case 1000: {
                GameView.currentScreen = null;
                RMS.clear();
                GameView.initGameState();
                MenuScreen.chooseLevel(SettingsScreen.constants[2]);
                GameView.menuScreen.activate();
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void handleInput() {
        if (SettingsScreen.guard != SettingsScreen.guard) {
        }
        // Holding any of four key indices flips the selection: row 0 becomes constants[6], and any
        // other row becomes constants[2].
        if (GameView.keyHeld[SettingsScreen.constants[1]] || GameView.keyHeld[SettingsScreen.constants[5]] || GameView.keyHeld[SettingsScreen.constants[4]] || GameView.keyHeld[SettingsScreen.constants[31]]) {
            this.selectedIndex = this.selectedIndex == 0 ? SettingsScreen.constants[6] : SettingsScreen.constants[2];
        }
        if (GameView.touchDown) {
            if (GameView.isPointerInBounds(this.offsetX + SettingsScreen.constants[15], this.offsetY + SettingsScreen.constants[33], this.boxWidth - SettingsScreen.constants[15], SettingsScreen.constants[34])) {
                if (GameView.dragged) {
                    // The row comes from the pointer's distance below the top of the hit area
                    // divided by the row pitch. For example, 45 px with a pitch of 20 gives row 2.
                    this.selectedIndex = (GameView.pointerY - (this.offsetY + SettingsScreen.constants[33])) / SettingsScreen.constants[19];
                }
                // Any touch inside the area calls accept, dragged or not, with the same code the
                // first button sends.
                this.accept(SettingsScreen.constants[16], null);
            }
        }
        super.handleInput();
        // Key states are cleared after the inherited input handling, so the next frame does not
        // see the same presses again.
        GameView.clearKeyStates();
    }
}
