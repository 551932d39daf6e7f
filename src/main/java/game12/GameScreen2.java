/*
 * A menu screen that lays out a centred panel and draws a title badge and a list of mode rows over
 * a scrolling background. On confirmation it stores the chosen value under saveKey in RMS and
 * exits the application. activate sizes and places the panel from the screen dimensions, picks a
 * background and a tile type, creates the two action buttons and resets selectedIndex. paint and
 * handleInput rely on pageX, pageY, itemWidth and itemHeight set there, so activate has to run
 * before them. handleInput and accept build the same selection array from table entries, and
 * accept acts only for widget id 1000.
 */
package game12;

public final class GameScreen2 extends MenuScreen3 implements IndexedConsumer {
    private static int guardValue;
    private static int[] constTable;
    private static String constData;
    
    private static String buttonOneText;
    private static String buttonTwoText;
    private static String titleText;
    private static String labelB;
    private static String labelC;
    private static String labelA;
    private static String fallbackText;
    private static String saveKey;

    private int pageX;
    private int pageY;
    /**
     * Reads constTable in a field initialiser, which works because the static block fills the
     * table during class initialisation, before any instance exists.
     */
    private int selectedIndex = constTable[0];
    private int itemWidth;
    private int itemHeight;

    static {
        // initStrings has to run first, since initIntTable unpacks constData, which initStrings
        // decodes.
        initStrings();
        initIntTable();
    }

    /**
     * Each show advances World.backgroundScroll by a table step. Once the scroll passes a multiple
     * of the screen width plus the start value, it wraps back to that start value, so the scroll
     * stays bounded. Only then does the parent onShow run.
     */
    @Override
    public final void onShow() {
        if (guardValue != guardValue) {
        }
        {
            World.backgroundScroll += constTable[6];
            if (World.backgroundScroll > ((GameView.screenWidth * constTable[22]) + constTable[7])) {
                World.backgroundScroll = constTable[7];
            }
            super.onShow();
        }
    }

    /**
     * Splits data into a payload and a trailing big-endian 16-bit check value. Each payload byte
     * is XORed with (index * 13) & 0xFF and a key byte, then has another key byte subtracted. The
     * result is hashed as h = (h * 31 + b) & 0xFFFF. A mismatch with the check value, or a failed
     * UTF-8 conversion, returns an empty string rather than throwing.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        {
            final int deriveFactor = 31;
            final int lowByteMask = 0xFF;
            final int highByteMask = 0xFFFF;
            int dataLen = data.length;
            
            int outputLen = dataLen - 2;
            final byte[] outputData = new byte[outputLen];
            // placeholder key
            byte[] encryptedKey = new byte[16];
            for (int stringBuilder = 0; stringBuilder < outputLen; stringBuilder++) {
                outputData[stringBuilder] = (byte) (((data[stringBuilder] & lowByteMask) ^ ((stringBuilder * 0xD) & lowByteMask) ^ (encryptedKey[((stringBuilder * 0x7) + 0x3) & 15] & 0xFF)) - (encryptedKey[stringBuilder & 15] & 0xFF));
            }
            int productSum = 0;
            for (int stringData = 0; stringData < outputLen; stringData++) {
                productSum = (productSum * deriveFactor) + (outputData[stringData] & lowByteMask);
                productSum = productSum & highByteMask;
            }
            // Example: trailing bytes 0x00 and 0xFF give (0 << 8) | 255 = 255.
            int expectedHash = ((data[outputLen] & 0xFF) << 8) | (data[outputLen + 1] & 0xFF);
            if (productSum != expectedHash) {
                return "";
            }
            try {
                return new String(outputData, 0, outputLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Packs each group of four chars of constData into one int, the first char highest. Leftover
     * chars past the last full group are ignored, so an 8-char string yields 2 entries.
     */
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        {
            String s = constData;
            int j = s.length() / 4;
            constTable = new int[j];
            for (int i = 0; i < j; i++) {
                constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
            }
        }
    }

    /**
     * Any of four held keys resets the selection to a table index. A touch that is both down and
     * dragged is turned into a row offset ey by subtracting the list top (pageY plus a table
     * offset) from pointerY. That row is then confirmed through accept.
     */
    @Override
    public final void handleInput() {
        if (guardValue != guardValue) {
        }
        {
            int[] sel = new int[constTable[6]];
            sel[constTable[2]] = constTable[2];
            int sz = sel.length;
            if (GameView.keyHeld[constTable[1]] || GameView.keyHeld[constTable[5]]
                    || GameView.keyHeld[constTable[4]] || GameView.keyHeld[constTable[28]]) {
                int oldValue = selectedIndex;
                selectedIndex = constTable[2];
            }
            if (GameView.touchDown && GameView.dragged) {
                int ey = GameView.pointerY - (pageY + constTable[29]);
                // ey must be at least 0 and below the row height, so ey / constTable[30] is always
                // 0 here. Example: with row height 20 and ey 13, the row is 13 / 20 = 0.
                if (ey >= 0 && ey < constTable[30]) {
                    selectedIndex = ey / constTable[30];
                    // accept receives a table value as its widget id and acts only when that value
                    // equals 1000.
                    accept(constTable[31], null);
                }
            }
            // The parent handles the remaining input after the selection has been updated here.
            super.handleInput();
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        {
            // The order of these calls does not matter, except that constData must be set before
            // initIntTable runs.
            buttonOneText = decodeString(new byte[] {});
            buttonTwoText = decodeString(new byte[] {});
            titleText = decodeString(new byte[] {});
            labelA = decodeString(new byte[] {});
            labelC = decodeString(new byte[] {});
            labelB = decodeString(new byte[] {});
            fallbackText = decodeString(new byte[] {});
            saveKey = decodeString(new byte[] {});
            constData = decodeString(new byte[] {});
        }
    }

    @Override
    public final void accept(int widgetId, Object value) {
        if (guardValue != guardValue) {
        }
        {
            switch (widgetId) {
                case 1000:
                    int[] sel = new int[constTable[6]];
                    sel[constTable[2]] = constTable[2];
                    int[] arr = sel;
                    if (selectedIndex >= 0 && selectedIndex < arr.length) {
                        int asset = arr[selectedIndex];
                        GameView.currentScreen = null;
                        RMS.deleteAllResInNso();
                        RMS.putInt(saveKey, asset);
                        System.exit(constTable[0]);
                    }
                    break;
            }
        }
    }

    @Override
    public final void activate() {
        if (guardValue != guardValue) {
        }
        {
            // The world view takes the full screen height while this menu is shown.
            World.viewHeight = GameView.screenHeight;
            // One background id is swapped for a fixed table background; any other id takes
            // AssetTable.tileType, which is then replaced further down.
            if (GameView.backgroundId == constTable[1]) {
                GameView.setBackground(constTable[2]);
            } else {
                GameView.setBackground(AssetTable.tileType);
            }
            super.activate();
    
            if (World.overlay != null) {
                World.overlay = null;
            }
    
            // currentTimeMillis() is non-negative, so % 9 gives a tile type from 0 to 8; two table
            // values are then mapped to a third. Example: a clock value of 1000 gives 1000 % 9 =
            // 1.
            AssetTable.tileType = (byte) (System.currentTimeMillis() % 9);
            if (AssetTable.tileType == constTable[3] || AssetTable.tileType == constTable[4]) {
                AssetTable.tileType = (byte) constTable[5];
            }
    
            World.setEnabled(constTable[6] != 0);
            World.backgroundScroll = constTable[7];
    
            itemWidth = constTable[8];
            itemHeight = constTable[9];
    
            // An exact width match or a height at or below a table limit selects the alternative
            // panel size.
            if (GameView.screenWidth == constTable[10] || GameView.screenHeight <= constTable[11]) {
                itemWidth = constTable[12];
                itemHeight = constTable[13];
            }
    
            // Centres the panel on each axis by subtracting the scaled item size from the scaled
            // screen size. Both terms use the same table divisor and are truncated separately by
            // integer division.
            pageX = (GameView.screenWidth / constTable[1]) - (itemWidth / constTable[1]);
            pageY = (GameView.screenHeight / constTable[1]) - (itemHeight / constTable[1]);
            // On short screens the panel is lifted by a table offset.
            if (GameView.screenHeight <= constTable[14]) {
                pageY -= (constTable[15]);
            }
    
            // These inherited button fields are passed to drawActionBar at the end of paint.
            secondButton = new MenuItem(buttonOneText, GameView.instance, constTable[16], null);
            thirdButton = new MenuItem(buttonTwoText, GameView.instance, constTable[17], null);
    
            selectedIndex = constTable[0];
            // Without a touch screen the selection starts at a table index, so key users begin on
            // a row; with touch it keeps the first table value.
            if (!GameView.touchScreen) {
                selectedIndex = constTable[2];
            }
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        {
            g.setColor(constTable[2]);
            g.setClip(constTable[2], constTable[2], GameView.screenWidth, GameView.screenHeight);
            GameView.paintBackground(g);
    
            PanelRenderer.drawPanel(pageX, pageY, itemWidth, itemHeight, g);
    
            String header = titleText;
            g.setColor(PanelRenderer.accentColor);
            // The badge width is the measured title width plus table padding, centred on
            // halfWidth. The same rectangle is filled with the accent colour and then outlined
            // with the highlight colour.
            g.fillRoundRect((GameView.halfWidth - (BitmapFont.fontWide.measureWidth(header) / constTable[1])) - (constTable[18]),
                    pageY + (constTable[19]),
                    BitmapFont.fontWide.measureWidth(header) + (constTable[20]),
                    constTable[21],
                    constTable[4],
                    constTable[4]);
    
            g.setColor(PanelRenderer.highlightColor);
            g.drawRoundRect((GameView.halfWidth - (BitmapFont.fontWide.measureWidth(header) / constTable[1])) - (constTable[18]),
                    pageY + (constTable[19]),
                    BitmapFont.fontWide.measureWidth(header) + (constTable[20]),
                    constTable[21],
                    constTable[4],
                    constTable[4]);
    
            // The title is drawn centred at halfWidth, inside the badge drawn above.
            BitmapFont.fontWide.drawString(g, header, GameView.halfWidth, pageY + (constTable[18]), constTable[1]);
    
            // Mode labels are placed at table-given indices; any slot not assigned here stays
            // null.
            String[] modeNames = new String[constTable[22]];
            modeNames[constTable[2]] = labelA;
            modeNames[constTable[6]] = labelC;
            modeNames[constTable[1]] = labelB;
            String[] mnames = modeNames;
    
            int[] sel = new int[constTable[6]];
            sel[constTable[2]] = constTable[2];
            int[] arr = sel;
    
            int i = constTable[2];
            int cy = pageY + (constTable[23]);
    
            while (i < arr.length) {
                // The label comes from the selection entry at a table index. It is mapped through
                // mnames when that entry is within bounds, and fallbackText is used otherwise.
                String name = arr[constTable[2]] >= 0 && arr[constTable[2]] < mnames.length
                        ? mnames[arr[constTable[2]]] : fallbackText;
    
                g.setColor(PanelRenderer.accentColor);
                g.setClip(pageX + (constTable[15]),
                        cy,
                        itemWidth - (constTable[24]),
                        constTable[25]);
                // Each row gets a base fill; the highlight fill below paints over it when
                // selectedIndex is 0.
                g.setColor(constTable[26]);
                g.fillRect(pageX + (constTable[15]),
                        cy,
                        itemWidth - (constTable[24]),
                        constTable[25]);
    
                if (selectedIndex == 0) {
                    g.setColor(PanelRenderer.highlightColor);
                    g.setClip(pageX + (constTable[15]),
                            cy,
                            itemWidth - (constTable[24]),
                            constTable[25]);
                    g.setColor(constTable[27]);
                    g.fillRect(pageX + (constTable[15]),
                            cy,
                            itemWidth - (constTable[24]),
                            constTable[25]);
                }
    
                // The row label is centred horizontally in the panel, at a table offset below the
                // row top.
                BitmapFont.fontHeader.drawString(g, name,
                        pageX + (itemWidth / constTable[1]),
                        cy + (constTable[28]),
                        constTable[1]);
    
                i++;
            }
    
            super.paint(g);
            PanelRenderer.drawActionBar(g, secondButton, firstButton, thirdButton);
        }
    }
}
