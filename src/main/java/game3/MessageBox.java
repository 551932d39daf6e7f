/*
 * Draws wrapped text inside a bevelled frame anchored to the bottom of the screen, with up to
 * three menu items in one row beneath it. setContent must run before render, because it fills
 * lines and height; render places the frame from height and the screen size, draws the text, then
 * lets the superclass draw the child items. All layout numbers come from a constants table that
 * the static initializer builds before any instance exists. update counts a timer down and clears
 * pending input when it lands on a set value.
 */
package game3;

public final class MessageBox extends Container {
    private static String constantData;
    private static int[] constants;
    String[] lines;
    public boolean titled;
    /**
     * startX is read from the constants table during field initialization, so the table must
     * already be built; it is the left inset, and the frame and wrap widths subtract a shifted
     * copy of it.
     */
    private int startX = constants[0], height;
    /**
     * Decremented in update while positive; landing exactly on a set value clears pending input
     * and resets it.
     */
    public int countdown;

    static {
        // Strings are decoded first because initConstants parses constantData.
        initStrings();
        initConstants();
    }
    
    public MessageBox () {
        // Narrow screens, at or below a width threshold, use a different left inset.
        if (MainCanvas.screenWidth <= constants[1]) {
            startX = constants[2];
        }
    }
    
    @Override
    public final void render(ScaledGraphics gfx) {
        // The frame is bottom-anchored: its top is height plus a margin above the screen's bottom
        // edge.
        int startY = MainCanvas.screenHeight - height - constants[14];
        Renderer2.drawBevelFrame(startX, startY, MainCanvas.screenWidth - (startX << constants[3]), height, gfx);
        // The first line starts at the frame top plus a share of the space left after stacking all
        // lines, so more lines move the text up.
        int currentY = startY + (height - lines.length * BitmapFont.fontCustomMetrics.getLineHeight()) / constants[5] - constants[5];
        if (titled) {
            // A titled box moves the text down 8 pixels and draws a cursor at the screen centre
            // above the first line.
            currentY += 8;
            MainCanvas.drawCursor(MainCanvas.halfWidth, currentY - constants[15], gfx, constants[11] != 0);
        }
        for (int lineIndex = constants[11]; lineIndex < lines.length; lineIndex++) {
            BitmapFont.fontCustomMetrics.drawText(gfx, lines[lineIndex], MainCanvas.halfWidth, currentY, constants[5]);
            currentY += BitmapFont.fontCustomMetrics.getLineHeight();
        }
        // Children are drawn after the text, so menu items appear over it.
        super.render(gfx);
    }

    private static void initStrings() {
        constantData = decode(new byte[]{});
    }
    
    public final void setContent(String text, MenuItem secondItem, MenuItem firstItem, MenuItem thirdItem) {
        // The wrap width is the screen width minus the shifted inset and a further margin, in line
        // with the frame width used in render.
        this.lines = BitmapFont.fontCustomMetrics.splitText(text, MainCanvas.screenWidth - ((startX << constants[3]) + constants[4]));
        super.secondChild = secondItem;
        this.firstChild = firstItem;
        this.thirdChild = thirdItem;
        // With a first item, the second and third sit to its left and right around the screen
        // centre; without one, the second and third use other offsets around the centre. Every
        // placed item shares one row a fixed distance above the bottom.
        if (firstItem != null) {
            this.firstChild.posX = MainCanvas.screenWidth / constants[5] - constants[6];
            this.firstChild.posY = MainCanvas.screenHeight - constants[7];
            if (secondItem != null) {
                super.secondChild.posX = MainCanvas.screenWidth / constants[5] - constants[8];
                super.secondChild.posY = MainCanvas.screenHeight - constants[7];
            }
            if (thirdItem != null) {
                this.thirdChild.posX = MainCanvas.screenWidth / constants[5] + constants[9];
                this.thirdChild.posY = MainCanvas.screenHeight - constants[7];
            }
        } else {
            if (secondItem != null) {
                super.secondChild.posX = MainCanvas.screenWidth / constants[5] - constants[10];
                super.secondChild.posY = MainCanvas.screenHeight - constants[7];
            }
            if (thirdItem != null) {
                this.thirdChild.posX = MainCanvas.screenWidth / constants[5] + constants[2];
                this.thirdChild.posY = MainCanvas.screenHeight - constants[7];
            }
        }
        this.titled = constants[11] != 0;
        // Short texts get a fixed height; once the line count reaches a threshold, height becomes
        // line count times line height plus padding, e.g. 5 lines of 12 pixels plus 10 padding
        // give 70.
        this.height = constants[10];
        if (lines.length >= constants[12]) {
            this.height = lines.length * BitmapFont.fontCustomMetrics.getLineHeight() + constants[13];
        }
    }
    
    @Override
    public final void update() {
        if (this.countdown > 0) {
            this.countdown -= constants[3];
            if (this.countdown == constants[3]) {
                MainCanvas.clearPendingInput();
                this.countdown = constants[11];
            }
        }
        // Children are updated after the countdown step, whatever its value.
        super.update();
    }

    // Unpacks four chars of the decoded constant string into each int.
    private static void initConstants() {
        // Each int is assembled high char first; e.g. chars 0, 0, 1, 44 give 256 + 44 = 300. The
        // integer division drops any chars past the last full group of four.
        String data = constantData;
        int size = data.length() / 4;
        constants = new int[size];
        for (int i = 0; i < size; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }
    
    public final void open() {
        // Shows the shared open text with no menu items, so both branches skip placement, then
        // makes this box the active screen.
        setContent(StringTable.openText, null, null, null);
        MainCanvas.activeScreen = this;
    }

    // Decrypts a packed string; the last two bytes hold a checksum of the plain text.
    private static String decode(byte[] data) {
        // The final two bytes are left out of the text; they are compared against the checksum
        // below.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The checksum is a rolling hash with multiplier 31, cut to 16 bits after every byte, and
        // is compared with the last two bytes read high byte first.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            // A mismatch yields an empty string rather than throwing.
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            // A failed UTF-8 conversion also returns an empty string.
            return "";
        }
    }

}
