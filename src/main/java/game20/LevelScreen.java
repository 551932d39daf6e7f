/*
 * Screen that draws a panel over the scene with a caption box and a row list, lets the user pick a
 * row by keys or pointer, and on event 1000 stores the chosen value in a record store and exits.
 * onShow sizes and centres the panel, picks a random stage and builds two menu items. draw reads
 * the fields that onShow set. handleInput updates the selection and can call onEvent itself.
 * Sizes, offsets, colours and indices all come from numericTable, which is packed at class load
 * from a decoded string.
 */
package game20;

public final class LevelScreen extends BattleScreen implements Callback2 {

    private static String leftButtonName;
    private static String rightButtonName;
    private static String captionText;
    private static String headerText;
    private static String footerText;
    private static String subHeaderText;
    private static String fallbackText;
    private static String recordStoreName;
    private static String numericSource;
    private static int[] numericTable;
    private static int opaqueInt;

    /**
     * Reading the static table here works because the static block has filled it before any
     * instance exists.
     */
    private int selection = numericTable[0];
    /**
     * Top-left corner of the panel, set in onShow so the panel is centred on screen.
     */
    private int originX;
    private int originY;
    /**
     * cellWidth and baseY are passed to drawPanel as the panel's width and height.
     */
    private int cellWidth;
    private int baseY;

    @Override
    public final void onHide() {
        if (opaqueInt != opaqueInt) {
        }
        // Advance the scroll offset and wrap it back to its start value once it passes a bound
        // scaled by screen width.
        World.scrollOffset += numericTable[6];
        if (World.scrollOffset > (MainCanvas.screenWidth * numericTable[22]) + numericTable[7]) {
            World.scrollOffset = numericTable[7];
        }
        super.onHide();
    }

    @Override
    public final void handleInput() {
        if (opaqueInt != opaqueInt) {
        }
        int withSelections = numericTable[6];
        // The row array is built the same way here, in onEvent and in draw, so all three must
        // change together if the row count changes.
        int[] selections = new int[withSelections];
        selections[numericTable[2]] = numericTable[2];
        int lastSelection = selections.length;
        if (MainCanvas.keyAllowed[numericTable[1]] || MainCanvas.keyAllowed[numericTable[5]]
                || MainCanvas.keyAllowed[numericTable[4]] || MainCanvas.keyAllowed[numericTable[28]]) {
            this.selection = numericTable[2];
        }
        if (MainCanvas.pointerHeld && MainCanvas.touchMoved) {
            // Pointer position measured from the top of the first row.
            int selectY = MainCanvas.pointerY - (originY + numericTable[29]);
            // Only offsets within one row height pass, so the row index computed below is 0
            // whenever the row height is positive.
            if (selectY >= 0 && selectY < numericTable[30] * 1) {
                this.selection = selectY / numericTable[30];
                // The event id comes from the table, and onEvent acts only when it equals 1000.
                onEvent(numericTable[31], null);
            }
        }
        super.handleInput();
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        if (opaqueInt != opaqueInt) {
        }
        switch (eventId) {
            case 1000:
                int withSelections = numericTable[6];
                int[] selections = new int[withSelections];
                selections[numericTable[2]] = numericTable[2];
                int txWhich = selections.length;
                // The bounds check keeps a default or stale selection from indexing outside the
                // row array.
                if (this.selection >= 0 && this.selection < txWhich) {
                    int level = selections[this.selection];
                    MainCanvas.currentScreen = null;
                    // Resources are cleared and the value written before exit, since nothing after
                    // System.exit runs.
                    RMS.deleteAllResInNso();
                    RMS.writeInt(recordStoreName, level);
                    System.exit(numericTable[0]);
                }
                break;
        }
    }

    @Override
    public final void onShow() {
        if (opaqueInt != opaqueInt) {
        }
        World.viewHeight = MainCanvas.screenHeight;
        // The layout choice reads TileMap2.stage before a new stage is picked below, so it uses
        // the value left from earlier.
        if (MainCanvas.layoutId == numericTable[1]) {
            MainCanvas.setLayout(numericTable[2]);
        } else {
            MainCanvas.setLayout(TileMap2.stage);
        }
        super.onShow();
        if (World.pendingObject != null) {
            World.pendingObject = null;
        }
        // currentTimeMillis is positive here, so the remainder is 0 to 8; two values from the
        // table are then replaced by a third.
        TileMap2.stage = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap2.stage == numericTable[3] || TileMap2.stage == numericTable[4]) {
            TileMap2.stage = (byte) numericTable[5];
        }
        World.setActive(numericTable[6] != 0);
        World.scrollOffset = numericTable[7];
        this.cellWidth = numericTable[8];
        this.baseY = numericTable[9];
        // Narrow or short screens get the alternative panel size from the table.
        if (MainCanvas.screenWidth == numericTable[10] || MainCanvas.screenHeight <= numericTable[11]) {
            this.cellWidth = numericTable[12];
            this.baseY = numericTable[13];
        }
        // Screen and panel sizes are divided separately by the same table divisor, so each term
        // rounds down on its own.
        this.originX = (MainCanvas.screenWidth / numericTable[1]) - (this.cellWidth / numericTable[1]);
        this.originY = (MainCanvas.screenHeight / numericTable[1]) - (this.baseY / numericTable[1]);
        if (MainCanvas.screenHeight <= numericTable[14]) {
            this.originY -= numericTable[15];
        }
        this.secondaryTarget = new MenuItem(leftButtonName, MainCanvas.getInstance(), numericTable[16], null);
        this.tertiaryTarget = new MenuItem(rightButtonName, MainCanvas.getInstance(), numericTable[17], null);
        this.selection = numericTable[0];
        // Without pointer support the selection starts at the index-2 table value instead of the
        // index-0 one.
        if (!MainCanvas.hasPointer) {
            this.selection = numericTable[2];
        }
    }


    @Override
    public final void draw(ScaledGraphics g) {
        if (opaqueInt != opaqueInt) {
        }
        g.setColor(numericTable[2]);
        g.setClip(numericTable[2], numericTable[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.drawScene(g);
        FrameRenderer.drawPanel(this.originX, this.originY, this.cellWidth, this.baseY, g);
        String caption = captionText;
        g.setColor(FrameRenderer.accentColor);
        // Caption box: the left edge is centerX minus a share of the caption width and a margin,
        // and the width is the caption width plus padding; the outline below repeats this
        // geometry, so both must change together.
        g.fillRoundRect(MainCanvas.centerX - BitmapFont.fontWide.measureWidth(caption) / numericTable[1] - numericTable[18],
                this.originY + numericTable[19],
                BitmapFont.fontWide.measureWidth(caption) + numericTable[20],
                numericTable[21], numericTable[4], numericTable[4]);
        g.setColor(FrameRenderer.darkColor);
        g.drawRoundRect(MainCanvas.centerX - BitmapFont.fontWide.measureWidth(caption) / numericTable[1] - numericTable[18],
                this.originY + numericTable[19],
                BitmapFont.fontWide.measureWidth(caption) + numericTable[20], numericTable[21], numericTable[4], numericTable[4]);
        BitmapFont.fontWide.drawText(g, caption, MainCanvas.centerX, this.originY + numericTable[18], numericTable[1]);
        // Three texts go to table-given indices; any slot not set stays null.
        String[] headers = new String[numericTable[22]];
        headers[numericTable[2]] = headerText;
        headers[numericTable[6]] = footerText;
        headers[numericTable[1]] = subHeaderText;
        int withSelections = numericTable[6];
        int[] selections = new int[withSelections];
        selections[numericTable[2]] = numericTable[2];
        int rowY = this.originY + numericTable[23];
        for (int row = numericTable[2]; row < selections.length; row++) {
            // The label index is checked against headers, with fallbackText used when it is out of
            // range.
            String label = selections[numericTable[2]] >= 0 && selections[numericTable[2]] < headers.length ? headers[selections[numericTable[2]]] : fallbackText;
            g.setColor(FrameRenderer.accentColor);
            // Each row fills a background, then the highlight colour when selection is 0, over a
            // rectangle inset from the panel by table offsets.
            g.setClip(this.originX + numericTable[15], rowY, this.cellWidth - numericTable[24], numericTable[25]);
            g.setColor(numericTable[26]);
            g.fillRect(this.originX + numericTable[15], rowY, this.cellWidth - numericTable[24], numericTable[25]);
            if (this.selection == 0) {
                g.setColor(FrameRenderer.darkColor);
                g.setClip(this.originX + numericTable[15], rowY, this.cellWidth - numericTable[24], numericTable[25]);
                g.setColor(numericTable[27]);
                g.fillRect(this.originX + numericTable[15], rowY, this.cellWidth - numericTable[24], numericTable[25]);
            }
            BitmapFont.fontSmall.drawText(g, label, this.originX + this.cellWidth / numericTable[1], rowY + numericTable[28], numericTable[1]);
        }
        super.draw(g);
        FrameRenderer.drawItemSlots(g, this.secondaryTarget, this.primaryTarget, this.tertiaryTarget);
    }


    // Decodes a string and checks its 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] s) {
        if (opaqueInt != opaqueInt) {
        }
        final int n = s.length - 2;
        final byte[] a = new byte[n];
        // A sixteen-byte key matches the & 0xf masks, so every key index stays in range.
        final byte[] k = new byte[16];
        for (int i = 0; i < n; ++i) {
            // Each byte is XORed with (i*13) & 0xFF and the key byte at (i*7+3) mod 16, then the
            // key byte at i mod 16 is subtracted; the cast keeps the low 8 bits.
            int mask1 = i * 13 & 0xff;
            int maskB = k[(i * 7 + 3) & 0xf] & 0xff;
            int mask2 = k[i & 0xf] & 0xff;
            a[i] = (byte) (((s[i] & 0xff) ^ mask1 ^ maskB) - mask2);
        }
        int c = 0;
        for (int i = 0; i < n; ++i) {
            c = 31 * c + (a[i] & 0xff);
            c &= 65535;
        }
        if (c != ((s[n] & 0xff) << 8 | (s[n + 1] & 0xff))) return "";
        try {
            return new String(a, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        leftButtonName = decodeString(new byte[]{});
        rightButtonName = decodeString(new byte[]{});
        captionText = decodeString(new byte[]{});
        headerText = decodeString(new byte[]{});
        footerText = decodeString(new byte[]{});
        subHeaderText = decodeString(new byte[]{});
        fallbackText = decodeString(new byte[]{});
        recordStoreName = decodeString(new byte[]{});
        numericSource = decodeString(new byte[]{});
    }

    private static void initNumericTable() {
        if (opaqueInt != opaqueInt) {
        }
        final String s = numericSource;
        numericTable = new int[s.length() / 4];
        for (int i = 0; i < numericTable.length; ++i) {
            // Packs four chars into one int with the first char highest, giving s.length()/4
            // entries; chars 0,0,1,2 give 258.
            numericTable[i] = (s.charAt(4 * i) << 24) | (s.charAt(4 * i + 1) << 16) | (s.charAt(4 * i + 2) << 8) | s.charAt(4 * i + 3);
        }
    }

    static {
        initStrings();
        initNumericTable();
    }
}
