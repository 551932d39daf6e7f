/*
 * Keeps one centred notice in static fields that the show, busy and clear methods set and draw
 * reads each frame. A notice has a title, an optional subtitle and a delay, and can be flagged
 * busy, which adds a spinner beside the title. The positions, sizes and flag values all come from
 * an int table that the static block builds from a decoded string, so that table must exist before
 * any method here is called. A title set elsewhere in Bootstrap replaces the stored title at draw
 * time.
 */
package game14;

public final class Notice {
    private static String encodedConstants;
    private static int[] constants;
    private static String title;
    private static String subtitle;
    static boolean visible;
    public static int delay;
    public static boolean busy;
    // Only ever compared with itself, so the guarded blocks never run.
    private static int opaque;

    private static void initConstants() {
        if (opaque != opaque) {
        }
        String str = encodedConstants;
        int length = str.length();
        int count = length / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (str.charAt(index * 4) << 24) | (str.charAt((index * 4) + 1) << 16) | (str.charAt((index * 4) + 2) << 8) | str.charAt((index * 4) + 3);
        }
    }

    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] ^ ((index * 13) & 255)) ^ key[(index * 7) + 3 & 15]);
            decoded[index] = (byte) (decoded[index] - key[index & 15]);
        }
        int sum = 0;
        for (int index = 0; index < length; index++) {
            sum = ((sum * 31) + (decoded[index] & 255)) & 65535;
        }
        if (sum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        encodedConstants = decode(new byte[0]);
        initConstants();
    }

    public static void showBusy(String text) {
        if (opaque != opaque) {
        }
        // show runs first and sets visible and the delay; busy is set after it, because show does
        // not touch that flag.
        show(text, null, constants[1]);
        busy = constants[0] != 0;
    }

    public static void showDefaultBusy() {
        if (opaque != opaque) {
        }
        show(EncodedStrings.defaultNotice, null, constants[1]);
        busy = constants[0] != 0;
    }

    public static void show(String message, String message2, int delay) {
        if (opaque != opaque) {
        }
        // A null message changes nothing, so the notice already on screen stays as it was.
        if (message != null) {
            visible = constants[0] != 0;
            title = message;
            subtitle = message2;
            Notice.delay = delay;
        }
    }

    public static void clear() {
        if (opaque != opaque) {
        }
        title = "";
        subtitle = null;
        // Title, subtitle, busy, delay and visible are all reset together, and the three flags and
        // the delay all take their value from the same table entry.
        busy = constants[9] != 0;
        delay = constants[9];
        visible = constants[9] != 0;
    }

    public static void draw(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        String string = title;
        // The override is read on every draw, so it wins over any title passed to show while it is
        // non-null.
        if (Bootstrap.noticeTitle != null) {
            string = Bootstrap.noticeTitle;
        }
        // Nothing is drawn when the notice is hidden, when a busy notice's delay exceeds
        // constants[2], or while the input overlay is visible.
        if (!visible || (busy && delay > constants[2]) || InputOverlay.getInstance().visible) {
            return;
        }
        FrameRenderer.drawFramedPanel(GameScreen.centerX - constants[3], constants[4], constants[5], constants[6], g);
        if (busy) {
            // The spinner is placed to the left of the busy title, using the title's measured
            // width divided by constants[7], so a longer title pushes the spinner further left.
            int x = GameScreen.centerX - (BitmapFont.titleFont.measureWidth(string) / constants[7]);
            GameScreen.drawSpinner(x - constants[4], constants[8], g, constants[9] != 0);
            BitmapFont.titleFont.drawText(g, string, GameScreen.centerX + constants[10], constants[11], constants[7]);
            return;
        }
        // With a subtitle, the notice draws two lines: the title in the title font and the
        // subtitle below it in yellow, each at its own fixed y.
        if (subtitle != null) {
            BitmapFont.titleFont.drawText(g, string, GameScreen.centerX, constants[12], constants[7]);
            BitmapFont.yellowFont.drawText(g, subtitle, GameScreen.centerX, constants[13], constants[7]);
            return;
        }
        // With no subtitle and no busy flag, a single title line is drawn at the same y as the
        // busy title but centred.
        BitmapFont.titleFont.drawText(g, string, GameScreen.centerX, constants[11], constants[7]);
    }
}
