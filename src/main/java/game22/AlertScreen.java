/*
 * Drives an alert task for one error code: setErrorCode resets the inherited task state and stores
 * the code, and each tick either logs a message and clears Config.pending, when
 * AssetTable.animState already equals that code, or calls startAlert for it. The static block
 * fills the class's strings and the number table used by tick before any instance exists, and
 * toString returns one of those strings.
 */
package game22;

public class AlertScreen extends BaseTask {
    private int errorCode;
    private static String messagePrefix;
    private static String stringTable;
    private static int[] numberTable;
    private static int guardValue;
    private static String nameText;

    static {
        // initStrings must run first, because initNumberTable reads the stringTable it fills.
        initStrings();
        initNumberTable();
    }

    public void setErrorCode(int code) {
        super.reset();
        errorCode = code;
    }

    private static String decodeString(byte[] data) {

        // The last two input bytes hold a big-endian checksum, so only the first data.length - 2
        // bytes are payload.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] xorKey = new byte[0]; // XOR key table (empty)

        for (int i = 0; i < len; i++) {
            int b1 = (int) data[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = (int) xorKey[(i * 7 + 3) & 0x0F] & 0xFF;
            int b4 = ((b1 ^ b2) ^ b3);
            int b5 = (int) xorKey[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (((b4 - b5) & 0xFF) & 0xFF);
        }

        // Calculate checksum
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            int val = (int) decoded[i] & 0xFF;
            // Rolling hash kept to 16 bits: payload bytes 0x41, 0x42 give 65, then 65 * 31 + 66 =
            // 2081 (0x0821).
            checksum = ((checksum * 31) + val) & 0xFFFF;
        }

        // Extract checksum from last 2 bytes
        int b1 = ((int) data[len] & 0xFF) << 8;
        int b2 = (int) data[len + 1] & 0xFF;
        int expectedChecksum = b1 | b2;

        // A mismatch yields an empty string rather than an exception.
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumberTable() {

        String s = stringTable;
        // Four chars make one int, and a tail of one to three chars is dropped.
        int count = s.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b1 = (int) s.charAt(i * 4);
            int b2 = (int) s.charAt(i * 4 + 1);
            int b3 = (int) s.charAt(i * 4 + 2);
            int b4 = (int) s.charAt(i * 4 + 3);
            numberTable[i] = ((b1 << 24) | (b2 << 16) | (b3 << 8) | b4);
        }
    }

    @Override
    public String toString() {
        return nameText;
    }

    private static void initStrings() {

        messagePrefix = decodeString(new byte[0]);
        nameText = decodeString(new byte[0]);
        stringTable = decodeString(new byte[0]);
    }

    @Override
    protected void tick() {

        // Once the animation state reaches this error code, the alert is only logged and the
        // pending item cleared. Until then, startAlert is called again on every tick.
        if (AssetTable.animState == errorCode) {
            Config.logLine(messagePrefix + errorCode + "!");
            Config.pending = null;
        } else {
            startAlert(errorCode, numberTable[0], numberTable[1], numberTable[1]);
        }
    }
}
