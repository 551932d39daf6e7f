/*
 * A selection screen built on MenuScreen4 that shows a titled panel of choice rows and, on
 * confirmation, saves the chosen value and exits the application. enter picks the level layout and
 * a new TileMap.typeByte, sizes and centres the panel, and builds the two ScreenItems. paint draws
 * the panel, title and rows; handleInput turns held keys or a pointer drag into selectedIndex and
 * confirms through accept. handleInput, accept and paint each rebuild the same choices array, so a
 * row index means the same entry in all three. All sizes, offsets and colours come from intTable,
 * which the static initializer fills before any instance exists.
 */
package app.strings;

public final class GameScreen2 extends MenuScreen4 implements Consumer {
    private static String bottomLabel;
    private static String middleLabel;
    private static String rowLabel0;
    private static String rowLabel1;
    private static String rowLabel2;
    private static String titleText;
    private static String defaultRowLabel;
    /**
     * Key under which accept stores the chosen value before exiting.
     */
    private static String storeKey;
    /**
     * Text that initIntTable unpacks into intTable, so initStrings must set it first.
     */
    private static String tableSource;
    private static int opFlag;
    /**
     * Read from intTable when the instance is constructed, which works because static
     * initialization always completes before the first constructor runs.
     */
    private int selectedIndex = intTable[0];
    /**
     * Panel rectangle computed in enter; paint draws from it and handleInput hit-tests the pointer
     * against cellY.
     */
    private int cellX;
    private int cellY;
    private int cellWidth;
    private int cellHeight;
    private static int[] intTable;

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        // The last two bytes of buf hold a 16-bit checksum, so the decoded text is two bytes
        // shorter than the input.
        final byte[] dec = new byte[(buf).length - 2];
        final byte[] k = new byte[16];

        int i = 0;

        while (i < dec.length) {
            // Each byte is XORed with a position term and one key byte, then a second key byte is
            // subtracted; key indices wrap every 16 positions through & 0xF, e.g. at i = 1 the XOR
            // term is 13, the XOR key index is (7 + 3) & 15 = 10 and k[1] is subtracted.
            dec[i] = (byte) ((((int) (buf)[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((int) k[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) k[i & 0xF] & 0xFF));
            i++;
        }

        int h = 0;
        i = 0;

        while (i < dec.length) {
            // Rolling hash kept to 16 bits, e.g. bytes 1 and 2 give 1 * 31 + 2 = 33.
            h = ((h * 31 + ((int) dec[i] & 0xFF)) & 0xFFFF);
            i++;
        }

        // The checksum is big-endian: the second-to-last byte is the high byte.
        final int stored = (((int) buf[buf.length - 2] & 0xFF) << 8) | ((int) buf[buf.length - 1] & 0xFF);

        if (h != stored) {
            return "";
        }

        try {
            return new String(dec, 0, dec.length, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    // Packs every four chars of tableSource into one int.
    private static void initIntTable() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        String s = tableSource;

        // Integer division drops any trailing one to three characters.
        intTable = new int[s.length() / 4];

        for (int i = 0; i < intTable.length; i++) {
            // The first of each four chars becomes the top byte; a char above 0xFF would spill
            // into the neighbouring byte's bits.
            intTable[i] = (((int) s.charAt(i * 4)) << 24)
                    | (((int) s.charAt(i * 4 + 1)) << 16)
                    | (((int) s.charAt(i * 4 + 2)) << 8)
                    | ((int) s.charAt(i * 4 + 3));
        }
    }

    static {
        // The order matters because initIntTable reads tableSource, which initStrings assigns.
        initStrings();
        initIntTable();
    }

    @Override
    public final void update() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        // The scroll offset advances a fixed step per frame and wraps back to its start value once
        // it passes a bound scaled by the screen width.
        MS2.scrollOffset += intTable[6];
        if (MS2.scrollOffset > MainCanvas.screenWidth * intTable[22] + intTable[7]) {
            MS2.scrollOffset = intTable[7];
        }
        super.update();
    }

    @Override
    public final void handleInput() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        final int[] tune1 = new int[intTable[6]];
        tune1[intTable[2]] = intTable[2];
        final int count = tune1.length;

        // Any of four held keys moves the selection to intTable[2].
        if (MainCanvas.keyHeld[intTable[1]] || MainCanvas.keyHeld[intTable[5]] || MainCanvas.keyHeld[intTable[4]] || MainCanvas.keyHeld[intTable[28]] ) {
            selectedIndex = intTable[2];
        }

        if (MainCanvas.pointerHeld && MainCanvas.pointerMoved) {
            // The pointer y is taken relative to the first row's top, and only values inside one
            // row height pass the check, so the division always gives 0.
            int y = MainCanvas.pointerY - (cellY + intTable[29]);
            if (y >= 0 && y < intTable[30]) {
                selectedIndex = y / intTable[30];
                // A drag over the row confirms straight away, but accept acts only if intTable[31]
                // equals 1000.
                accept(intTable[31], null);
            }
        }
        
        super.handleInput();
    }

    @Override
    public final void accept(int id, final Object o) {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        switch (id) {
            // The choices array is rebuilt exactly as in handleInput and paint, so selectedIndex
            // addresses the same entry.
            case 1000:
                final int[] tune1 = new int[intTable[6]];
                tune1[intTable[2]] = intTable[2];
                final int[] choices = tune1;
                // An out-of-range selection leaves the screen unchanged.
                if (selectedIndex >= 0 && selectedIndex < choices.length) {
                    int value = choices[selectedIndex];
                    MainCanvas.activeDialog = null;
                    RMS.deleteAllResInNso();
                    RMS.saveInt(storeKey, value);
                    // System.exit ends the application, so the break after it is reached only when
                    // the bounds check fails.
                    System.exit(intTable[0]);
                }
                break;
        }
    }

    @Override
    public final void enter() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        MS2.viewHeight = MainCanvas.screenHeight;

        // When the background id does not match, the previous typeByte picks the layout; it is
        // read before the reassignment below, so the layout follows the earlier value.
        if (MainCanvas.backgroundId == intTable[1]) {
            MainCanvas.loadLevelLayout(intTable[2]);
        } else {
            MainCanvas.loadLevelLayout(TileMap.typeByte);
        }

        super.enter();

        if (MS2.buffer != null) {
            MS2.buffer = null;
        }

        // Gives 0 to 8 from the clock, e.g. a millisecond count of 1234567 gives 1; two values are
        // then remapped to intTable[5].
        TileMap.typeByte = (byte) (System.currentTimeMillis() % 9);

        if (TileMap.typeByte == intTable[3] || TileMap.typeByte == intTable[4]) {
            TileMap.typeByte = (byte) intTable[5];
        }

        MS2.setActive(intTable[6] != 0);
        MS2.scrollOffset = intTable[7];
        cellWidth = intTable[8];
        cellHeight = intTable[9];

        // A smaller panel is used when the width equals one value or the height is at most a
        // threshold.
        if (MainCanvas.screenWidth == intTable[10] || MainCanvas.screenHeight <= intTable[11]) {
            cellWidth = intTable[12];
            cellHeight = intTable[13];
        }

        // Each term is divided separately with integer division, which centres the panel up to
        // rounding.
        cellX = MainCanvas.screenWidth / intTable[1] - cellWidth / intTable[1];
        cellY = MainCanvas.screenHeight / intTable[1] - cellHeight / intTable[1];

        // Short screens shift the panel upward by a fixed amount.
        if (MainCanvas.screenHeight <= intTable[14]) {
            cellY -= intTable[15];
        }

        middleItem = new ScreenItem(
                middleLabel,
                MainCanvas.instance,
                intTable[16],
                null
        );

        bottomItem = new ScreenItem(
                bottomLabel,
                MainCanvas.instance,
                intTable[17],
                null
        );

        // Touch devices start on intTable[0]; other devices start on intTable[2].
        selectedIndex = intTable[0];

        if (!MainCanvas.touchEnabled) {
            selectedIndex = intTable[2];
        }
    }

    @Override
    public final void paint(final ScaledGraphics g) {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        // The whole screen is cleared before the background, so nothing from the previous frame
        // shows through.
        g.setColor(intTable[2]);
        g.fillRect(intTable[2], intTable[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.paintBackground(g);
        BorderRenderer.drawFramedPanel(cellX, cellY, cellWidth, cellHeight, g);
        final String title = titleText;

        g.setColor(BorderRenderer.topColor);

        // The title plate's width is the title width plus padding, and it is centred on halfWidth;
        // the fill and the outline below use the same geometry.
        g.fillRoundRect(MainCanvas.halfWidth - BitmapFont.fontOutline.stringWidth(title) / intTable[1] - intTable[18],
                cellY + intTable[19],
                BitmapFont.fontOutline.stringWidth(title) + intTable[20],
                intTable[21],
                intTable[4],
                intTable[4]
        );

        g.setColor(BorderRenderer.focusColor);

        g.drawRoundRect(MainCanvas.halfWidth - BitmapFont.fontOutline.stringWidth(title) / intTable[1] - intTable[18],
                cellY + intTable[19],
                BitmapFont.fontOutline.stringWidth(title) + intTable[20],
                intTable[21],
                intTable[4],
                intTable[4]
        );

        BitmapFont.fontOutline.drawString(g, title, MainCanvas.halfWidth, cellY + intTable[18], intTable[1]);
        final String[] rowLabels = new String[intTable[22]];
        rowLabels[intTable[2]] = rowLabel0;
        rowLabels[intTable[6]] = rowLabel1;
        rowLabels[intTable[1]] = rowLabel2;
        final String[] labels = rowLabels;
        final int[] tune1 = new int[intTable[6]];
        tune1[intTable[2]] = intTable[2];
        final int[] choices = tune1;
        int i = intTable[2];
        int rowY = cellY + intTable[23];

        // One row is drawn per choice; the label is looked up by choices[intTable[2]], not by i,
        // and defaultRowLabel is used when that value is outside labels.
        while (i < choices.length) {
            final String label = (choices[intTable[2]] >= 0 && choices[intTable[2]] < labels.length) ? labels[choices[intTable[2]]] : defaultRowLabel;
            g.setColor(BorderRenderer.topColor);
            g.fillRect(cellX + intTable[15], rowY, cellWidth - intTable[24], intTable[25]);
            g.setColor(intTable[26]);
            g.drawRect(cellX + intTable[15], rowY, cellWidth - intTable[24], intTable[25]);
            // The selected row is painted again over the plain one using the focus colours.
            if (selectedIndex == 0) {
                g.setColor(BorderRenderer.focusColor);
                g.fillRect(cellX + intTable[15], rowY, cellWidth - intTable[24], intTable[25]);
                g.setColor(intTable[27]);
                g.drawRect(cellX + intTable[15], rowY, cellWidth - intTable[24], intTable[25]);
            }

            BitmapFont.fontFixed.drawString(g, label, cellX + cellWidth / intTable[1], rowY + intTable[28], intTable[1]);
            i++;
        }

        // Item slots are drawn after super.paint so they appear above the menu layer.
        super.paint(g);
        BorderRenderer.drawItemSlots(g, middleItem, topItem, bottomItem);
    }

    /**
     * Runs from the static block before initIntTable and assigns every label and tableSource.
     */
    private static void initStrings() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        middleLabel = decodeString(new byte[]{});
        bottomLabel = decodeString(new byte[]{});
        titleText = decodeString(new byte[]{});
        rowLabel0 = decodeString(new byte[]{});
        rowLabel1 = decodeString(new byte[]{});
        rowLabel2 = decodeString(new byte[]{});
        defaultRowLabel = decodeString(new byte[]{});
        storeKey = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

}
