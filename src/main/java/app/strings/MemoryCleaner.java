/*
 * A Runnable cleanup step: run moves TileMap to the node index given at construction, requests
 * garbage collection, refreshes MS2 only while the session is connected, resets dialogs and sets
 * the pause flag. Exceptions from the move are swallowed, so the remaining steps always run. The
 * static block decodes a six-byte buffer into tableSource and unpacks it into tableValues, and run
 * reads tableValues.
 */
package app.strings;

public class MemoryCleaner implements Runnable {
    /**
     * The node index that run passes to TileMap.moveToNode.
     */
    private final int index;

    MemoryCleaner(int index) {
        this.index = index;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        byte[] dec;
        int i;
        // The decoded length excludes the two trailing checksum bytes.
        dec = new byte[(buf).length - 2];
        byte[] k = {};
        i = 0;
        while (i < dec.length) {
            dec[i] = (byte) ((((int) (buf)[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ((int) k[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) k[i & 0xF] & 0xFF));
            i++;
        }
        int h = 0;
        i = 0;
        while (i < dec.length) {
            h = ((h * 31 + ((int) dec[i] & 0xFF)) & 0xFFFF);
            i++;
        }
        int stored = (((int) buf[buf.length - 2] & 0xFF) << 8) | ((int) buf[buf.length - 1] & 0xFF);
        if (h != stored) {
            return "";
        }
        try {
            return new String(dec, 0, dec.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static int[] tableValues;
    private static int opFlag;
    private static String tableSource;

    static {
        // tableSource must be decoded before initIntTable reads it.
        initStrings();

        initIntTable();
    }

    private static void initStrings() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        byte[] data = new byte[6];
        data[0] = -126;
        data[1] = -19;
        data[2] = -76;
        data[3] = -110;
        tableSource = decodeString(data);
    }

    @Override
    public final void run() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        try {
            // A failed move is ignored so that the collection and the dialog reset still happen.
            TileMap.moveToNode(index);
        } catch (Exception e) {
        }
        System.gc();

        if (Session3.getInstance().connected) {
            MS2.getInstance().refresh();
        }

        MainCanvas.resetDialogs();
        // The game is paused only if tableValues[0] is nonzero.
        MainCanvas.isPaused = tableValues[0] != 0;
    }

    // Packs every four chars of tableSource into one int.
    private static void initIntTable() {
        if (opFlag != opFlag) {
            opFlag = opFlag;
        }
        String s = tableSource;
        // Any chars beyond a multiple of four are ignored.
        tableValues = new int[s.length() / 4];
        for (int i = 0; i < tableValues.length; i++) {
            tableValues[i] = (((int) s.charAt(i * 4)) << 24)
                    | (((int) s.charAt(i * 4 + 1)) << 16)
                    | (((int) s.charAt(i * 4 + 2)) << 8)
                    | ((int) s.charAt(i * 4 + 3));
        }
    }
}
