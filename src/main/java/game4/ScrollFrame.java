/*
 * Carries one frame of scroll results from the controller: the selected index, whether that
 * frame's release made a selection, and whether a drag is active. Default values come from a small
 * int table that is decoded when the class loads, so the static block must finish before any
 * instance is built.
 */
package game4;

public final class ScrollFrame {
    private static String encodedString;
    private static int[] numberTable;
    private static int guardValue;

    static {
        initEncodedString();
        initNumberTable();
    }

    /**
     * Starts at numberTable[0]; updateAndGetState overwrites it with the controller's selection.
     */
    public int selectedIndex = numberTable[0];
    public boolean moving;
    public boolean dragging;

    public ScrollFrame() {
        // The default comes from the low bit test of numberTable[1] != 0; the controller replaces
        // it after construction.
        moving = numberTable[1] != 0;
    }

    private static void initEncodedString() {
        byte[] data = new byte[] {};
        encodedString = decodeString(data);
    }

    private static void initNumberTable() {
        String source = encodedString;
        int tableSize = source.length() / 4;
        numberTable = new int[tableSize];
        // Every four chars of the decoded string form one int, high byte first.
        for (int idx = 0; idx < tableSize; idx++) {
            numberTable[idx] = source.charAt(idx * 4) << 24 |
                               source.charAt(idx * 4 + 1) << 16 |
                               source.charAt(idx * 4 + 2) << 8 |
                               source.charAt(idx * 4 + 3);
        }
    }

    /**
     * Same scheme as the other classes: a position-dependent XOR with key bytes, then a 16-bit
     * hash compared against the last two bytes. A mismatch or a UTF-8 failure gives an empty
     * string.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] keys = new byte[]{};
        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((((int) data[i] & 0xFF ^ i * 13 & 0xFF ^ (int) keys[i * 7 + 3 & 0xF] & 0xFF) - ((int) keys[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + ((int) result[i] & 0xFF) & 0xFFFF;
        }
        // The last two bytes hold the expected checksum.
        int stored = (((int) data[len] & 0xFF) << 8) | ((int) data[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
