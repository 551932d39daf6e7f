/*
 * Holds one menu entry: its position, label, maximum value, visibility and a code. The constructor
 * picks the code by indexing a static int table with the type number. That table is built when the
 * class loads, by decoding a byte block into a string and packing its characters into ints. mode
 * is never set here.
 */
package game21;

public final class MenuItem {
    static {
        // Order matters: initIntTable unpacks the string that initStringTable stores.
        initStringTable();
        initIntTable();
    }

    public int x;
    public int y;
    /**
     * Set from intTable for types 0 to 6; any other type leaves it at the default 0.
     */
    public int code;
    /**
     * The constructor does not assign this, so it stays 0 until set from outside.
     */
    public int mode;
    public String label;
    public int maxValue;
    public boolean visible;

    private static int[] intTable;
    private static String stringTable;
    private static int flagValue;

    public MenuItem(int type, int x, int y, String label, int maxValue, boolean visible) {
        // Type n selects intTable[n], so the table needs at least seven entries before a type-6
        // item is built.
        switch (type) {
            case 0:
                this.code = intTable[0];
                break;
            case 1:
                this.code = intTable[1];
                break;
            case 2:
                this.code = intTable[2];
                break;
            case 3:
                this.code = intTable[3];
                break;
            case 4:
                this.code = intTable[4];
                break;
            case 5:
                this.code = intTable[5];
                break;
            case 6:
                this.code = intTable[6];
        }

        this.x = x;
        this.y = y;
        this.label = label;
        this.maxValue = maxValue;
        this.visible = visible;
    }

    private static void initStringTable() {
        int k = flagValue;
        if (k != flagValue) k = flagValue;
        // The decoded text only feeds initIntTable; if the checksum fails it is empty and intTable
        // gets no entries.
        stringTable = decodeString(new byte[]{126, 11, 79, 48, 19, 31, 63, 91, -79, 86, 30, -65, -13, -10, -29, 2, -82, -39, -1, 35, -86, 79, 109, 105, -94, -124, -50, 109, -59, 0, -76, 82, -62, 12, 106, 87});
    }

    private static void initIntTable() {
        int k = flagValue;
        if (k != flagValue) k = flagValue;
        String s = stringTable;
        // Leftover characters beyond a multiple of four are ignored.
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded byte block; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int k = flagValue;
        if (k != flagValue) k = flagValue;
        int dataLen = data.length - 2;
        byte[] result = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            // The XOR key byte is chosen by (i * 7 + 3) & 15; for i = 1 that is index 10.
            int keyIndex = i * 7 + 3;
            keyIndex &= 0x0F;
            int val = (data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[keyIndex] & 0xFF);
            int keyVal = key[i & 0x0F] & 0xFF;
            result[i] = (byte) ((val - keyVal) & 0xFF);
        }
        int chk = 0;
        for (int j = 0; j < dataLen; j++) {
            chk = chk * 31 + (result[j] & 0xFF);
            chk &= 0xFFFF;
        }
        // The final two data bytes form the expected 16-bit checksum, high byte first.
        int expectedChk = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
        if (chk != expectedChk) return "";
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
