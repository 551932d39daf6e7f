package game19;

public class CleanupTask implements Runnable {
    private static int guard;
    private final int level;
    private static int[] constants;
    private static String encodedConstants;

    static {
        initStrings();
        initConstants();
    }

    CleanupTask(int level) {
        this.level = level;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedConstants = decodeString(new byte[]{(byte) -126, (byte) -19, (byte) -76, (byte) -110, 0, 0});
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[0];
        int i = 0;
        while (true) {
            if (i >= len) {
                break;
            }
            decoded[i] = ((byte) ((encoded[i] & 255 ^ (i * 13) & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255)));
            i++;
        }
        int checksum = 0;
        for (int i2 = 0; i2 < len; i2++) {
            checksum = (checksum * 31 + (decoded[i2] & 255)) & 65535;
        }
        if (checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    // Unpacks four chars of the decoded string into each int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void run() {
        if (guard != guard) {
        }
        try {
            TileMap.navigateTo(this.level);
        } catch (Exception unused) {
        }
        System.gc();
        if (Config.getInstance().connected) {
            World.getInstance().reset();
        }
        MainCanvas.clearTextInputs();
        MainCanvas.suspended = constants[0] != 0;
    }
}
