/*
 * Stores one entry's kind, level, short codes and aliases, and keeps its two text arguments as
 * wrapped line arrays from BitmapFont.titleFont and BitmapFont.tipFont. The number passed to both
 * wrapLines calls is decodedInts[0], which class initialization fills from encString before any
 * constructor can run.
 */
package game18;

public final class NameEntry {
    private static int opaqueGuard;

    public short[] shortCodes;

    public short level;

    public int kind;

    public String[] labels;

    public String[] names;

    public String[] aliases;

    public NameEntry(short item_id, byte kind, String _str, String name, String[] aliases, short[] shortCodes, short level) {
        this.kind = kind;
        this.labels = BitmapFont.titleFont.wrapLines(_str, decodedInts[(0)]);
        this.names = BitmapFont.tipFont.wrapLines(name, decodedInts[(0)]);
        this.aliases = aliases;
        this.shortCodes = shortCodes;
        this.level = level;
    }

    private static String decodeString(byte[] src) {
        if (opaqueGuard != opaqueGuard) {
        }
        int payloadLen = src.length - 2;
        byte[] dec = new byte[payloadLen];
        byte[] key = new byte[0];

        for (int i = 0; i < payloadLen; i++) {
            int a = src[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[(i * 7 + 3) & 15] & 0xFF;
            int d = (a ^ b ^ c) & 0xFF;
            int e = key[i & 15] & 0xFF;
            int f = (d - e) & 0xFF;
            dec[i] = (byte) f;
        }

        int sum = 0;
        for (int j = 0; j < payloadLen; j++) {
            int v = dec[j] & 0xFF;
            sum = (sum * 31 + v) & 0xFFFF;
        }

        int hi = src[payloadLen] & 0xFF;
        int lo = src[payloadLen + 1] & 0xFF;
        int chk = (hi << 8) | lo;
        if (sum != chk) {
            return "";
        }

        try {
            return new String(dec, 0, payloadLen, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Sits above the static block, so encString is set before unpackIntTable reads it.
     */
    private static final String encString = decodeString(new byte[] {});

    private static void unpackIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = encString;
        int n = s.length() / 4;
        decodedInts = new int[n];
        for (int i = 0; i < n; i++) {
            // Same packing as DecodeTables.unpackIntTable: each group's first char lands in the
            // top byte.
            decodedInts[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * Declared without an initializer, so the array the static block assigns is not overwritten.
     */
    private static int[] decodedInts;

    static {
        unpackIntTable();
    }
}
