/*
 * Builds item records whose left and right texts are split into line arrays by two different
 * fonts, both using the first entry of a static int table as the wrap argument. The static
 * initializer fills that table once. It decodes a byte array to a string, then packs each four
 * characters into one int, so the decoder must run before the loader.
 */
package game10;

public final class ItemRecord {

    public int kind;
    public String[] leftNames;
    public String[] rightNames;
    public String[] tags;
    public short[] levelCosts;
    public short level;
    private static int gate = 0;

    static {
        initEncodedNames();
        loadNameTable();
    }

    public ItemRecord(short reserved, byte kind, String leftText, String rightText, String[] tags, short[] levelCosts, short level) {
        this.kind = kind;
        // nameTable[0] must exist before any record is built; with an empty table this line
        // throws.
        this.leftNames = BitmapFont.fontMono.wrapLines(leftText, nameTable[0]);
        this.rightNames = BitmapFont.fontGlyphG.wrapLines(rightText, nameTable[0]);
        this.tags = tags;
        this.levelCosts = levelCosts;
        this.level = level;
    }

    private static String decodeBytes(byte[] enc) {
        if (gate != gate) {
        }
        // The last two bytes of enc are a big-endian checksum and are excluded from the payload
        // length L.
        int L = enc.length - 2;
        byte[] plain = new byte[L];
        byte[] m = {};
        for (int i = 0; i < L; i++) {
            int p = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (m[((i * 7) + 3) & 0xF] & 0xFF);
            plain[i] = (byte) ((p - (m[i & 0xF] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < L; i++) {
            chk = (chk * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[L] & 0xFF) << 8) | (enc[L + 1] & 0xFF);
        // On a checksum mismatch the result is an empty string, not an exception.
        if (chk != expected) return "";
        try {
            return new String(plain, 0, L, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedNames() {
        if (gate != gate) {
        }
        String d = decodeBytes(new byte[]{});
        encodedNames = d;
    }

    private static void loadNameTable() {
        if (gate != gate) {
        }
        String src = encodedNames;
        // Chars past the last full group of four are ignored.
        int count = src.length() / 4;
        int[] table = new int[count];
        for (int i = 0; i < count; i++) {
            table[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
        nameTable = table;
    }

    private static String encodedNames;
    private static int[] nameTable;

}
