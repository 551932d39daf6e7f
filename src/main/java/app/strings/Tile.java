/*
 * Describes a tile by its sheet, row, column index and attribute. The constructor takes the sheet
 * from the static sheets array, which must be filled before any Tile is built, and turns a byte
 * offset into an index using a divisor from a table decoded once in the static initializer.
 */
package app.strings;

public final class Tile {
    public int row;
    public int index;
    public short attr;
    public Metrics sheet;
    private static String lookupData;
    public static Metrics[] sheets;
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
        // The trailer is big-endian. A mismatch with the rolling hash gives an empty string.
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
        // Each group of four characters becomes one int, high character first. A leftover shorter
        // group is ignored.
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
        // initLookup must run before initNumbers, which reads lookupData, and both must run before
        // the constructor uses numericTable.
        initLookup();
        initNumbers();
    }
    public Tile(byte sheetIdx, int row, int offset, short attr) {
        // A negative sheetIdx, or one at or beyond the array length, throws.
        this.sheet = sheets[sheetIdx];
        this.row = row;
        // Integer division drops the remainder. With divisor d, an offset of 3d plus anything
        // below d gives index 3.
        this.index = offset / numericTable[0];
        this.attr = attr;
    }
}
