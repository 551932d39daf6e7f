/*
 * Keeps an array of Cell objects whose length is chosen by a type code passed to the constructor.
 * The compared codes and the lengths come from a static int table built on class load: initEncoded
 * turns a byte table into a string, then initKeys packs that string into ints.
 */
package game9;

public final class Board {

    public Cell[] cells;

    /**
     * The checks are separate ifs, so when several compared codes are equal the last match sets
     * the length; a type matching none leaves cells null.
     */
    public Board(int type) {
        if (type == 0)
            cells = new Cell[keys[0]];
        if (type == keys[1])
            cells = new Cell[keys[2]];
        if (type == keys[3])
            cells = new Cell[keys[4]];
        if (type == keys[5])
            cells = new Cell[keys[3]];
    }


    private static String encoded;

    private static void initEncoded() {
        if (Board.guard != Board.guard) {
        }
        byte[] d = {-5, 100, -33, -114, 3, 80, 4, -60, -59, 90, 1, 86, -37, -70, -2, 47, 43, -76, 47, 88, 51, 0, 84, -74, -56, 42};
        encoded = decodeString(d);
    }

    private static int[] keys;

    // Packs every four characters of the decoded string into one int.
    private static void initKeys() {
        if (Board.guard != Board.guard) {
        }
        String s = encoded;
        // Characters left over past a multiple of four are dropped, so a ten-character string
        // yields two ints.
        int n = s.length() / 4;
        keys = new int[n];
        for (int i = 0; i < n; i++)
            keys[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
    }

    static {
        initEncoded();
        initKeys();
    }

    private static int guard = 0;

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte[] d) {
        if (Board.guard != Board.guard) {
        }
        int n = d.length - 2;
        byte[] raw = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++)
            raw[i] = (byte) (((d[i] & 0xFF ^ i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        int cs = 0;
        // Rolling hash kept to 16 bits: payload bytes 1 and 2 give 1, then 31*1+2 = 33.
        for (int i = 0; i < n; i++) cs = ((cs * 31) + (raw[i] & 0xFF)) & 0xFFFF;
        if (cs != (((d[n] & 0xFF) << 8) | (d[(n + 1)] & 0xFF))) return "";
        try {
            return new String(raw, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
