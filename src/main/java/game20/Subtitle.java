/*
 * Drives a single on-screen subtitle panel held in static state. show and its two wrappers set the
 * text, an optional second line and a duration, reset clears them, and draw renders the panel each
 * frame. Positions, sizes and flag values come from an int table that the class initializer
 * decodes, and that must happen before any other method runs. draw prefers
 * TileMap2.currentLevelName over the stored text whenever that name is set. timeLeft is only
 * assigned in this class and is never counted down here.
 */
package game20;

public final class Subtitle {
    private static String encodedConstants;

    private static int[] intConstants;

    /**
     * Both flags are derived as "table entry != 0" wherever they are set.
     */
    static boolean visible;
    public static boolean scrolling;

    private static String text;
    private static String secondaryText;

    public static int timeLeft;

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] encoded) {
        int keyLength = encoded.length - 2;
        byte[] decoded = new byte[keyLength];
        byte[] key = new byte[]{};

        for (int i = 0; i < keyLength; i++) {
            int value = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF);
            decoded[i] = (byte)((value - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < keyLength; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[keyLength] & 0xFF) << 8) | (encoded[keyLength + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, keyLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * All three values come from the same entry 9, so they change together; if that entry is 0,
     * the panel is hidden, not scrolling, and timeLeft is 0.
     */
    public static void reset() {
        text = "";
        secondaryText = null;
        scrolling = intConstants[9] != 0;
        timeLeft = intConstants[9];
        visible = intConstants[9] != 0;
    }

    private static void initEncodedConstants() {
        byte[] encoded = new byte[]{};
        encodedConstants = decodeText(encoded);
    }

    public static void showDefault() {
        // show never touches scrolling, so it is set afterwards; the intro text uses entry 1 as
        // its duration.
        show(StringConstants.introText, null, intConstants[1]);
        scrolling = intConstants[0] != 0;
    }

    public static void draw(ScaledGraphics graphics) {
        String displayText = text;
        // A current level name replaces the stored text without overwriting it.
        if (TileMap2.currentLevelName != null) {
            displayText = TileMap2.currentLevelName;
        }

        // In scrolling mode the panel appears only once timeLeft is at or below entry 2; the other
        // layouts show whatever timeLeft holds, and nothing is drawn while the world is paused.
        if (visible && (!scrolling || timeLeft <= intConstants[2]) && !World.paused) {
            FrameRenderer.drawPanel(MainCanvas.centerX - intConstants[3], intConstants[4],
                                      intConstants[5], intConstants[6], graphics);

            if (scrolling) {
                // The cursor sits left of centre by the text width divided by entry 7, plus entry
                // 4; its flag argument is entry 9 taken as a boolean.
                MainCanvas.drawCursor(MainCanvas.centerX -
                                       BitmapFont.fontWide.measureWidth(displayText) / intConstants[7] -
                                       intConstants[4],
                                   intConstants[8], graphics, intConstants[9] != 0);
                BitmapFont.fontWide.drawText(graphics, displayText, MainCanvas.centerX + intConstants[10],
                                              intConstants[11], intConstants[7]);
            } else if (secondaryText != null) {
                BitmapFont.fontWide.drawText(graphics, displayText, MainCanvas.centerX, intConstants[12],
                                              intConstants[7]);
                BitmapFont.fontSubtitle.drawText(graphics, secondaryText, MainCanvas.centerX, intConstants[13],
                                                   intConstants[7]);
            } else {
                // The one-line layout uses the same y position (entry 11) as the scrolling text.
                BitmapFont.fontWide.drawText(graphics, displayText, MainCanvas.centerX, intConstants[11],
                                              intConstants[7]);
            }
        }
    }

    // Every four characters of the decoded string form one big-endian int.
    private static void unpackConstants() {
        String packed = encodedConstants;
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int idx = 0; idx < count; ++idx) {
            // Four chars make one big-endian int, exactly as in Message.
            intConstants[idx] = (packed.charAt(idx * 4) << 24)
                    | (packed.charAt(idx * 4 + 1) << 16)
                    | (packed.charAt(idx * 4 + 2) << 8)
                    | packed.charAt(idx * 4 + 3);
        }
    }

    static {
        // Must run first, since reset, show and draw all index intConstants.
        initEncodedConstants();
        unpackConstants();
    }

    public static void show(String primaryText, String secondaryLine, int duration) {
        // A null primary text leaves every field unchanged, including visible; a null second line
        // is allowed and selects the one-line layout in draw.
        if (primaryText != null) {
            visible = intConstants[0] != 0;
            text = primaryText;
            secondaryText = secondaryLine;
            timeLeft = duration;
        }
    }

    public static void showText(String displayText) {
        // Same as showDefault but with the caller's text; if that text is null, show changes
        // nothing, yet scrolling is still set.
        show(displayText, null, intConstants[1]);
        scrolling = intConstants[0] != 0;
    }
}
