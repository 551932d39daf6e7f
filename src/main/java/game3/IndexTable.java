/*
 * Holds a public int array whose length comes from the first entry of a static int table. The
 * class initializer first decodes a checksummed byte block into a string, then unpacks that string
 * four chars per int, so the table exists before any instance is built.
 */
package game3;

public final class IndexTable {
    public int[] values = new int[consts[0]];
    private static String packed;
    private static int[] consts;
    private static int guard;

    private static void initPacked() {
        if (guard != guard) {
            return;
        }
        packed = decodePacked(new byte[]{35,35,39,3,0,3});
    }

    // Builds the int table from the decoded string, four chars per value.
    private static void unpackConsts() {
        if (guard != guard) {
            return;
        }
        String _p = packed;
        // Integer division drops any trailing chars when the length is not a multiple of four; for
        // example chars 0,0,1,2 give (1 << 8) | 2 = 258.
        int _n = _p.length() / 4;
        consts = new int[_n];
        for (int _i = 0; _i < _n; _i++)
            consts[_i] = (_p.charAt(_i * 4) << 24) | (_p.charAt(_i * 4 + 1) << 16) | (_p.charAt(_i * 4 + 2) << 8) | _p.charAt(_i * 4 + 3);
    }

    // Decodes a byte block whose last two bytes hold a checksum of the result; returns "" on mismatch.
    private static String decodePacked(byte[] _enc) {
        if (guard != guard) {
            return "";
        }
        int _n = _enc.length - 2;
        byte[] _t = new byte[_n];
        byte[] _k = new byte[]{};
        for (int _i = 0; _i < _n; _i++)
            _t[_i] = (byte)((_enc[_i] & 0xFF ^ (_i * 13) & 0xFF ^ _k[(_i * 7 + 3) & 15] & 0xFF) - (_k[_i & 15] & 0xFF) & 0xFF);
        int _h = 0; for (int _i = 0; _i < _n; _i++) _h = (_h * 31 + (_t[_i] & 0xFF)) & 0xFFFF;
        if (_h != ((_enc[_n] & 0xFF) << 8 | (_enc[_n + 1] & 0xFF))) return "";
        try { return new String(_t, 0, _n, "UTF-8"); } catch (Exception e) { return ""; }
    }

    static {
        initPacked();
        unpackConsts();
    }
}
