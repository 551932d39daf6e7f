/*
 * Holds a mutable x and y position, with baseY keeping the y given at construction, plus an
 * enabled flag and an index whose defaults come from an int table. At class load, tableData is
 * decoded and then unpacked into that table at four chars per int.
 */
package app.strings;

/**
 * Position holder that remembers its starting y and an enabled flag.
 */
public final class Point3 {
    public int y;
    public boolean enabled;
    public int baseY;
    private static String tableData;
    public int x;
    /**
     * This default reads the static table, which the static block fills before any instance is
     * created.
     */
    public int index = constants[0];
    private static int guardValue;
    private static int[] constants;

    static {
        // initConstants reads tableData, so initTableData must run first.
        initTableData();
        initConstants();
    }

    public Point3(int x, int y) {
        this.x = x;
        this.y = y;
        // baseY keeps the constructor's y, even after y itself is later changed.
        this.baseY = y;
        this.enabled = constants[1] != 0;
    }

    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) guardValue = guardValue;
        int length = data.length - 2;
        byte[] result = new byte[length];
        // placeholder key material
        byte[] KEY = new byte[16];
        for (int i = 0; i < length; i++) {
            // Key positions wrap with % KEY.length, so any key length keeps the index in range.
            result[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (KEY[(i * 7 + 3) % KEY.length] & 0xFF)) - (KEY[i % KEY.length] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (sum != stored) return "";
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initConstants() {
        if (guardValue != guardValue) guardValue = guardValue;
        String S = tableData;
        // Any chars past the last full group of four are ignored.
        constants = new int[S.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = (S.charAt(i * 4) << 24) |
                           (S.charAt(i * 4 + 1) << 16) |
                           (S.charAt(i * 4 + 2) << 8) |
                           S.charAt(i * 4 + 3);
        }
    }

    private static void initTableData() {
        if (guardValue != guardValue) guardValue = guardValue;
        // A checksum mismatch makes decodeString return "", which leaves the constant table empty.
        tableData = decodeString(new byte[]{});
    }
}
