/*
 * Shows a message box at the bottom of the screen. setup wraps the body text in the big bitmap
 * font to fit inside the side margins, places up to three labels in a row near the bottom edge,
 * and sizes the box. render then draws the framed box with centered lines, then whatever the base
 * screen draws. The layout numbers come from intTable, which the static block fills before any
 * instance exists. setup must run before render, since lines stays null until then.
 */
package game16;

public final class Dialog extends BaseScreen {
    /**
     * Each entry packs four consecutive chars of the decoded string into one int, high char first.
     */
    private static int[] intTable; // decoded from encodedTextA at class init
    static {
        // initStrings must come first because initIntTable reads encodedTextA, and both finish
        // before anchorX's initializer indexes the table.
        initStrings();
        initIntTable();
    }
    String[] lines;
    /**
     * Box height: either the fixed minimum intTable[10] or a height derived from the line count,
     * chosen in setup.
     */
    private int textHeight;
    private static String encodedTextA;
    /**
     * The same margin, shifted left by intTable[3], is subtracted from screen width for the box
     * width in render and the wrap width in setup.
     */
    private int anchorX = intTable[0];
    public int timer;
    /** When set, the text is moved down and GameScreen.drawStatusBar is drawn above it. */
    public boolean scrolling;

    public Dialog() {
        // Screens no wider than intTable[1] use the alternate margin intTable[2].
        if (GameScreen.screenWidth <= intTable[1])
            anchorX = intTable[2];
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The box bottom sits intTable[14] above the screen bottom, and its top is that point
        // minus textHeight.
        int bgY = GameScreen.screenHeight - textHeight - intTable[14];
        FrameRenderer.drawFramedRect(anchorX, bgY, GameScreen.screenWidth - (anchorX << intTable[3]), textHeight, g);
        // Centers the block of lines vertically in the box, then lifts it by intTable[5].
        int textY = bgY + (textHeight - lines.length * BitmapFont.fontBig.getHeight()) / intTable[5] - intTable[5];
        if (scrolling) {
            textY += 8;
            // The flag passed here is true exactly when intTable[11] is non-zero, the same test
            // setup uses to set scrolling.
            GameScreen.drawStatusBar(GameScreen.centerX, textY - intTable[15], g, intTable[11] != 0);
        }

        // Each row advances textY by one font height, so rows stack with no extra spacing.
        for (int i = intTable[11]; i < lines.length; i++) {
            BitmapFont.fontBig.drawText(g, lines[i], GameScreen.centerX, textY, intTable[5]);
            textY += BitmapFont.fontBig.getHeight();
        }

        // Drawn last so whatever BaseScreen.render paints lies over the box and text.
        super.render(g);
    }

    /**
     * Arguments map yes to secondary, no to primary and ok to tertiary, replacing earlier labels
     * even with null. Every placed label sits intTable[7] above the bottom edge.
     */
    public final void setup(String body, Label yes, Label no, Label ok) {
        lines = BitmapFont.fontBig.wrapLines(body, GameScreen.screenWidth - ((anchorX << intTable[3]) + intTable[4]));
        secondary = yes;
        primary = no;
        tertiary = ok;

        // With a middle label, yes goes intTable[8] left of center, no intTable[6] left and ok
        // intTable[9] right. Without one, yes and ok use intTable[10] left and intTable[2] right.
        if (no != null) {
            primary.posX = GameScreen.screenWidth / intTable[5] - intTable[6];
            primary.posY = GameScreen.screenHeight - intTable[7];
            if (yes != null) {
                secondary.posX = GameScreen.screenWidth / intTable[5] - intTable[8];
                secondary.posY = GameScreen.screenHeight - intTable[7];
            }
            if (ok != null) {
                tertiary.posX = GameScreen.screenWidth / intTable[5] + intTable[9];
                tertiary.posY = GameScreen.screenHeight - intTable[7];
            }
        } else {
            if (yes != null) {
                secondary.posX = GameScreen.screenWidth / intTable[5] - intTable[10];
                secondary.posY = GameScreen.screenHeight - intTable[7];
            }
            if (ok != null) {
                tertiary.posX = GameScreen.screenWidth / intTable[5] + intTable[2];
                tertiary.posY = GameScreen.screenHeight - intTable[7];
            }
        }

        scrolling = intTable[11] != 0;
        // Fewer than intTable[12] lines keep the fixed height. Otherwise, for example, 5 lines of
        // a 10-pixel font give a height of 50 plus intTable[13].
        textHeight = intTable[10];
        if (lines.length >= intTable[12])
            textHeight = lines.length * BitmapFont.fontBig.getHeight() + intTable[13];
    }

    public final void start() {
        // Fills lines before this becomes GameScreen.activeDialog, so the dialog is never active
        // without text.
        setup(EncodedStrings.startText, null, null, null);
        GameScreen.activeDialog = this;
    }

    @Override
    public final void update() {
        // timer drops by intTable[3] on each update while positive. Only an exact hit of
        // intTable[3] clears queued input and sets it to intTable[11].
        if (timer > 0) {
            timer -= intTable[3];
            if (timer == intTable[3]) {
                GameScreen.clearInput();
                timer = intTable[11];
            }
        }
        // The base update runs every frame whether or not the timer is active.
        super.update();
    }
    private static void initStrings() {
        encodedTextA = decodeString(new byte[] {});
    }
    /**
     * Packs each group of four chars high-first; for example, chars 0, 0, 1 and 44 give 256 + 44 =
     * 300. A trailing partial group is dropped by the division.
     */
    private static void initIntTable() {
        String s = encodedTextA;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }
    /**
     * The last two bytes hold a 16-bit checksum. Each body byte is xored with i*13 and one key
     * byte, then reduced by another key byte, mod 256. A checksum mismatch or a charset failure
     * returns an empty string.
     */
    private static String decodeString(byte[] p) {
        int n = p.length - 2;
        byte[] d = new byte[n];
        byte[] k = new byte[] {};
        for (int i = 0; i < n; i++) {
            int a = p[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = k[(i * 7 + 3) & 0xF] & 0xFF;
            int e = k[i & 0xF] & 0xFF;
            d[i] = (byte) ((((a ^ b) ^ c) - e) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            // Rolling hash h*31 + byte, kept to 16 bits; for example, bytes 1 and 2 give 1*31 + 2
            // = 33.
            h = ((h * 31) + (d[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((p[n] & 0xFF) << 8) | (p[n + 1] & 0xFF);
        if (h != stored) return "";
        try {
            return new String(d, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public boolean modal;
    public int mode;
}
