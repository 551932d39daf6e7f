/*
 * Runnable that goes to a given level and then tidies up. It calls TileMap.navigateToTarget and
 * ignores any exception from it, requests garbage collection, saves the game state when the server
 * connection reports connected, resets the canvas selection and sets the menu flag. Its static
 * setup decodes one byte array into sourceString and unpacks that string into the numbers table
 * that run reads.
 */
package game17;

public class CleanupTask
implements Runnable {
    private final int level;
    private static int opaqueSeed;
    private static int[] numbers;
    private static String sourceString;

    static {
        CleanupTask.initStrings();
        CleanupTask.initNumbers();
    }

    CleanupTask(int level) {
        this.level = level;
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The last two bytes of data hold a big-endian 16-bit checksum, and everything before them
        // is payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // This is a rolling hash times 31, kept to 16 bits. Payload bytes 1, 2 give 1, then
            // 1*31+2 = 33, so the trailing bytes must be 0 and 33.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String encoded = sourceString;
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            CleanupTask.numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void run() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Exceptions from navigation are dropped so the cleanup steps below still run.
        try {
            TileMap.navigateToTarget(this.level);
        }
        catch (Exception exception) {
        }
        System.gc();
        if (ServerConnection.getInstance().connected) {
            World.getGameState().save();
        }
        GameCanvas.resetSelection();
        GameCanvas.inMenu = numbers[0] != 0;
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        byte[] data = new byte[6];
        data[0] = -126;
        data[1] = -19;
        data[2] = -76;
        data[3] = -110;
        sourceString = CleanupTask.decodeString(data);
    }
}
