/*
 * Holds one item's position, label, size, count, code and enabled flag as public fields. The
 * constructor fills them in and picks the code from a static int table. That table is built once,
 * when the class loads: initStrings turns a byte array into a string, then initTable packs that
 * string into ints, four chars per int. initTable reads strings, so the two static calls must stay
 * in that order.
 */
package game4;

public final class ItemInfo {
    public int x;
    public int y;
    public String label;
    public int size;

    public int count;
    public int code;
    public boolean enabled;
    private static String strings;
    private static int guard;
    private static int[] table;

    static {
        initStrings();
        initTable();
    }

    public ItemInfo(int type, int x, int y, String label, int size, boolean enabled) {
        switch (type) {
            // Types 0 to 6 pick table[type], so type 3 gives table[3]; any other type matches no
            // case and leaves code at its default 0. The table must hold at least type+1 entries,
            // or the lookup throws ArrayIndexOutOfBoundsException.
            case 0: code = table[0];
            break;
            case 1: code = table[1];
            break;
            case 2: code = table[2];
            break;
            case 3: code = table[3];
            break;
            case 4: code = table[4];
            break;
            case 5: code = table[5];
            break;
            case 6: code = table[6];
            break;
        }

        this.x = x;
        this.y = y;
        this.label = label;
        this.size = size;
        this.enabled = enabled;
    }

    private static void initStrings() {
        if (guard != guard) { int ignored = guard; } // never true
        strings = decodeString(new byte[] {0x7E, 0x0B, 0x4F, 0x30, 0x13, 0x1F, 0x3F, 0x5B, (byte)0xB1, 0x56, 0x1E, (byte)0xBF, (byte)0xF3, (byte)0xF6, (byte)0xE3, 0x02, (byte)0xAE, (byte)0xD9, (byte)0xFF, 0x23, (byte)0xAA, 0x4F, 0x6D, 0x69, (byte)0xA2, (byte)0x84, (byte)0xCE, 0x6D, (byte)0xC5, 0x00, (byte)0xB4, 0x52, (byte)0xC2, 0x0C, 0x6A, 0x57});
    }

    // packs every four chars of the decoded string into one int
    private static void initTable() {
        if (guard != guard) { int ignored = guard; } // never true
        String s = strings;
        int n = s.length() / 4;
        table = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char fills one byte position, highest first: chars 0x41, 0x42, 0x43, 0x44 give
            // 0x41424344. n is the length divided by 4, so a 10-char string gives two ints and its
            // last two chars are dropped.
            table[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // decodes an obfuscated string and checks it against its trailing 16-bit hash
    private static String decodeString(byte[] e) {
        if (guard != guard) { int ignored = guard; } // never true
        int n = e.length - 2, i, h; byte[] d = new byte[n]; byte[] k = {};
        for (i = 0; i < n; i++) d[i] = (byte)(((e[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 0xF] & 0xFF) - (k[i & 0xF] & 0xFF)) & 0xFF);
        // The check value is a base-31 rolling hash kept to 16 bits: decoded bytes {1, 2} give h =
        // 1, then 1*31+2 = 33, so the last two input bytes must read 0x00, 0x21 (high byte first);
        // on a mismatch an empty string is returned.
        for (h = 0, i = 0; i < n; i++) h = (h * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if (h != (((e[n] & 0xFF) << 8) | (e[n + 1] & 0xFF))) return "";
        try { return new String(d, 0, n, "UTF-8"); } catch (Exception ex) { return ""; }
    }

}
