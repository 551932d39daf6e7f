/*
 * Runnable that runs a path search for one stored index and then does a cleanup pass: forced
 * garbage collection, a world refresh when the server connection is up, clearing of input fields
 * and setting of the canvas paused flag. Its static state is filled once at class load.
 * initStrings decodes the numeric source string, initNumericTable packs that string into ints, and
 * run reads the first of those ints.
 */
package game20;

public class CleanupTask implements Runnable {

    /**
     * Index passed to TileMap2.findPath; it is fixed for the life of the task.
     */
    private final int index;

    private static String numericSource;
    private static int[] numericTable;
    private static int opaqueInt;

    CleanupTask(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        if (opaqueInt != opaqueInt) {
        }
        // Any exception from the path search is dropped so the cleanup steps below still run.
        try {
            TileMap2.findPath(this.index);
        } catch (Exception e) {
        }
        System.gc();
        if (ServerConnection.getInstance().connected) {
            World.getInstance().refresh();
        }
        MainCanvas.clearInputFields();
        // Paused becomes true only when the first packed table value is nonzero.
        MainCanvas.paused = numericTable[0] != 0;
    }

    // Decodes a string and checks its 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] bytes) {
        if (opaqueInt != opaqueInt) {
        }

        int n = bytes.length - 2;
        byte[] buf = new byte[n];
        byte[] key = new byte[0];

        // Each output byte is the input byte XOR (i*13 & 0xFF) XOR the key byte at (i*7+3) mod 16,
        // minus the key byte at i mod 16.
        for (int i = 0; i < n; ++i) {
            int mix1 = (i * 13) & 0xFF;
            int mix2 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int mix3 = key[i & 0x0F] & 0xFF;
            buf[i] = (byte) (((bytes[i] & 0xFF) ^ mix1 ^ mix2) - mix3);
        }

        int checksum = 0;
        for (int i = 0; i < n; ++i) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        // The last two input bytes hold the expected sum, high byte first.
        int expected = ((bytes[n] & 0xFF) << 8) | (bytes[n + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(buf, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        numericSource = decodeString(new byte[]{-126, -19, -76, -110, 0, 0});
    }

    private static void initNumericTable() {
        if (opaqueInt != opaqueInt) {
        }

        String s = numericSource;
        numericTable = new int[s.length() / 4];

        // Each group of four chars becomes one int with the first char in the top byte, and a
        // trailing partial group is dropped.
        for (int i = 0; i < numericTable.length; ++i) {
            numericTable[i] = (s.charAt(4 * i) << 24)
                    | (s.charAt(4 * i + 1) << 16)
                    | (s.charAt(4 * i + 2) << 8)
                    | s.charAt(4 * i + 3);
        }
    }

    static {
        // initStrings must run first, because initNumericTable parses the string it sets.
        initStrings();
        initNumericTable();
    }
}
