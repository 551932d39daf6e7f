/*
 * Holds one on-screen caption in static state: setCaption, showLine and showDefault store the
 * text, an optional second line and a duration, clear blanks it, and draw renders it each frame on
 * a panel at the top centre. All layout numbers and flag values come from captionPacked. The
 * static initializer fills captionPacked by first decoding captionStrings and then packing it, and
 * that must finish before any other method runs. In expanded mode draw adds a spinner beside the
 * text; otherwise it shows one or two lines.
 */
package game12;

// Caption display at the top of the screen

public final class CaptionManager {

    static boolean visible;
    public static boolean expanded;
    private static String text;
    private static String secondLine; // optional second line
    /**
     * Layout and flag constants read by position. Every method reads them, so the meaning of each
     * index must stay in step with the decoded string.
     */
    private static int[] captionPacked;
    private static String captionStrings;

    /**
     * Undoes a per-byte XOR and subtraction against a 16-entry key, then checks a 16-bit rolling
     * hash of the result against the last two bytes read big-endian. It returns an empty string on
     * a mismatch or a bad encoding. For decoded bytes 65 and 66 the hash is 65*31+66 = 2081, so
     * the trailer must be 0x08 0x21.
     */
    private static String decodeCaptionText(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = CAPTION_KEY;
        for (int i = 0; i < len; i++) {
            int b = enc[i] & 0xFF;
            int mask = i * 13 & 0xFF;
            int ki = key[(i * 7 + 3) & 0xF] & 0xFF;
            int kv = key[i & 0xF] & 0xFF;
            buf[i] = (byte)((b ^ mask ^ ki) - kv);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (sum != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    public static int timer;

    private static final byte[] CAPTION_KEY = {};

    private static void initCaptionPacked() {
        String s = captionStrings;
        int byteCount = s.length() / 4;
        captionPacked = new int[byteCount];
        for (int ii = 0; ii < byteCount; ii++) {
            captionPacked[ii] = ((int)s.charAt(ii * 4) << 24) | ((int)s.charAt(ii * 4 + 1) << 16) | ((int)s.charAt(ii * 4 + 2) << 8) | (int)s.charAt(ii * 4 + 3);
        }
    }

    private static void initCaptionStrings() {
        captionStrings = decodeCaptionText(new byte[]{});
    }

    static {
        initCaptionStrings();
        initCaptionPacked();
    }

    // clear caption
    public static void clear() {
        text = "";
        secondLine = null;
        // The same packed entry sets timer and both flags, so a cleared caption is hidden only
        // when that entry is zero.
        expanded = captionPacked[9] != 0;
        timer = captionPacked[9];
        visible = captionPacked[9] != 0;
    }

    // show the default caption
    public static void showDefault() {
        setCaption(StringConstants.defaultCaption, null, captionPacked[1]);
        expanded = captionPacked[0] != 0;
    }

    // set caption text with optional second line and duration
    public static void setCaption(String t, String t2, int dur) {
        // A null first line leaves the previous caption untouched.
        if (t != null) {
            visible = captionPacked[0] != 0;
            text = t;
            secondLine = t2;
            timer = dur;
        }
    }

    // show caption with default duration
    public static void showLine(String t) {
        setCaption(t, null, captionPacked[1]);
        expanded = captionPacked[0] != 0;
    }

    // draw the caption overlay centered at top
    public static void draw(ScaledGraphics g) {
        String t = text;
        if (AssetTable.pendingText != null) t = AssetTable.pendingText; // pending text takes precedence
        if (!visible) return;
        // In expanded mode the caption is not drawn while timer is above captionPacked[2].
        if (expanded && timer > captionPacked[2]) return;
        if (World.hidden) return;
        PanelRenderer.drawPanel(GameView.halfWidth - captionPacked[3], captionPacked[4], captionPacked[5], captionPacked[6], g);
        if (expanded) {
            int tw = BitmapFont.fontWide.measureWidth(t);
            // The spinner sits left of the centred text: with a text width of 120 and a divisor of
            // 2, it starts 60 plus captionPacked[4] left of the centre.
            int barX = GameView.halfWidth - tw / captionPacked[7] - captionPacked[4];
            GameView.paintSpinner(barX, captionPacked[8], g, captionPacked[9] != 0);
            BitmapFont.fontWide.drawString(g, t, GameView.halfWidth + captionPacked[10], captionPacked[11], captionPacked[7]);
        } else if (secondLine != null) {
            BitmapFont.fontWide.drawString(g, t, GameView.halfWidth, captionPacked[12], captionPacked[7]);
            BitmapFont.fontLabel.drawString(g, secondLine, GameView.halfWidth, captionPacked[13], captionPacked[7]);
        } else {
            BitmapFont.fontWide.drawString(g, t, GameView.halfWidth, captionPacked[11], captionPacked[7]);
        }
    }
}
