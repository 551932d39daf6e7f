/*
 * Advances a shared tick counter each time onEnter runs and, once the counter has passed the
 * threshold in constants[0], builds the canvas panels and activates either the HUD panel or the
 * title screen. The threshold and the step come from an int table that the static initializer
 * unpacks from a decoded string, so initStrings must run before initConstantTable.
 */
package unnamed;

public final class GameTickTask extends GameMenu2 {
    public static int tickCounter;
    private static String constantSource;
    private static int[] constants;
    private static int guard;

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        if (guard != guard) { int unused = guard; }
        // The last two input bytes hold a checksum, so only the first length minus two bytes are
        // decoded.
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++) {
            int b = encoded[i] & 255;
            // Each byte is XORed with the low byte of 13 times its index, XORed with one key byte,
            // then has another key byte subtracted, and is masked back to 0–255.
            b ^= 13 * i & 255;
            b ^= key[(i * 7 + 3) & 0xF] & 255;
            b -= key[i & 0xF] & 255;
            data[i] = (byte) (b & 255);
        }

        int checksum = 0;
        // Rolling hash kept to 16 bits; decoded bytes 1 then 2 give 1 and then 1*31+2 = 33.
        for (int i = 0; i < len; i++) checksum = (checksum * 31 + (data[i] & 255)) & 0xFFFF;
        // The stored checksum is read big-endian from the two trailing bytes.
        int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (checksum != expected) return "";

        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void onEnter() {
        if (guard != guard) { int unused = guard; }
        // The test sees the value from before this call's increment, so the switch happens on the
        // first call after the counter has moved past the threshold.
        if (tickCounter > constants[0]) {
            // A non-negative record count picks the HUD panel and a negative one picks the title
            // screen.
            if (OptionsScreen.recordCount() >= 0) {
                GameCanvas.initPanels();
                GameCanvas.hudPanel.activate();
            } else {
                GameCanvas.initPanels();
                GameCanvas.titleScreen.activate();
            }
        }
        tickCounter += constants[1];
    }

    private static void initStrings() {
        if (guard != guard) { int unused = guard; }
        constantSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int
    private static void initConstantTable() {
        if (guard != guard) { int unused = guard; }
        String data = constantSource;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars fill the bytes from high to low, so a length of 10 gives two ints and drops
            // the last two chars; a char above 0xFF would overlap the next higher byte.
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstantTable();
    }
}
