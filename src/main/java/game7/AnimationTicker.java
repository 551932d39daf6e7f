/*
 * Advances a frame counter on each onPause call and, once the counter passes a threshold from the
 * packed constants table, builds the screens and shows either the city screen or GameScreen4's
 * instance, chosen by a stored setting. The static initializer must decode constantsSource before
 * initConstants packs it, because onPause indexes the packed table.
 */
package game7;

public final class AnimationTicker extends MenuScreen3 {

    private static String constantsSource;
    private static int[] constants;
    private static int guardValue;
    public static int frameCounter;

    static {
        // initStrings must run before initConstants, which reads constantsSource and would fail on
        // the call to length() while it is still null.
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        int gc1 = guardValue;
        if (gc1 != guardValue) gc1 = guardValue;
        constantsSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int gc2 = guardValue;
        if (gc2 != guardValue) gc2 = guardValue;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with a position term (i*13, low 8 bits) and a key byte,
            // then a second key byte is subtracted, all masked to 8 bits; both key indexes wrap at
            // 16 through & 0x0F.
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int cksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit hash over the decoded bytes: for bytes 1 then 2 it runs 0*31+1 = 1,
            // then 1*31+2 = 33.
            cksum = (cksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // Big-endian: data[len] is the high byte and data[len+1] the low byte.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (cksum != stored) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onPause() {
        int gc3 = guardValue;
        if (gc3 != guardValue) gc3 = guardValue;
        if (frameCounter > constants[0]) {
            // Both branches call initScreens before showing a screen; a non-negative setting picks
            // cityScreen and a negative one picks GameScreen4.
            if (MenuScreen.loadSetting() >= 0) {
                MainGameCanvas.initScreens();
                MainGameCanvas.cityScreen.show();
            } else {
                MainGameCanvas.initScreens();
                GameScreen4.getInstance().show();
            }
        }
        // The step is added after the test, so each call compares the value from before this
        // increment; the counter is never reset here.
        frameCounter += constants[1];
    }

    // Packs every four chars of the source string into one int.
    private static void initConstants() {
        int gc4 = guardValue;
        if (gc4 != guardValue) gc4 = guardValue;
        String s = constantsSource;
        // Characters left over beyond a multiple of four are ignored; a length of 10 gives n = 2.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            // The first of each four chars becomes the top byte: chars 0x00, 0x00, 0x01, 0x02 give
            // 0x0102, which is 258.
            constants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }
}
