/*
 * Restores the game after a jump to another map. The static block decodes an embedded byte string
 * into text and unpacks that text into an int table. Each run then navigates to target, collects
 * garbage, refreshes the session when connected, clears input and sets the pause flag from the
 * first table entry.
 */
package game11;

public class FrameCleaner implements Runnable {
    private final int target;

    private static int guard;

    FrameCleaner(int target) {
        this.target = target;
    }

    private static int[] nums;

    private static String encodedText;

    // Returns "" when the trailing 16-bit checksum does not match.
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        // The last two bytes hold the checksum, so only the bytes before them are decoded; a
        // 6-byte input yields 4 bytes of text.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int j = 0; j < length; j++) {
            decoded[j] = (byte) (
                ((encoded[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; j++) {
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each int is packed from four consecutive chars.
    private static void initNums() {
        if (guard != guard) {
        }
        String s = encodedText;
        // Any 1 to 3 chars left after the last full group of four are dropped.
        int count = s.length() / 4;
        nums = new int[count];
        for (int i = 0; i < count; i++) {
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void run() {
        if (guard != guard) {
        }
        try {
            // A failed navigation is swallowed so the cleanup steps below still run.
            TileMap.navigateTo(target);
        } catch (Exception e) {}
        System.gc();
        if (ServerConnection.getInstance().connected) {
            Level2.getSession().refresh();
        }
        MainCanvas.clearInputs();
        // Any nonzero first table entry pauses the screen.
        MainCanvas.screenPaused = nums[0] != 0;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[6];
        encoded[0] = -126;
        encoded[1] = -19;
        encoded[2] = -76;
        encoded[3] = -110;
        encodedText = decodeText(encoded);
    }

    static {
        // Strings are decoded first because initNums reads encodedText.
        initStrings();
        initNums();
    }
}
