/*
 * A menu screen that draws a framed box with a title badge and a row list. The user picks a row by
 * keys or pointer, and confirming the pick saves its value and ends the program. activate must run
 * before render or handleInput, because it computes the box size and position from the screen size
 * and creates the previous and next buttons. A pointer drag onto a row fires event 1000, which
 * onEvent handles by clearing stored records, saving the value under saveKey and calling
 * System.exit. Sizes, indices and colours come from the numbers table unpacked in the static
 * block.
 */
package game18;

public final class MainScreen extends MenuScreen3 implements Callback {
    private int cellHeight;
    private int cellWidth;
    private int offsetX;
    private int offsetY;
    /**
     * This is set from the constants at construction and reset in activate; render highlights a
     * row only while it is zero.
     */
    private int selectedIndex = numbers[0];

    @Override
    public final void activate() {
        World.viewHeight = MainGameCanvas.screenHeight;
        // When the current layout id equals numbers[1], the fixed layout numbers[2] is loaded;
        // otherwise the layout indexed by the current volume level is loaded.
        if (MainGameCanvas.layoutId == numbers[1]) {
            MainGameCanvas.loadLayout(numbers[2]);
        } else {
            MainGameCanvas.loadLayout(TileMap.volumeLevel);
        }
        super.activate();
        if (World.overlay != null) {
            World.overlay = null;
        }
        // This takes a clock-derived value from 0 to 8. For example, a time of 1234 ms gives 1234
        // % 9 = 1.
        TileMap.volumeLevel = (byte)(int)(System.currentTimeMillis() % 9);
        // Two of those values are replaced by numbers[5], so neither is kept.
        if (TileMap.volumeLevel == numbers[3] || TileMap.volumeLevel == numbers[4]) {
            TileMap.volumeLevel = (byte) numbers[5];
        }
        World.setActive(numbers[6] != 0);
        World.scrollX = numbers[7];
        this.cellWidth = numbers[8];
        this.cellHeight = numbers[9];
        // A matching screen width or a short screen switches to the alternate cell size.
        if (MainGameCanvas.screenWidth == numbers[10] || MainGameCanvas.screenHeight <= numbers[11]) {
            this.cellWidth = numbers[12];
            this.cellHeight = numbers[13];
        }
        // Each term is divided before subtracting, which centres the box. For a divisor of 2, a
        // 241-wide screen and a 181-wide cell give 120 - 90 = 30.
        this.offsetX = (MainGameCanvas.screenWidth / numbers[1]) - (this.cellWidth / numbers[1]);
        this.offsetY = (MainGameCanvas.screenHeight / numbers[1]) - (this.cellHeight / numbers[1]);
        // Short screens move the box up by numbers[15].
        if (MainGameCanvas.screenHeight <= numbers[14]) {
            this.offsetY -= numbers[15];
        }
        // Both buttons are rebuilt on every activation and are passed the canvas instance.
        this.prevButton = new ActionItem(backIconName, MainGameCanvas.instance, numbers[16], null);
        this.nextButton = new ActionItem(iconName, MainGameCanvas.instance, numbers[17], null);
        this.selectedIndex = numbers[0];
        // Devices without a pointer start the selection at numbers[2] instead of numbers[0].
        if (!MainGameCanvas.hasPointer) {
            this.selectedIndex = numbers[2];
        }
    }

    @Override
    public final void handleInput() {
        // The row list is rebuilt on each call, sized by numbers[6], with one slot set.
        int[] controlIndices = new int[numbers[6]];
        controlIndices[numbers[2]] = numbers[2];
        int totalItems = controlIndices.length;
        // Any of these four keys sets the selection to numbers[2], whatever it was before.
        if (MainGameCanvas.keyPressed[numbers[1]] || MainGameCanvas.keyPressed[numbers[5]]
                || MainGameCanvas.keyPressed[numbers[4]] || MainGameCanvas.keyPressed[numbers[28]]) {
            int item = this.selectedIndex;
            item = numbers[2];
            this.selectedIndex = item;
        }
        if (MainGameCanvas.isInteracting && MainGameCanvas.isDragged) {
            // Pointer Y is measured from the top of the first row, at offsetY + numbers[29].
            int relativeY = MainGameCanvas.pointerY
                    - (this.offsetY + numbers[29]);
            if (relativeY >= 0 && relativeY < numbers[30]) {
                // The range check keeps relativeY below the row height numbers[30], so for a
                // positive height this division gives 0. For example, 10 / 30 = 0.
                this.selectedIndex = relativeY
                        / numbers[30];
                // A drag onto the row fires the confirm event at once, without a separate tap.
                onEvent(numbers[31], null);
            }
        }
        // Parent input handling runs after the selection has been updated.
        super.handleInput();
    }

    @Override
    public final void onHide() {
        // Each hide moves the world scroll by numbers[6]. Once it passes numbers[22] screen widths
        // plus numbers[7], it wraps back to numbers[7].
        World.scrollX += numbers[6];
        if (World.scrollX > MainGameCanvas.screenWidth * numbers[22]
                + numbers[7]) {
            World.scrollX = numbers[7];
        }
        super.onHide();
    }

    @Override
    public final void render(ScaledGraphics graphics) {
        graphics.setColor(numbers[2]);
        // The clip is reset to the whole screen before the background is drawn, so row clips left
        // from an earlier frame do not cut it.
        graphics.setClip(numbers[2], numbers[2], MainGameCanvas.screenWidth,
                MainGameCanvas.screenHeight);
        MainGameCanvas.drawBackground(graphics);
        WidgetRenderer
                .drawFramedBox(this.offsetX, this.offsetY, this.cellWidth, this.cellHeight, graphics);
        String title = titleText;
        graphics.setColor(WidgetRenderer.borderColor);
        // The title badge is centred on halfWidth. Its left edge is half the title width plus
        // numbers[18] left of centre, and its width is the title width plus numbers[20]. The fill
        // and the outline use the same rectangle.
        graphics.fillRoundRect(MainGameCanvas.halfWidth
                        - (BitmapFont.dialogFont.stringWidth(title) / numbers[1])
                        - numbers[18], this.offsetY + numbers[19],
                BitmapFont.dialogFont.stringWidth(title) + numbers[20],
                numbers[21], numbers[4], numbers[4]);
        graphics.setColor(WidgetRenderer.selectionColor);
        graphics.drawRoundRect(MainGameCanvas.halfWidth
                        - (BitmapFont.dialogFont.stringWidth(title) / numbers[1])
                        - numbers[18], this.offsetY + numbers[19],
                BitmapFont.dialogFont.stringWidth(title) + numbers[20],
                numbers[21], numbers[4], numbers[4]);
        BitmapFont.dialogFont.drawString(graphics, title, MainGameCanvas.halfWidth,
                this.offsetY + numbers[18], numbers[1]);
        // The label table is sized by numbers[22] and three of its slots are filled. A row index
        // outside the table shows emptyText instead of throwing.
        String[] labels = new String[numbers[22]];
        labels[numbers[2]] = label0;
        labels[numbers[6]] = label1;
        labels[numbers[1]] = label2;
        int[] controlIndices = new int[numbers[6]];
        controlIndices[numbers[2]] = numbers[2];
        int totalItems = controlIndices.length;
        String name = null;
        int i;
        int currentY = this.offsetY + numbers[23];
        for (i = numbers[2]; i < totalItems; i++) {
            int itemIndex = controlIndices[numbers[2]];
            if (itemIndex < 0 || itemIndex >= labels.length) {
                name = emptyText;
            } else {
                name = labels[itemIndex];
            }
            graphics.setColor(WidgetRenderer.borderColor);
            // Each row is clipped and filled over the box's inner width: it starts numbers[15] in
            // from the left and is numbers[24] narrower than the cell.
            graphics.setClip(this.offsetX + numbers[15], currentY,
                    this.cellWidth - numbers[24], numbers[25]);
            graphics.setColor(numbers[26]);
            graphics.fillRect(this.offsetX + numbers[15], currentY, this.cellWidth
                    - numbers[24], numbers[25]);
            // The selected row is painted a second time over the base fill in colour numbers[27].
            if (this.selectedIndex == 0) {
                graphics.setColor(WidgetRenderer.selectionColor);
                graphics.setClip(this.offsetX + numbers[15], currentY, this.cellWidth
                        - numbers[24], numbers[25]);
                graphics.setColor(numbers[27]);
                graphics.fillRect(this.offsetX + numbers[15], currentY, this.cellWidth
                        - numbers[24], numbers[25]);
            }
            // The label is centred on the box's horizontal middle, numbers[28] below the row top.
            BitmapFont.titleFont.drawString(graphics, name, this.offsetX + (this.cellWidth
                    / numbers[1]), currentY + numbers[28],
                    numbers[1]);
        }
        // Parent drawing and the three menu buttons are painted last, so they sit on top of the
        // list.
        super.render(graphics);
        WidgetRenderer.drawMenuItems(graphics, this.prevButton, this.backButton, this.nextButton);
    }


    @Override
    public final void onEvent(int eventId, Object arg) {
        switch (eventId) {
            case 1000:
                int[] controlIndices = new int[numbers[6]];
                controlIndices[numbers[2]] = numbers[2];
                // An out-of-range selection fails this check, and then the event does nothing.
                if (this.selectedIndex >= 0 && this.selectedIndex < controlIndices.length) {
                    int selectedItem = controlIndices[this.selectedIndex];
                    // The active screen and the stored records are cleared before the pick is
                    // saved. Then the JVM exits with status numbers[0], so the break after it is
                    // never reached.
                    MainGameCanvas.activeScreen = null;
                    RMS.deleteAllResInNso();
                    RMS.saveInt(saveKey, selectedItem);
                    System.exit(numbers[0]);
                    break;
                }
                break;
        }
    }

    // Encrypted String Block
    private static String backIconName;
    private static String iconName;

    private static String titleText;


    private static String label0;
    private static String label1;
    private static String label2;
    private static String emptyText;
    private static String saveKey;
    private static String constantsData;
    static {
        initStrings();
        initNumbers();
    }

    // Packs every four chars of the constants string into one int
    private static void initNumbers() {String s = constantsData;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }

    }

    // Decodes with the key, then checks the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        int plen = data.length - 2;

        byte[] out = new byte[plen];
        // A 16-byte key matches the 0xf masks used to index it below, so every lookup stays in
        // range.
        byte[] key = new byte[16]; // placeholder key
        byte[] key2 = key;
        for (int i = 0; i < plen; i++) {
            out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff)) ^ (key2[(i * 7 + 3) & 0xf] & 0xff));
            out[i] = (byte) ((out[i] - key2[i & 0xf]) & 0xFF);
        }

        int cs = 0;
        for (int i = 0; i < plen; i++) {
            cs = (cs * 31 + (out[i] & 0xff)) & 0xffff;
        }

        // The stored checksum is big-endian; if it differs from the rolling hash, decoding returns
        // the empty string.
        int oc = (data[plen] & 0xff) << 8 | (data[plen + 1] & 0xff);
        if (cs != oc) {
            return "";
        }
        try {
            return new String(out, 0, plen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every string field, constantsData included, is set here, and initNumbers reads constantsData
     * only after this runs.
     */
    private static void initStrings() {
        backIconName = decodeString(new byte[]{});
        iconName = decodeString(new byte[]{});
        titleText = decodeString(new byte[]{});
        label0 = decodeString(new byte[]{});
        label1 = decodeString(new byte[]{});
        label2 = decodeString(new byte[]{});
        emptyText = decodeString(new byte[]{});
        saveKey = decodeString(new byte[]{});constantsData = decodeString(new byte[]{});

    }

    private static int[] numbers;
}
