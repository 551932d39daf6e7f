/*
 * Runnable that, for one session id, runs the map path search, requests garbage collection, opens
 * the start screen when the server connection is up, and then clears pending input and sets the
 * paused flag. Its static block decodes a table string and parses it into numbers, which run()
 * reads.
 */
package game7;

public class GcTask implements Runnable {

    /**
     * Passed to MapRenderer.findPath on each run.
     */
    private final int sessionId;
    private static int opaqueInt;
    private static int[] numbers;
    private static String tableSource;

    static {
        initStrings();
        initNumbers();
    }

    GcTask(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Reverses a per-byte XOR and subtraction, then compares a 16-bit rolling hash of the result
     * with the big-endian last two bytes, returning an empty string on mismatch.
     */
    private static String decodeString(byte[] obf) {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        int len = obf.length - 2;

        byte[] xs = new byte[len];
        byte[] key = {};

        // XOR with the index and a key byte, then subtract another key byte
        byte[] k = key;
        for (int idx = 0; idx < len; idx++) {
            xs[idx] = (byte) ((obf[idx] & 0xFF) ^ (idx * 0x0D & 0xFF)
                    ^ (k[(idx * 7 + 3) & 0x0F] & 0xFF));
            xs[idx] = (byte) ((xs[idx] & 0xFF) - (k[idx & 0x0F] & 0xFF));
        }

        // Simple checksum
        int h = 0;
        for (int i = 0; i < len; i++) {
            h = ((h * 31) + (xs[i] & 0xFF)) & 0xFFFF;
        }
        int storedCrc = ((obf[len] & 0xFF) << 8) | (obf[len + 1] & 0xFF);
        if (h != storedCrc) {
            return "";
        }

        try {
            return new String(xs, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into one int; leftover chars are dropped.
     */
    private static void initNumbers() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        // every four chars form one big-endian int
        String s = tableSource;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int ch0 = s.charAt(idx * 4);
            int ch1 = s.charAt(idx * 4 + 1);
            int ch2 = s.charAt(idx * 4 + 2);
            int ch3 = s.charAt(idx * 4 + 3);
            numbers[idx] = ch0 << 24 | ch1 << 16 | ch2 << 8 | ch3;
        }
    }

    @Override
    public final void run() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        try {
            // Exceptions from the path search are discarded so the collection, screen opening and
            // input reset still happen.
            MapRenderer.findPath(this.sessionId);
        } catch (Exception ignored) {
        }

        // Only a request; the JVM decides whether to collect.
        System.gc();

        if (ServerConnection.getInstance().connected) {
            GameState.startScreen().open();
        }

        MainGameCanvas.clearPendingInput();
        // Set after input is cleared; true only when numbers[0] is non-zero.
        MainGameCanvas.isPaused = numbers[0] != 0;

    }

    /**
     * Initializes encoded string constants.
     */
    private static void initStrings() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        byte[] obf;
        obf = new byte[]{(byte) 0x82, (byte) 0xED, (byte) 0xB4, (byte) 0x92, 0x00, 0x00};
        // Decoded before initNumbers() runs, which parses this value.
        tableSource = decodeString(obf);
    }
}
