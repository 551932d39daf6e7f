/*
 * Runs one cleanup pass as a Runnable. It calls TileMap.findPath for the cell given at
 * construction and ignores any exception from it. It then requests garbage collection, flushes the
 * scene outbox while the server connection reports connected, clears the canvas input fields, and
 * sets the paused flag. The static initializer decodes the packed constants first, so constTable
 * is filled before any run call reads it.
 */
package game9;

public class MemoryCleaner implements Runnable {

    private final int targetCell;

    MemoryCleaner(int cell) {
        this.targetCell = cell;
    }

    @Override
    public final void run() {
        try {
            // Any exception is swallowed so that the collection, flush and input reset below still
            // run.
            TileMap.findPath(targetCell);
        } catch (Exception e) {
        }
        System.gc();
        if (ServerConnection.getInstance().connected) {
            Scene.getOutbox().flush();
        }
        MainCanvas.clearInputFields();
        // paused becomes true exactly when the first table entry is nonzero.
        MainCanvas.paused = constTable[0] != 0;
    }

    private static String packedConstStr;

    private static void initStrings() {
        byte[] _s0 = { (byte)130, (byte)237, (byte)180, (byte)146, (byte)0, (byte)0, };
        packedConstStr = decodeString(_s0);
    }

    private static int[] constTable;
    private static void initConstTable() {
        String _s = packedConstStr;
        constTable = new int[_s.length() / 4];
        for (int i = 0; i < constTable.length; i++) {
            // Each group of four chars is OR-ed into one int, first char highest; chars 0,0,1,2
            // give 258, and trailing chars past a multiple of four are dropped.
            constTable[i] = (_s.charAt(i * 4)     << 24)
                          | (_s.charAt(i * 4 + 1) << 16)
                          | (_s.charAt(i * 4 + 2) << 8)
                          | _s.charAt(i * 4 + 3);
        }
    }

    static {
        // Strings must be decoded first, because initConstTable reads packedConstStr.
        initStrings();
        initConstTable();
    }

    private static int opaqueFlag;

    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] _key = {};
        int len = encoded.length - 2;
        byte[] buf = new byte[len];

        for (int i = 0; i < len; i++) {
            byte k = (byte)((i * 13) & 0xFF);
            byte kj = (byte)((_key[(i * 7 + 3) & 0xF] & 0xFF));
            byte ki = (byte)((_key[i & 0xF] & 0xFF));
            // Each payload byte is XOR-ed with (i*13)&0xFF and a key byte, then has another key
            // byte subtracted.
            buf[i] = (byte)((((encoded[i] & 0xFF) ^ k) ^ kj) - ki);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The last two bytes hold a big-endian 16-bit check; on a mismatch the result is "".
        int storedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != storedChecksum) return "";

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
