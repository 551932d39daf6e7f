/*
 * Holds a single on-screen banner in static fields and paints it. Callers set the text, an
 * optional subtitle and a duration through setMessage, show or showDefault, and draw renders a
 * frame holding either the text beside an indicator, the text over a subtitle, or the text alone.
 * A current level name, when set, replaces the stored text at draw time. All numeric settings come
 * from the constants table, which the static initializer builds by decoding a byte array into a
 * string and packing its characters into ints, so reset and the other methods rely on that
 * initializer having run.
 */
package game24;

public final class Banner {

    private static String text;
    private static String subtitle;
    static boolean visible;
    public static int duration;
    public static boolean expanded;

    /**
     * Expanded, visible and duration all derive from the same table entry, so after a reset the
     * two flags always agree with each other.
     */
    public static void reset() {
        text = "";
        subtitle = null;
        expanded = constants[9] != 0;
        duration = constants[9];
        visible = constants[9] != 0;
    }

    private static String encodedConstants;
    private static int[] constants;



    public static void setMessage(final String _text, final String _subtitle, final int _duration) {
        // A null text leaves every field unchanged, including visibility, so passing null cannot
        // clear a banner that is showing.
        if (_text != null) {
            visible = constants[0] != 0;
            text = _text;
            subtitle = _subtitle;
            duration = _duration;
        }
    }


    public static void show(final String _text) {
        setMessage(_text, null, constants[1]);
        // setMessage never touches expanded, so both short forms set it themselves, using the same
        // entry that setMessage uses for visibility.
        expanded = constants[0] != 0;
    }

    public static void showDefault() {
        setMessage(StringTable.defaultBannerText, null, constants[1]);
        expanded = constants[0] != 0;
    }



    public static void draw(final ScaledGraphics g) {
        String t = text;

        if (TileMap.currentLevelName != null) {
            t = TileMap.currentLevelName;
        }

        // Nothing is drawn unless visible is set and World.bannerSuppressed is clear; an expanded
        // banner is also skipped once duration exceeds constants[2].
        if (visible && !(expanded && duration > constants[2]) && !World.bannerSuppressed) {
            FramePainter.drawFrame(GameScreen.halfWidth - constants[3], constants[4], constants[5], constants[6], g);

            if (expanded) {
                // The indicator sits left of the centred title: its x is the half-width minus the
                // text width divided by constants[7], minus constants[4], so a wider title pushes
                // it further left.
                GameScreen.drawIndicator(GameScreen.halfWidth - BitmapFont.fontLarge.measureWidth(t) / constants[7] - constants[4], constants[8], g, constants[9] != 0);
                BitmapFont.fontLarge.draw(g, t, GameScreen.halfWidth + constants[10], constants[11], constants[7]);
            } else if (subtitle != null) {
                BitmapFont.fontLarge.draw(g, t, GameScreen.halfWidth, constants[12], constants[7]);
                BitmapFont.fontInfo.draw(g, subtitle, GameScreen.halfWidth, constants[13], constants[7]);
            } else {
                BitmapFont.fontLarge.draw(g, t, GameScreen.halfWidth, constants[11], constants[7]);
            }
        }
    }

    static {
        // Order matters here: initConstants reads encodedConstants, so the string must be decoded
        // first.
        initEncodedConstants();
        initConstants();
    }

    private static final void initEncodedConstants() {

        encodedConstants = decode(new byte[] {});
    }

    // decodes the bytes to a string; "" when the trailing checksum does not match
    private static final String decode(byte[] data) {
        // The last two bytes are not payload but a big-endian 16-bit checksum, which is compared
        // against a hash of the decoded bytes.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[0];

        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) v;
        }

        // The hash is h*31 plus each byte, kept to 16 bits; for the bytes 1 and 2 it is 1*31+2 =
        // 33.
        int h = 0;
        for (int i = 0; i < len; i++) {
            h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    private static final void initConstants() {
        // Each group of four characters packs big-endian into one int, with the first character in
        // the top byte; any characters left over after the last full group of four are dropped.
        // For example, the characters 0,0,1,2 give 1*256+2 = 258.
        char[] s = encodedConstants.toCharArray();
        constants = new int[s.length / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] =
                    (s[i * 4] << 24)
                            | (s[i * 4 + 1] << 16)
                            | (s[i * 4 + 2] << 8)
                            | (s[i * 4 + 3]);
        }
    }
}
