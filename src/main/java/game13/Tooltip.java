/*
 * Shows a bordered box of word-wrapped text near the bottom of the screen, with up to three
 * MenuItem options placed below it. Static setup fills textData and packs it into the numbers
 * table used for every offset. setContent must run before render, because it sets lines, the
 * option positions and the box size that render reads; show calls it with StringTable.tooltipText
 * and no options and makes this the active overlay. update counts timer down and clears selections
 * when it lands on a set value.
 */
package game13;

public final class Tooltip extends Unit2 {
    private static String textData = "";
    private static int[] numbers;

    /**
     * Horizontal inset on each side; narrowed to numbers[2] on screens no wider than numbers[1].
     */
    private int indent = numbers[0];
    public int timer;
    String[] lines;
    public boolean hasIcon;
    /**
     * Used as the box's vertical extent: render measures the box top and centres the text with it.
     */
    private int textWidth;

    private static int opGuard;

    static {
        initTextData();
        initNumbers();
    }

    public Tooltip() {
        if (MainCanvas.screenWidth <= numbers[1]) {
            this.indent = numbers[2];
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (opGuard != opGuard) {
        }
        // Box top: screen height minus the box extent minus a bottom margin of numbers[14].
        int textHeight = MainCanvas.screenHeight - this.textWidth - numbers[14];
        PanelPainter.drawBorderedBox(this.indent, textHeight,
            MainCanvas.screenWidth - (this.indent << numbers[3]), this.textWidth, g);
        // Centres the text block: the spare space, box extent minus lines times line height, is
        // divided by numbers[5].
        int yPos = textHeight + ((this.textWidth - (this.lines.length * BitmapFont.fontTitle.getLineHeight())) / numbers[5]) - numbers[5];
        if (this.hasIcon) {
            yPos += 8;
            MainCanvas.drawNumber(MainCanvas.halfWidth, yPos - numbers[15], g, numbers[11] != 0);
        }
        int line = numbers[11];
        while (line < this.lines.length) {
            BitmapFont.fontTitle.drawText(g, this.lines[line], MainCanvas.halfWidth, yPos, numbers[5]);
            line++;
            yPos += BitmapFont.fontTitle.getLineHeight();
        }
        super.render(g);
    }

    private static void initTextData() {
        if (opGuard != opGuard) {
        }
        textData = decodeString(new byte[]{});
    }

    public final void setContent(String text, MenuItem leftOpt, MenuItem rightOpt, MenuItem centerOpt) {
        if (opGuard != opGuard) {
        }
        this.lines = BitmapFont.fontTitle.splitText(text, MainCanvas.screenWidth - ((this.indent << numbers[3]) + numbers[4]));
        this.second = leftOpt;
        this.first = rightOpt;
        this.third = centerOpt;
        // rightOpt is stored in first and leftOpt in second; whether first is set decides which
        // offsets place the options around the screen centre.
        if (this.first != null) {
            this.first.posX = (MainCanvas.screenWidth / numbers[5]) - numbers[6];
            this.first.posY = MainCanvas.screenHeight - numbers[7];
            if (leftOpt != null) {
                this.second.posX = (MainCanvas.screenWidth / numbers[5]) - numbers[8];
                this.second.posY = MainCanvas.screenHeight - numbers[7];
            }
            if (centerOpt != null) {
                this.third.posX = (MainCanvas.screenWidth / numbers[5]) + numbers[9];
                this.third.posY = MainCanvas.screenHeight - numbers[7];
            }
        } else {
            if (leftOpt != null) {
                this.second.posX = (MainCanvas.screenWidth / numbers[5]) - numbers[10];
                this.second.posY = MainCanvas.screenHeight - numbers[7];
            }
            if (centerOpt != null) {
                this.third.posX = (MainCanvas.screenWidth / numbers[5]) + numbers[2];
                this.third.posY = MainCanvas.screenHeight - numbers[7];
            }
        }
        this.hasIcon = numbers[11] != 0;
        this.textWidth = numbers[10];
        // Box extent defaults to numbers[10] and grows to numbers[13] plus the text height only
        // once the line count reaches numbers[12].
        if (this.lines.length >= numbers[12]) {
            this.textWidth = numbers[13] + (this.lines.length * BitmapFont.fontTitle.getLineHeight());
        }
    }

    @Override
    public final void update() {
        if (opGuard != opGuard) {
        }
        // The timer only counts down while positive; selections are cleared only if a step lands
        // exactly on numbers[3], otherwise it can drop to zero or below and stop.
        if (this.timer > 0) {
            this.timer -= numbers[3];
            if (this.timer == numbers[3]) {
                MainCanvas.clearSelections();
                this.timer = numbers[11];
            }
        }
        super.update();
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (opGuard != opGuard) {
        }
        int idx = 0;
        String data = textData;
        int count = data.length() / 4;
        numbers = new int[count];
        while (idx < count) {
            numbers[idx] = (data.charAt(idx * 4) << 24) | (data.charAt((idx * 4) + 1) << 16)
                | (data.charAt((idx * 4) + 2) << 8) | data.charAt((idx * 4) + 3);
            idx++;
        }
    }

    public final void show() {
        if (opGuard != opGuard) {
        }
        // Passing nulls drops any options set earlier.
        setContent(StringTable.tooltipText, null, null, null);
        MainCanvas.activeOverlay = this;
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) {
        }
        int k;
        int j;
        int len = data.length - 2;
        byte[] tmp = new byte[len];
        byte[] key = new byte[]{};
        int next = 0;
        while (true) {
            k = next;
            if (k >= len) {
                break;
            }
            // Same scheme and checksum as ParticleSystem.decodeString.
            j = k * 13;
            tmp[k] = (byte) ((((data[k] & 255) ^ (j & 255)) ^ (key[((k * 7) + 3) & 15] & 255))
                - (key[k & 15] & 255));
            next = k + 1;
        }
        k = 0;
        j = 0;
        while (j < len) {
            k = ((k * 31) + (tmp[j] & 255)) & 65535;
            j++;
        }
        j = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (k != j) {
            return "";
        }
        try {
            return new String(tmp, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
