/*
 * Menu screen that shows wrapped text in a frame anchored near the bottom of the screen, with up
 * to three item sprites laid out on a row below it. setText must run before paint, because it
 * splits the message into lines and sizes the frame; show does this with GameText.infoMessage and
 * makes this the active screen. update counts a timer down and clears pending input when it
 * reaches a set value. The static blocks decode the string and then unpack the constant table, in
 * that order, before any instance is built.
 */
package game7;

public final class ScrollText extends Menu
{
    /**
     * Margin that, shifted left by entry 3, gives the width removed from the screen for the frame.
     */
    private int column;
    String[] lines;
    /**
     * Ticks down in update while positive; zero or below leaves it idle.
     */
    public int countdown;
    public boolean showIcon;
    /**
     * Frame height used by paint: a table minimum, or enough for all lines when the text is long.
     */
    private int textWidth;
    
    static {
        initStrings();
    }
    
    public ScrollText() {
        this.column = game7.ScrollText.constantTable[0];
        // Narrow screens use a different margin.
        if (MainGameCanvas.screenWidth <= game7.ScrollText.constantTable[1]) {
            this.column = game7.ScrollText.constantTable[2];
        }
    }
    
    @Override
    public final void paint(final ScaledGraphics scaledGraphics) {
        final int n = game7.ScrollText.constantTable[14];
        // Frame top, chosen so the frame ends entry 14 pixels above the screen bottom.
        final int n2 = MainGameCanvas.screenHeight - this.textWidth - n;
        final int n3 = this.column << game7.ScrollText.constantTable[3];
        FrameRenderer.drawFrame(this.column, n2, MainGameCanvas.screenWidth - n3, this.textWidth, scaledGraphics);
        // First text baseline: the frame top plus the spare height (frame minus text block)
        // divided by entry 5, minus entry 5.
        int n4 = n2 + (this.textWidth - this.lines.length * BitmapFont.fontO.getHeight()) / game7.ScrollText.constantTable[5] - game7.ScrollText.constantTable[5];
        if (this.showIcon) {
            // The icon pushes the text down 8 pixels and is drawn just above the first line.
            n4 += 8;
            MainGameCanvas.drawHudBar(MainGameCanvas.halfWidth, n4 - game7.ScrollText.constantTable[15], scaledGraphics, game7.ScrollText.constantTable[11] != 0);
        }
        // Starts at index entry 11, the same value that sets showIcon, and moves down one font
        // height per line.
        for (int i = game7.ScrollText.constantTable[11]; i < this.lines.length; ++i, n4 += BitmapFont.fontO.getHeight()) {
            BitmapFont.fontO.drawString(scaledGraphics, this.lines[i], MainGameCanvas.halfWidth, n4, game7.ScrollText.constantTable[5]);
        }
        // Called last so whatever Menu paints lands over the frame and text.
        super.paint(scaledGraphics);
    }
    
    private static String stringTable;
    private static int[] constantTable;
    
    private static void initStrings() {
        final String s = "";
        stringTable = decodeString(s.getBytes());
    }
    
    /**
     * Same checksum-verified decoder as in ParticleEffect: the payload is unmasked with a 16-byte
     * key, and a 16-bit rolling hash must match the two trailing bytes, or an empty string is
     * returned.
     */
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            final byte b = array3[(i * 7 + 3 & 0xF)];
            array2[i] = (byte)((array[i] & 0xFF ^ (i * 13 & 0xFF) ^ (b & 0xFF)) - (array3[(i & 0xF)] & 0xFF));
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Wraps the text to the screen width minus the frame inset and entry 4, stores the three
     * sprites in Menu's item slots, and places each non-null one on a shared row entry 7 above the
     * bottom. With a left item, middle and right sit at centre minus entry 8 and plus entry 9;
     * without one, at minus entry 10 and plus entry 2. Null sprites are stored but not placed.
     */
    public final void setText(final String s, final Sprite sprite, final Sprite sprite2, final Sprite sprite3) {
        final String s2 = s;
        final BitmapFont fontO = BitmapFont.fontO;
        final int screenWidth = MainGameCanvas.screenWidth;
        final int n = this.column << game7.ScrollText.constantTable[3];
        final int n2 = game7.ScrollText.constantTable[4];
        this.lines = fontO.splitLines(s2, screenWidth - (n + n2));
        this.middleItem = sprite;
        this.leftItem = sprite2;
        this.rightItem = sprite3;
        if (sprite2 != null) {
            this.leftItem.posX = MainGameCanvas.screenWidth / game7.ScrollText.constantTable[5] - game7.ScrollText.constantTable[6];
            this.leftItem.posY = MainGameCanvas.screenHeight - game7.ScrollText.constantTable[7];
            if (sprite != null) {
                super.middleItem.posX = MainGameCanvas.screenWidth / game7.ScrollText.constantTable[5] - game7.ScrollText.constantTable[8];
                super.middleItem.posY = MainGameCanvas.screenHeight - game7.ScrollText.constantTable[7];
            }
            if (sprite3 != null) {
                this.rightItem.posX = MainGameCanvas.screenWidth / game7.ScrollText.constantTable[5] + game7.ScrollText.constantTable[9];
                this.rightItem.posY = MainGameCanvas.screenHeight - game7.ScrollText.constantTable[7];
            }
        }
        else {
            if (sprite != null) {
                super.middleItem.posX = MainGameCanvas.screenWidth / game7.ScrollText.constantTable[5] - game7.ScrollText.constantTable[10];
                super.middleItem.posY = MainGameCanvas.screenHeight - game7.ScrollText.constantTable[7];
            }
            if (sprite3 != null) {
                this.rightItem.posX = MainGameCanvas.screenWidth / game7.ScrollText.constantTable[5] + game7.ScrollText.constantTable[2];
                this.rightItem.posY = MainGameCanvas.screenHeight - game7.ScrollText.constantTable[7];
            }
        }
        // Both values are reset on every call, so the size of the previous text never carries
        // over.
        this.showIcon = (game7.ScrollText.constantTable[11] != 0);
        this.textWidth = game7.ScrollText.constantTable[10];
        // Texts of at least entry 12 lines grow the frame to fit; for example, 5 lines of a
        // 12-pixel font plus 10 of padding would give 70.
        if (this.lines.length >= game7.ScrollText.constantTable[12]) {
            this.textWidth = this.lines.length * BitmapFont.fontO.getHeight() + game7.ScrollText.constantTable[13];
        }
    }
    
    @Override
    public final void update() {
        // Decrements by entry 3 only while positive; only when the new value exactly equals entry
        // 3 is pending input cleared and the count set to entry 11.
        if (this.countdown > 0 && (this.countdown -= game7.ScrollText.constantTable[3]) == game7.ScrollText.constantTable[3]) {
            MainGameCanvas.clearPendingInput();
            this.countdown = game7.ScrollText.constantTable[11];
        }
        // Menu's update runs every frame, whether or not a countdown is active.
        super.update();
    }
    
    /**
     * Relies on stringTable, so it must run after initStrings.
     */
    private static void initConstants() {
        // Each constant is packed as four chars of the decoded table string
        final String obfuscated = stringTable;
        final int[] array = new int[obfuscated.length() / 4];
        for (int i = 0; i < array.length; ++i) {
            array[i] = (obfuscated.charAt(i * 4) << 24 | obfuscated.charAt(i * 4 + 1) << 16 | obfuscated.charAt(i * 4 + 2) << 8 | obfuscated.charAt(i * 4 + 3));
        }
        game7.ScrollText.constantTable = array;
    }
    
    public final void show() {
        // Passes no sprites, so all three item slots become null and only the text shows.
        this.setText(GameText.infoMessage, null, null, null);
        MainGameCanvas.activeScreen = this;
    }
    
    static {
        // Sits after the first static block so stringTable is decoded before it is unpacked.
        initConstants();
    }
}
