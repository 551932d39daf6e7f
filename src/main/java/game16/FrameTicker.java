/*
 * Advances a shared frame counter on each onPause call. Once the counter passes a threshold taken
 * from keys, it resets GameScreen state and shows either its stored or its empty screen, depending
 * on MenuScreen.storedCount(). The keys are built from a decoded string at class load.
 */
package game16;

public final class FrameTicker extends MapScene {
    public static int frameCounter;

    private static String keyData;

    @Override
    public final void onPause() {
        // frameCounter is never reset here, so every call after the threshold is passed repeats
        // the screen switch.
        if (frameCounter > keys[0]) {
            if (MenuScreen.storedCount() >= 0) {
                GameScreen.initState();
                GameScreen.storedScreen.show();
            } else {
                GameScreen.initState();
                GameScreen.emptyScreen.show();
            }
        }
        frameCounter += keys[1];
    }

    private static String decodeString(byte[] b) {
        int len = b.length - 2;
        byte[] c = new byte[len];
        byte[] d = new byte[]{};
        for (int i = 0; i < len; i++) {
            c[i] = (byte) (((b[i] & 0xff) ^ ((i * 13) & 0xff) ^ (d[(i * 7 + 3) & 0xf] & 0xff)) - (d[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (c[i] & 0xff)) & 0xffff;
        }
        // The last two bytes hold a big-endian checksum of the decoded bytes: decoded bytes 0x41,
        // 0x42 give 65*31+66 = 2081 = 0x0821.
        if (checksum != ((b[len] & 0xff) << 8 | (b[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(c, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static {
        initStrings();
        initKeys();
    }

    private static void initStrings() {
        keyData = decodeString(new byte[]{});
    }

    private static int[] keys;

    // Packs each group of four chars of keyData into one int.
    private static void initKeys() {
        String s = keyData;
        // If keyData's length is not divisible by four, the leftover chars are dropped.
        keys = new int[s.length() / 4];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
