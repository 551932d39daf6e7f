/*
 * Menu screen that draws a framed panel with a title badge and one row per entry in
 * StringTable.menuItems, and tracks which row is selected. Its static block decodes a packed
 * string into an int table that every method reads for sizes, colours, key codes and ids, so that
 * block must finish before any instance exists. show() computes the panel layout and soft keys,
 * and render() and handleInput() then use that layout. Row selection from keys or taps leads to
 * onEvent, where event 1000 resets stored records and opens the city screen. loadSetting and
 * saveSetting expose one stored int under recordName.
 */
package game7;

/**
 * Menu screen showing a titled list of selectable items with soft keys.
 */
public final class MenuScreen extends MenuScreen3 implements EventListener {
    /** RecordStore name for the saved setting. */
    private static String recordName;
    /** Base X position. */
    private int offsetX9;
    /** Base Y position. */
    private int offsetY7;
    /** Panel width. */
    private int width;
    /** Panel height. */
    private int height;
    /** Selected item index. */
    private int selectedIndex;
    private static int[] constants;
    private static String encodedConstants;

    /**
     * Packs each group of four chars into one int, big-endian, with each char shifted by 24, 16, 8
     * and 0 bits. For example, chars 0, 0, 1, 44 give 256 + 44 = 300. Up to three trailing chars
     * beyond a multiple of four are ignored.
     */
    private static void initConstants() {
        String s = encodedConstants;
        int[] arr = new int[s.length() / 4];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = ((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
        }
        constants = arr;
    }

    // Static initializer
    static {
        // initStrings must run first, because initConstants reads the encodedConstants field that
        // it fills.
        initStrings();
        initConstants();
    }

    public MenuScreen() {
        selectedIndex = constants[0];
    }

    @Override
    public final void onPause() {
        // Advances the fade timer on each pause and wraps it back to its start value once it
        // passes a bound that grows with screen width.
        GameState.fadeStartTime += constants[6];
        if (GameState.fadeStartTime > MainGameCanvas.screenWidth * constants[32] + constants[7]) {
            GameState.fadeStartTime = constants[7];
        }
        super.onPause();
    }

    @Override
    public final void show() {
        GameState.dialogOffsetY = MainGameCanvas.screenHeight;
        if (MainGameCanvas.currentBackdrop == constants[1]) {
            MainGameCanvas.loadBackdrop(constants[2]);
        } else {
            MainGameCanvas.loadBackdrop(MapRenderer.alphaLevel);
        }
        super.show();
        if (GameState.cachedData != null) {
            GameState.cachedData = null;
        }
        // currentTimeMillis is positive, so the remainder is 0 to 8, and two of those results are
        // then mapped to a third value.
        MapRenderer.alphaLevel = (byte) (int) (System.currentTimeMillis() % 9L);
        if (MapRenderer.alphaLevel == constants[3] || MapRenderer.alphaLevel == constants[4]) {
            MapRenderer.alphaLevel = (byte) constants[5];
        }
        GameState.setActive(constants[6] != 0);
        GameState.fadeStartTime = constants[7];
        width = constants[8];
        height = constants[9];
        // The panel size falls back to an alternate pair when the width matches one value or the
        // height is at or below a limit.
        if (MainGameCanvas.screenWidth == constants[10] || MainGameCanvas.screenHeight <= constants[11]) {
            width = constants[12];
            height = constants[13];
        }
        // Both origins subtract the scaled panel size from the scaled screen size, using the same
        // divisor, so they follow any change to width or height made just above.
        offsetX9 = MainGameCanvas.screenWidth / constants[1] - width / constants[1];
        offsetY7 = MainGameCanvas.screenHeight / constants[1] - height / constants[1];
        if (MainGameCanvas.screenHeight <= constants[14]) {
            offsetY7 -= constants[15];
        }
        // Uses the same id that handleInput passes to onEvent. On pointer devices the confirm
        // button gets an empty label.
        topButton = new Sprite(MainGameCanvas.hasPointer ? "" : StringTable.confirmLabel, this, constants[16], null);
        rightButton = new Sprite(StringTable.backLabel, MainGameCanvas.instance, constants[17], null);
        selectedIndex = constants[0];
        if (!MainGameCanvas.hasPointer) {
            selectedIndex = constants[2];
        }
        // Only wide pointer screens move both buttons, placing them on either side of the centre
        // line at a shared height near the bottom edge.
        if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constants[18]) {
            topButton.posX = MainGameCanvas.screenWidth / constants[1] - constants[19];
            rightButton.posX = MainGameCanvas.screenWidth / constants[1] + constants[20];
            topButton.posY = rightButton.posY = MainGameCanvas.screenHeight - constants[21];
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(constants[2]);
        g.fillRect(constants[2], constants[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        MainGameCanvas.drawBackground(g);
        FrameRenderer.drawFrame(offsetX9, offsetY7, width, height, g);
        g.setColor(FrameRenderer.iconSpacing);
        // The badge width comes from the title's measured width, so a longer title widens it. The
        // fill and the outline use the same rectangle.
        g.fillRoundRect(MainGameCanvas.halfWidth - (BitmapFont.fontO.stringWidth(StringTable.menuTitle) / constants[1]) - constants[22], offsetY7 + constants[23], BitmapFont.fontO.stringWidth(StringTable.menuTitle) + constants[24], constants[25], constants[4], constants[4]);
        g.setColor(FrameRenderer.focusColor);
        g.drawRoundRect(MainGameCanvas.halfWidth - (BitmapFont.fontO.stringWidth(StringTable.menuTitle) / constants[1]) - constants[22], offsetY7 + constants[23], BitmapFont.fontO.stringWidth(StringTable.menuTitle) + constants[24], constants[25], constants[4], constants[4]);
        BitmapFont.fontO.drawString(g, StringTable.menuTitle, MainGameCanvas.halfWidth, offsetY7 + constants[22], constants[1]);
        String[] menuItems = StringTable.menuItems;
        int menuY = offsetY7 + constants[26];
        // Rows step down by constants[19] each. The selected row is painted over again in the
        // focus colour, so it is drawn twice.
        for (int i = constants[2]; i < menuItems.length; i++) {
            g.setColor(FrameRenderer.iconSpacing);
            g.fillRect(offsetX9 + constants[15], menuY + i * constants[19], width - constants[27], constants[28]);
            g.setColor(constants[29]);
            g.drawRect(offsetX9 + constants[15], menuY + i * constants[19], width - constants[27], constants[28]);
            if (i == selectedIndex) {
                g.setColor(FrameRenderer.focusColor);
                g.fillRect(offsetX9 + constants[15], menuY + i * constants[19], width - constants[27], constants[28]);
                g.setColor(constants[30]);
                g.drawRect(offsetX9 + constants[15], menuY + i * constants[19], width - constants[27], constants[28]);
            }
            BitmapFont.fontF.drawString(g, menuItems[i], offsetX9 + width / constants[1], menuY + i * constants[19] + constants[31], constants[1]);
        }
        super.render(g);
        FrameRenderer.drawSoftKeys(g, leftButton, topButton, rightButton);
    }

    // Decode string method
    private static String decodeString(byte[] bytes) {
        // The last two bytes hold a 16-bit checksum, so the payload is two bytes shorter than the
        // input.
        int length = bytes.length - 2;
        byte[] temp = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i*13)&255 and a key byte, then another key byte is
            // subtracted, truncated to 8 bits.
            temp[i] = (byte) (((bytes[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Computes a 31-multiplier hash kept to 16 bits. It must equal the trailer read
            // big-endian, or the method returns an empty string.
            checksum = (checksum * 31 + (temp[i] & 255)) & 65535;
        }
        if (checksum != (((bytes[length] & 255) << 8) | (bytes[length + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(temp, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Initialize strings
    private static void initStrings() {
        recordName = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {(byte)35,(byte)65,(byte)199,(byte)129,(byte)241,(byte)144,(byte)40,(byte)121,(byte)203,(byte)102,(byte)24,(byte)43,(byte)170,(byte)255,(byte)75,(byte)148,(byte)182,(byte)214,(byte)104,(byte)155,(byte)134,(byte)129,(byte)37,(byte)206,(byte)155,(byte)86,(byte)200,(byte)249,(byte)90,(byte)47,(byte)123,(byte)197,(byte)198,(byte)166,(byte)56,(byte)204,(byte)86,(byte)113,(byte)213,(byte)218,(byte)193,(byte)6,(byte)184,(byte)141,(byte)196,(byte)72,(byte)171,(byte)52,(byte)22,(byte)52,(byte)136,(byte)240,(byte)38,(byte)33,(byte)216,(byte)216,(byte)123,(byte)246,(byte)104,(byte)223,(byte)58,(byte)79,(byte)219,(byte)38,(byte)70,(byte)70,(byte)216,(byte)0,(byte)177,(byte)87,(byte)181,(byte)120,(byte)11,(byte)92,(byte)88,(byte)109,(byte)231,(byte)252,(byte)227,(byte)84,(byte)118,(byte)244,(byte)246,(byte)235,(byte)198,(byte)193,(byte)122,(byte)200,(byte)219,(byte)150,(byte)8,(byte)24,(byte)154,(byte)239,(byte)59,(byte)124,(byte)134,(byte)230,(byte)120,(byte)70,(byte)150,(byte)177,(byte)21,(byte)212,(byte)235,(byte)70,(byte)248,(byte)196,(byte)74,(byte)223,(byte)107,(byte)194,(byte)214,(byte)182,(byte)72,(byte)168,(byte)102,(byte)97,(byte)197,(byte)186,(byte)187,(byte)54,(byte)168,(byte)137,(byte)122,(byte)15,(byte)155,(byte)24,(byte)230,(byte)41,(byte)193,(byte)151,(byte)54,(byte)47,(byte)77,(byte)250,(byte)35,(byte)164,(byte)240,(byte)173,(byte)42,(byte)127,(byte)195,(byte)20,(byte)54,(byte)86,(byte)247,(byte)16,(byte)6,(byte)1,(byte)150,(byte)72,(byte)27,(byte)214,(byte)130,(byte)72,(byte)186});
    }

    @Override
    public final void handleInput() {
        // Any of four held keys toggles the selection: index 0 moves to constants[6], and any
        // other index goes back to constants[2].
        if (MainGameCanvas.keyHeld[constants[1]] || MainGameCanvas.keyHeld[constants[5]] || MainGameCanvas.keyHeld[constants[4]] || MainGameCanvas.keyHeld[constants[31]]) {
            selectedIndex = (selectedIndex == 0) ? constants[6] : constants[2];
        }
        if (MainGameCanvas.pointerReleased && MainGameCanvas.isPointerInRectBounds(offsetX9 + constants[15], offsetY7 + constants[33], width - constants[15], constants[34])) {
            if (MainGameCanvas.tapCandidate) {
                // The row is the pointer's offset below the hit area's top, divided by the row
                // stride with integer division. If the stride were 30, an offset of 75 would give
                // row 2.
                selectedIndex = (MainGameCanvas.pointerY - (offsetY7 + constants[33])) / constants[19];
            }
            // A release inside the area fires the confirm event even when it is not a tap, in
            // which case the earlier selection is kept.
            onEvent(constants[16], null);
        }
        super.handleInput();
        // Held-key flags are cleared after the base class has read them, so each press is acted on
        // for one frame only.
        MainGameCanvas.clearKeyHeld();
    }

    public static int loadSetting() {
        return RMS.loadInt(recordName);
    }
    public static void saveSetting(int level) {
        RMS.saveInt(recordName, level);
    }

    @Override
    public final void onEvent(int eventId, Object source) {
        switch (eventId) {
        // The active screen is cleared, every record is reset and the screens are rebuilt before
        // the level is set and the city screen is shown. Event ids other than 1000 do nothing.
        case 1000:
            MainGameCanvas.activeScreen = null;
            RMS.resetAll();
            MainGameCanvas.initScreens();
            LevelSelectScreen.setCurrentLevel(constants[2]);
            MainGameCanvas.cityScreen.show();
            break;
        default:
            break;
        }
    }
}
