/*
 * Shows a dialog box with a title and option rows; on confirmation it wipes stored resources,
 * saves the chosen value and exits the program. enter lays out the box and resets the selection,
 * and applyTargets reads keys and the pointer to update selected and calls handle. render draws
 * from startX, startY, boxWidth and boxHeight, and reset scrolls the background. Layout numbers
 * and label text come from the nums table and strings decoded once in the static block. enter must
 * run before render, or the box geometry is all 0.
 */
package game11;

public final class GameScreen2 extends BattleTargetMenu implements Callback {
    private static int guard;

    @Override
    public final void reset() {
        if (guard != guard) {
        }
        // The scroll advances by nums[6] per reset and wraps back to nums[7] once it passes
        // screenWidth*nums[22]+nums[7].
        if ((Level2.scrollX += nums[6]) > MainCanvas.screenWidth * nums[22] + nums[7]) {
            Level2.scrollX = nums[7];
        }
        super.reset();
    }

    private static int[] nums;

    private static String buttonTextA;

    private static String encodedNums;

    private static String titleText;

    private static String optionA;

    private static String optionB;

    private static String optionC;

    private static String buttonTextB;

    private static String fallbackText;

    private static String storageKey;

    /**
     * Reads nums when an instance is created, which works because class initialization has already
     * filled the table by then.
     */
    private int selected = nums[0];

    private int startX;

    private int startY;

    private int boxWidth;

    private int boxHeight;

    @Override
    public final void enter() {
        if (guard != guard) {
        }
        Level2.viewHeight = MainCanvas.screenHeight;
        if (MainCanvas.currentLevel == nums[1]) {
            MainCanvas.loadLevelLayers(nums[2]);
        } else {
            MainCanvas.loadLevelLayers(TileMap.volume);
        }
        super.enter();
        if (Level2.buffer != null) {
            Level2.buffer = null;
        }
        // The clock gives a volume from 0 to 8, and two excluded values are replaced by nums[5].
        TileMap.volume = (byte) (int) (System.currentTimeMillis() % 9L);
        if (TileMap.volume == nums[3] || TileMap.volume == nums[4]) {
            TileMap.volume = (byte) nums[5];
        }
        Level2.setActive(nums[6] != 0);
        Level2.scrollX = nums[7];
        boxWidth = nums[8];
        boxHeight = nums[9];
        // A screen of width nums[10], or of height up to nums[11], gets the smaller box size.
        if (MainCanvas.screenWidth == nums[10] || MainCanvas.screenHeight <= nums[11]) {
            boxWidth = nums[12];
            boxHeight = nums[13];
        }
        // The screen and box sizes are both divided by nums[1], so the point boxWidth/nums[1] into
        // the box sits at screenWidth/nums[1] across the screen.
        startX = MainCanvas.screenWidth / nums[1] - (boxWidth / nums[1]);
        startY = MainCanvas.screenHeight / nums[1] - (boxHeight / nums[1]);
        if (MainCanvas.screenHeight <= nums[14]) {
            startY -= nums[15];
        }
        leftUnit = new Button(buttonTextA, MainCanvas.instance, nums[16], null);
        rightUnit = new Button(buttonTextB, MainCanvas.instance, nums[17], null);
        // Touch mode starts with nums[0] selected; key mode starts with nums[2].
        selected = nums[0];
        if (!MainCanvas.touchMode) {
            selected = nums[2];
        }
    }

    @Override
    public final void handle(int eventTag, Object arg) {
        if (guard != guard) {
        }
        switch (eventTag) {
            case 1000:
                {
                    int[] values = new int[nums[6]];
                    values[nums[2]] = nums[2];
                    // A selection outside the values array does nothing and leaves the dialog
                    // open.
                    if (selected >= 0 && selected < values.length) {
                        int value = values[selected];
                        MainCanvas.currentOverlay = null;
                        // Stored resources are deleted before the value is written, and exit comes
                        // last because it does not return.
                        RMS.deleteAllResInNso();
                        RMS.saveInt(storageKey, value);
                        System.exit(nums[0]);
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        g.setColor(nums[2]);
        g.setClip(nums[2], nums[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.paintBackground(g);
        WidgetRenderer.drawFocusBox(startX, startY, boxWidth, boxHeight, g);
        String s = titleText;
        g.setColor(WidgetRenderer.borderColor);
        // The fill and the outline below use the same rectangle, extending nums[18] left of the
        // title and nums[20] wider than it, so the border traces the fill.
        g.fillRoundRect((MainCanvas.halfWidth - (BitmapFont.fontScore.stringWidth(s) / nums[1])) - nums[18], startY + nums[19], BitmapFont.fontScore.stringWidth(s) + nums[20], nums[21], nums[4], nums[4]);
        g.setColor(WidgetRenderer.selectColor);
        g.drawRoundRect((MainCanvas.halfWidth - (BitmapFont.fontScore.stringWidth(s) / nums[1])) - nums[18], startY + nums[19], BitmapFont.fontScore.stringWidth(s) + nums[20], nums[21], nums[4], nums[4]);
        BitmapFont.fontScore.drawString(g, s, MainCanvas.halfWidth, startY + nums[18], nums[1]);
        String[] labels = new String[nums[22]];
        labels[nums[2]] = optionA;
        labels[nums[6]] = optionB;
        labels[nums[1]] = optionC;
        String[] labelsRef = labels;
        int[] counts = new int[nums[6]];
        counts[nums[2]] = nums[2];
        int[] countsRef = counts;
        int rowY = startY + nums[23];
        for (int row = nums[2]; row < countsRef.length; row++) {
            // Falls back to fallbackText when the index read from counts lies outside the labels
            // array.
            String text = countsRef[nums[2]] >= 0 && countsRef[nums[2]] < labelsRef.length ? labelsRef[countsRef[nums[2]]] : fallbackText;
            g.setColor(WidgetRenderer.borderColor);
            g.setClip(startX + nums[15], rowY, boxWidth - nums[24], nums[25]);
            g.setColor(nums[26]);
            // Each row is clipped to its own band first, so its fill stays within boxWidth -
            // nums[24] by nums[25].
            g.fillRect(startX + nums[15], rowY, boxWidth - nums[24], nums[25]);
            if (selected == 0) {
                g.setColor(WidgetRenderer.selectColor);
                g.setClip(startX + nums[15], rowY, boxWidth - nums[24], nums[25]);
                g.setColor(nums[27]);
                g.fillRect(startX + nums[15], rowY, boxWidth - nums[24], nums[25]);
            }
            BitmapFont.fontMenu.drawString(g, text, startX + (boxWidth / nums[1]), rowY + nums[28], nums[1]);
        }
        // The parent draws after the rows, and the command bar then goes on top.
        super.render(g);
        WidgetRenderer.drawCommandBar(g, leftUnit, topUnit, rightUnit);
    }

    @Override
    public final void applyTargets() {
        if (guard != guard) {
        }
        int[] counts = new int[nums[6]];
        counts[nums[2]] = nums[2];
        int length = counts.length;
        // Any of the four listed keys resets the selection to nums[2].
        if (MainCanvas.keyTriggered[nums[1]] || MainCanvas.keyTriggered[nums[5]] || MainCanvas.keyTriggered[nums[4]] || MainCanvas.keyTriggered[nums[28]]) {
            int previous = selected;
            selected = nums[2];
        }
        if (MainCanvas.clearKeyFlag && MainCanvas.advancedTouch) {
            int offset = MainCanvas.pointerY - (startY + nums[29]);
            // Only taps within nums[30] pixels below startY + nums[29] count; since offset is
            // below nums[30], the division gives row 0 whenever nums[30] is positive.
            if (offset >= 0 && offset < nums[30]) {
                selected = offset / nums[30];
                // handle acts only if nums[31] equals 1000.
                handle(nums[31], null);
            }
        }
        super.applyTargets();
    }

    // Returns "" when the trailing 16-bit checksum does not match.
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
        for (int j = 0; j < length; j++) {
            // Each byte is XORed with j*13 and with the key byte at (j*7+3)&0xF, then the key byte
            // at j&0xF is subtracted, all mod 256; for j=2 that means 26, key[1] and key[2].
            decoded[j] = (byte) (
                ((encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; j++) {
            // The rolling hash is kept to 16 bits: bytes 0x41,0x42 give 65, then 65*31+66 = 2081 =
            // 0x0821, which matches trailing bytes 0x08,0x21.
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        // The trailing two bytes are read big-endian.
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        buttonTextA = decodeText(new byte[] {});
        buttonTextB = decodeText(new byte[] {});
        titleText = decodeText(new byte[] {});
        optionA = decodeText(new byte[] {});
        optionB = decodeText(new byte[] {});
        optionC = decodeText(new byte[] {});
        fallbackText = decodeText(new byte[] {});
        storageKey = decodeText(new byte[] {});
        encodedNums = decodeText(new byte[] {});
    }

    // Each int is packed from four consecutive chars.
    private static void initNums() {
        if (guard != guard) {
        }
        String s = encodedNums;
        int count = s.length() / 4;
        nums = new int[count];
        for (int i = 0; i < count; i++) {
            // The first char of a group lands in the top byte: chars 0,0,1,2 give 1<<8 | 2 = 258.
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        // Strings are decoded before numbers because initNums reads encodedNums.
        initStrings();
        initNums();
    }
}
