/*
 * A Runnable that calls AssetTable.computeRoute with the level it was built with and ignores any
 * exception from that call. It then requests garbage collection and refreshes World only while
 * NetworkConnection reports a connection. Last, it clears GameView selections and sets
 * GameView.suspended from the first table entry. The static block decodes constData and then
 * unpacks it into constTable, which run reads.
 */
package game12;

public class CleanupTask implements Runnable {
    private final int level;
    private static int guardValue;
    private static int[] constTable;
    private static String constData;

    static {
        // Order matters: initIntTable reads constData, which initStrings sets.
        initStrings();
        initIntTable();
    }

    CleanupTask(int level) {
        this.level = level;
    }

    /**
     * The last two bytes of data are a big-endian 16-bit check value and the rest is payload. Each
     * payload byte is XORed with (index * 13) & 0xFF and one key byte, then has a second key byte
     * subtracted. The decoded bytes must hash to the check value, or an empty string comes back.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        {
            final int deriveFactor = 31;
            final int lowByteMask = 0xFF;
            final int highByteMask = 0xFFFF;
            int dataLen = data.length;
            
            int outputLen = dataLen - 2;
            final byte[] outputData = new byte[outputLen];
            byte[] encryptedKey = new byte[] {};
            for (int stringBuilder = 0; stringBuilder < outputLen; stringBuilder++) {
                outputData[stringBuilder] = (byte) (((data[stringBuilder] & lowByteMask) ^ ((stringBuilder * 0xD) & lowByteMask) ^ (encryptedKey[((stringBuilder * 0x7) + 0x3) & 15] & 0xFF)) - (encryptedKey[stringBuilder & 15] & 0xFF));
            }
            int productSum = 0;
            for (int stringData = 0; stringData < outputLen; stringData++) {
                // Rolling hash h = (h * 31 + b) & 0xFFFF keeps the sum within 16 bits so it can
                // match the two-byte check value.
                productSum = (productSum * deriveFactor) + (outputData[stringData] & lowByteMask);
                productSum = productSum & highByteMask;
            }
            // Example: trailing bytes 0x01 and 0x2C give (1 << 8) | 44 = 300.
            int expectedHash = ((data[outputLen] & 0xFF) << 8) | (data[outputLen + 1] & 0xFF);
            if (productSum != expectedHash) {
                return "";
            }
            try {
                return new String(outputData, 0, outputLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Every four chars become one int, with the first char in the top bits. A remainder of fewer
     * than four chars is dropped by the division, so a 10-char string gives 2 ints.
     */
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        {
            String s = constData;
            int j = s.length() / 4;
            constTable = new int[j];
            for (int i = 0; i < j; i++) {
                constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
            }
        }
    }

    @Override
    public final void run() {
        if (guardValue != guardValue) {
        }
        {
            // Catching here lets the refresh and selection reset still run when computeRoute
            // throws.
            try {
                AssetTable.computeRoute(level);
            } catch (Exception e) {
            }
            System.gc();
            if (NetworkConnection.getInstance().connected) {
                World.getInstance().refresh();
            }
            GameView.clearSelections();
            // Any nonzero first table entry marks the view suspended.
            GameView.suspended = constTable[0] != 0;
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        {
            byte[] data = new byte[] { (byte) 0x82, (byte) 0xED, (byte) 0xB4, (byte) 0x92, 0, 0 };
            constData = decodeString(data);
        }
    }
}
