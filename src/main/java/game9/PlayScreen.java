/*
 * Shows a centered panel over the game screen with a hint box and an item list, and lets the
 * player pick an entry. activate computes the panel size and position into fields that render and
 * handleInput read, so it must run before either of them. Key presses or a pointer drag set
 * selection, and action 1000 acts on it. That action clears the record store, saves the chosen
 * value under rmsKey and exits the application. All numbers and texts come from tables decoded in
 * the static initializer.
 */
package game9;

public final class PlayScreen extends GameMenu implements Callback {

    /**
     * Index into the item array; activate resets it each time the screen opens.
     */
    private int selection = constTable[0];
    /**
     * cellW and cellH are the panel's size; activate chooses one of two size pairs.
     */
    private int cellW;
    private int cellH;
    /**
     * mapX and mapY are the panel's top-left corner, set in activate.
     */
    private int mapX;
    private int mapY;

    @Override
    public void activate() {
        World.viewHeight = MainCanvas.screenHeight;
        // The layout is chosen by the current layout id; otherwise the value in TileMap.volume is
        // passed as the layout.
        if (MainCanvas.layoutId == constTable[1]) {
            MainCanvas.loadLayout(constTable[2]);
        } else {
            MainCanvas.loadLayout(TileMap.volume);
        }
        super.activate();
        if (World.backdrop != null) World.backdrop = null;
        // The current time modulo 9 gives a value from 0 to 8; two values in that range are then
        // remapped to constTable[5].
        TileMap.volume = (byte)(System.currentTimeMillis() % 9);
        if (TileMap.volume == constTable[3] || TileMap.volume == constTable[4]) TileMap.volume = (byte)constTable[5];
        World.setFlag(constTable[6] != 0);
        World.scrollOffset = constTable[7];
        cellW = constTable[8];
        cellH = constTable[9];
        // The compact size pair applies when the width equals one constant or the height is at
        // most another.
        if (MainCanvas.screenWidth == constTable[10] || MainCanvas.screenHeight <= constTable[11]) {
            cellW = constTable[12];
            cellH = constTable[13];
        }
        // Each term is divided separately, so integer rounding happens twice; mapY uses the same
        // divisor.
        mapX = MainCanvas.screenWidth / constTable[1] - cellW / constTable[1];
        mapY = MainCanvas.screenHeight / constTable[1] - cellH / constTable[1];
        // Short screens move the panel up by a further constTable[15].
        if (MainCanvas.screenHeight <= constTable[14]) {
            mapY -= constTable[15];
        }
        // Soft-key targets report the action ids constTable[16] and constTable[17] to the canvas
        // instance.
        downTarget = new MenuItem(buttonAText, MainCanvas.instance, constTable[16], null);
        rightTarget = new MenuItem(buttonBText, MainCanvas.instance, constTable[17], null);
        selection = constTable[0];
        // Without touch input, selection is forced to constTable[2] so key users start on an item.
        if (!MainCanvas.touchSupported) {
            selection = constTable[2];
        }
    }

    private static String buttonAText;
    private static String buttonBText;
    private static String hintText;
    private static String titleText;
    private static String itemTextC;
    private static String itemTextB;
    private static String fallbackText;
    private static String rmsKey;
    private static String packedConstStr;

    /**
     * Every string is decoded here before initConstTable runs, since the table is read from
     * packedConstStr.
     */
    private static void initStrings() {
        byte[] _s0 = {};
        buttonAText = decodeString88(_s0);
        byte[] _s1 = {};
        buttonBText = decodeString88(_s1);
        byte[] _s2 = {};
        hintText = decodeString88(_s2);
        byte[] _s3 = {};
        titleText = decodeString88(_s3);
        byte[] _s4 = {};
        itemTextC = decodeString88(_s4);
        byte[] _s5 = {};
        itemTextB = decodeString88(_s5);
        byte[] _s6 = {};
        fallbackText = decodeString88(_s6);
        byte[] _s7 = {};
        rmsKey = decodeString88(_s7);
        byte[] _s8 = {};
        packedConstStr = decodeString88(_s8);
    }

    private static int[] constTable;
    private static void initConstTable() {
        String _s = packedConstStr;
        constTable = new int[_s.length() / 4];
        for (int i = 0; i < constTable.length; i++) {
            // Four chars make one int, high byte first; any remainder of fewer than four chars is
            // ignored.
            constTable[i] = (_s.charAt(i * 4)     << 24)
                          | (_s.charAt(i * 4 + 1) << 16)
                          | (_s.charAt(i * 4 + 2) << 8)
                          | _s.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstTable();
    }

    private static int opaqueFlag;

    private static String decodeString88(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] _key = new byte[16]; // placeholder key
        int len = encoded.length - 2;
        byte[] buf = new byte[len];

        for (int i = 0; i < len; i++) {
            byte k = (byte)((i * 13) & 0xFF);
            byte kj = (byte)((_key[(i * 7 + 3) & 0xF] & 0xFF));
            byte ki = (byte)((_key[i & 0xF] & 0xFF));
            // Each byte is XOR-ed with (i*13)&0xFF and a key byte, then has a second key byte
            // subtracted.
            buf[i] = (byte)((((encoded[i] & 0xFF) ^ k) ^ kj) - ki);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The final two bytes are a big-endian check over the decoded payload; a mismatch yields
        // "".
        int storedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != storedChecksum) return "";

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onHide() {
        // Each hide advances the scroll offset, and past screenWidth*constTable[22]+constTable[7]
        // it wraps to the start value activate also uses.
        World.scrollOffset += constTable[6];
        if (World.scrollOffset > MainCanvas.screenWidth * constTable[22] + constTable[7]) {
            World.scrollOffset = constTable[7];
        }
        super.onHide();
    }

    @Override
    public void handleInput() {
        int[] items = new int[constTable[6]];
        items[constTable[2]] = constTable[2];
        // Any of the four bullet flags resets selection to constTable[2].
        if (MainCanvas.bullets[constTable[1]] || MainCanvas.bullets[constTable[5]] || MainCanvas.bullets[constTable[4]] || MainCanvas.bullets[constTable[28]]) {
            selection = constTable[2];
        }
        if (MainCanvas.pointerDown && MainCanvas.pointerMoved) {
            // relY is measured from the list's top edge at mapY+constTable[29].
            int relY = MainCanvas.pointerY - (mapY + constTable[29]);
            if (relY >= 0 && relY < constTable[30]) {
                // Because relY lies in [0, constTable[30]), this quotient is always 0.
                selection = relY / constTable[30];
                invoke(constTable[31], null);
            }
        }
        super.handleInput();
    }

    @Override
    public void invoke(int actionId, Object arg) {
        // Only action 1000 is handled; other ids are ignored.
        switch (actionId) {
            case 1000:
                int[] items = new int[constTable[6]];
                items[constTable[2]] = constTable[2];
                int[] result = items;

                // The bounds check keeps selection inside the array before reading it.
                if (selection >= 0 && selection < result.length) {
                    int chosen = result[selection];

                    // The dialog is dropped and the stores are rewritten, then System.exit ends
                    // the process, so nothing after it runs.
                    MainCanvas.activeDialog = null;
                    RMS.deleteAllResInNso();
                    RMS.saveInt(rmsKey, chosen);
                    System.exit(constTable[0]);
                }
                break;
        }
    }

    @Override
    public void render(ScaledGraphics g) {
        g.setColor(constTable[2]);
        // The clip covers the full screen before the background is painted.
        g.setClip(constTable[2], constTable[2], MainCanvas.screenWidth, MainCanvas.screenHeight);

        MainCanvas.paintGameScreen(g);

        BoxRenderer.drawPanel(mapX, mapY, cellW, cellH, g);

        String hint = hintText;
        g.setColor(BoxRenderer.shadowColor);
        // The hint box is centered on halfWidth and padded beyond the text width; the same
        // rectangle is filled, then outlined.
        g.fillRoundRect(MainCanvas.halfWidth - BitmapFont.fontNumeric.measureText(hint) / constTable[1] - constTable[18], mapY + constTable[19], BitmapFont.fontNumeric.measureText(hint) + constTable[20], constTable[21], constTable[4], constTable[4]);
        g.setColor(BoxRenderer.selectColor);
        g.drawRoundRect(MainCanvas.halfWidth - BitmapFont.fontNumeric.measureText(hint) / constTable[1] - constTable[18], mapY + constTable[19], BitmapFont.fontNumeric.measureText(hint) + constTable[20], constTable[21], constTable[4], constTable[4]);
        BitmapFont.fontNumeric.drawText(g, hint, MainCanvas.halfWidth, mapY + constTable[18], constTable[1]);

        // Labels are indexed by item value, so an entry's stored number selects its text.
        String[] labelMap = new String[constTable[22]];
        labelMap[constTable[2]] = titleText;
        labelMap[constTable[6]] = itemTextC;
        labelMap[constTable[1]] = itemTextB;
        String[] labels = labelMap;

        int[] items = new int[constTable[6]];
        items[constTable[2]] = constTable[2];
        int[] result = items;

        int itemY = mapY + constTable[23];
        for (int i = constTable[2]; i < result.length; i++) {
            // A value outside the label array falls back to fallbackText.
            String label = (result[constTable[2]] >= 0 && result[constTable[2]] < labels.length)
                    ? labels[result[constTable[2]]]
                    : fallbackText;

            g.setColor(BoxRenderer.shadowColor);
            // Each row is clipped and filled with constTable[26], then overdrawn with
            // constTable[27] when selection is 0.
            g.setClip(mapX + constTable[15], itemY, cellW - constTable[24], constTable[25]);
            g.setColor(constTable[26]);
            g.fillRect(mapX + constTable[15], itemY, cellW - constTable[24], constTable[25]);

            if (selection == 0) {
                g.setColor(BoxRenderer.selectColor);
                g.setClip(mapX + constTable[15], itemY, cellW - constTable[24], constTable[25]);
                g.setColor(constTable[27]);
                g.fillRect(mapX + constTable[15], itemY, cellW - constTable[24], constTable[25]);
            }

            // The label is drawn at the panel's x plus cellW divided by constTable[1], using
            // anchor constTable[1].
            BitmapFont.fontBold.drawText(g, label, mapX + cellW / constTable[1], itemY + constTable[28], constTable[1]);
        }

        // super.render runs after the panel so the menu's own drawing lands on top, followed by
        // the soft-key icons.
        super.render(g);
        BoxRenderer.drawItemIcons(g, downTarget, upTarget, rightTarget);
    }
}
