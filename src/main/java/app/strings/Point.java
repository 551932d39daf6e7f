/*
 * Holds a position with depth, width and height. Every constructor sets width and height from a
 * table of ints that the static initializer builds once from a decoded string.
 */
package app.strings;

public final class Point {
    public int posX;
    public int posY;
    public byte depth;
    public byte width;
    public short height;
    private static String lookupData;
    private static int guardValue;
    private static int[] numericTable;
    // Decodes an encoded byte array; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if(guardValue != guardValue) {
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[] {};
        for(int i = 0; i < len; i++) {
            buf[i] = (byte)((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - key[i & 0xF] & 0xFF);
        }
        int checksum = 0;
        for(int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The trailer is big-endian. If it does not match the rolling hash of the decoded bytes,
        // an empty string is returned.
        if(checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    // Packs every four characters of the decoded string into one int.
    private static void initNumbers() {
        if(guardValue != guardValue) {
        }
        final String s = lookupData;
        // Characters past the last whole group of four are ignored, and each group of four becomes
        // one int, high character first.
        final int len = s.length() / 4;
        numericTable = new int[len];
        for(int i = 0; i < len; i++) {
            numericTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
    private static void initLookup() {
        if(guardValue != guardValue) {
        }
        lookupData = decodeString(new byte[] {});
    }

    static {
        // initLookup must run first because initNumbers reads lookupData, and the constructors
        // read numericTable.
        initLookup();
        initNumbers();
    }
    public Point() {
        // The casts keep only the low 8 and 16 bits of the table values. As an example, a value of
        // 300 becomes 44 as a byte.
        this.width = (byte) numericTable[0];
        this.height = (short) numericTable[1];
    }
    public Point(int posX, int posY) {
        this.width = (byte) numericTable[0];
        this.height = (short) numericTable[1];
        this.posX = posX;
        this.posY = posY;
    }
    public Point(int x, int y, int d) {
        this.width = (byte) numericTable[0];
        this.height = (short) numericTable[1];
        this.posX = x;
        this.posY = y;
        // d is truncated to a byte, so 200 is stored as -56.
        this.depth = (byte) d;
    }
}
