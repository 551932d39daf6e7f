/*
 * Entries get their `labels` and `names` arrays by splitting two input strings, with the same
 * limit passed to both splits. That limit is the first int unpacked from a string decoded at class
 * load. Decoding and unpacking work as in `CodeTable`: a 16-bit checksum must match the trailing
 * two bytes, then every four chars form one int. The remaining arguments are stored directly.
 */
package game6;

/**
 * Entry whose label and name strings are split using a value from the
 * decoded table.
 */
public final class EntryDef {

    private static int guard;
    private static String encodedStrings;   // decoded string
    private static int[] intData;

    static {
        // Unpacking reads `encodedStrings`, so decoding must run first, and both must finish
        // before any constructor reads `intData[0]`.
        initEncodedStrings();
        initIntData();
    }

    public int kind;
    public String[] labels;
    public String[] names;
    public String[] aliases;
    public short[] codes;
    public short level;

    public EntryDef(short extra, byte kindByte, String s4, String s5, String[] aliases, short[] codes, short level) {
        // The byte is widened with its sign kept, so a `kindByte` of -1 gives `kind == -1`.
        kind = kindByte;
        // `labels` and `names` both use `intData[0]` as the second argument, so a change to that
        // value affects both splits.
        labels = Fonts.Lines.splitLines(s4, intData[0]);
        names = Fonts.Font.splitLines(s5, intData[0]);
        // The arrays are stored by reference, so later changes the caller makes to them are
        // visible through this entry.
        this.aliases = aliases;
        this.codes = codes;
        this.level = level;
    }

    private static void initEncodedStrings() {

        byte[] ad = {
        };

        encodedStrings = decodeString(ad);
    }

    private static void initIntData() {

        String s = encodedStrings;
        int l = s.length() / 4;
        intData = new int[l];

        for (int i = 0; i < l; i++) {
            intData[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] ad) {

        int k = ad.length - 2;
        byte[] bf = new byte[k];
        byte[] key = {
        };

        for (int i = 0; i < k; i++) {
            bf[i] = (byte) (((ad[i] & 255 ^ ((i * 13) & 255)) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < k; i++) {
            checksum = (checksum * 31 + (bf[i] & 255)) & 65535;
        }

        // the last two bytes hold the expected checksum
        if (checksum != (((ad[k] & 255) << 8) | (ad[k + 1] & 255))) {
            return "";
        }

        try {
            return new String(bf, 0, k, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
