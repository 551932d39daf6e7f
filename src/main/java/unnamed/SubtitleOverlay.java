/*
 * Holds one centered notice and paints it. set stores the text, an optional second line and a
 * duration, and sets visible from a constant; showText and showDefault go through set and then
 * choose compact mode, and clear wipes the text and resets the flags. draw picks a compact bar,
 * two lines or one line, and shows TileMap.message in place of the stored text when that is
 * non-null. Nothing is drawn while hidden or paused, or in compact mode once duration passes a
 * limit.
 */
package unnamed;

public final class SubtitleOverlay {

    private static String encodedConstants;
    private static int guard;
    private static String text;

    private static String secondaryText;
    /**
     * Read only by draw's compact cutoff; within this class only set and clear write it.
     */
    public static int duration;
    static boolean visible;
    public static boolean compact;
    private static int[] decodedInts;

    static {
        initStrings();
        unpackConstants();
    }

    public static void set(String newText, String newSecondary, int newDuration) {
        if (guard != guard) {
        }
        // A null text leaves every field, visible included, as it was.
        if (newText == null)
            return;

        // compact is left alone here; showText and showDefault assign it after calling set.
        visible = decodedInts[0] != 0;
        text = newText;
        secondaryText = newSecondary;
        duration = newDuration;
    }

    public static void showText(String t) {
        if (guard != guard) {
        }
        set(t, null, decodedInts[1]);
        // Set after set() because set never touches compact.
        compact = decodedInts[0] != 0;
    }

    public static void showDefault() {
        if (guard != guard) {
        }
        set(EncodedStrings.defaultText, null, decodedInts[1]);
        compact = decodedInts[0] != 0;
    }

    public static void clear() {
        if (guard != guard) {
        }
        // Empty rather than null, so draw has a non-null string when no map message overrides it.
        text = "";
        secondaryText = null;
        compact = decodedInts[9] != 0;
        duration = decodedInts[9];
        visible = decodedInts[9] != 0;
    }

    public static void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        String txt = text;
        // A map message takes priority over whatever set stored.
        if (TileMap.message != null)
            txt = TileMap.message;

        // Compact notices stop drawing once duration exceeds the limit; the other layouts show for
        // as long as visible is set.
        if (!visible || compact && duration > decodedInts[2])
            return;

        if (Game.paused)
            return;

        // Panel is centered by offsetting its left edge from halfWidth.
        UiChrome.drawPanel(GameCanvas.halfWidth - decodedInts[3],
                decodedInts[4], decodedInts[5],
                decodedInts[6], g);

        if (compact) {
            // Text width centers the top bar: 80 px of text with divisor 2 puts its left edge at
            // halfWidth − 40, minus a margin.
            final int boxWidth = BitmapFont.primaryFont.measureWidth(txt);
            GameCanvas.drawTopBar((GameCanvas.halfWidth
                                            - boxWidth / decodedInts[7]) - decodedInts[4],
                    decodedInts[8], g, decodedInts[9] != 0);
            BitmapFont.primaryFont.drawString(g, txt, GameCanvas.halfWidth
                    + decodedInts[10], decodedInts[11],
                    decodedInts[7]);
        } else if (secondaryText != null) {
            // Two-line layout: primary text above, secondary below, both placed from halfWidth
            // with the same anchor flag.
            BitmapFont.primaryFont.drawString(g, txt, GameCanvas.halfWidth,
                    decodedInts[12], decodedInts[7]);
            BitmapFont.secondaryFont.drawString(g, secondaryText, GameCanvas.halfWidth,
                    decodedInts[13],
                    decodedInts[7]);
        } else {
            // Single line at the same height as the compact text.
            BitmapFont.primaryFont.drawString(g, txt, GameCanvas.halfWidth,
                    decodedInts[11], decodedInts[7]);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedConstants = decode(new byte[]{});
    }

    // Each group of four chars in the decoded string holds one 32-bit constant.
    private static void unpackConstants() {
        if (guard != guard) {
        }
        String packed = encodedConstants;
        // A partial last group of chars is dropped.
        int count = packed.length() / 4;
        decodedInts = new int[count];
        for (int index = 0; index < count; index++) {
            decodedInts[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16
                    | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                    - (key[index & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int index = 0; index < length; index++) {
            hash = hash * 31 + (plain[index] & 0xff) & 0xffff;
        }
        // A wrong checksum gives an empty string, so unpackConstants produces an empty table.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
