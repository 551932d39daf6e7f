/*
 * Mutable x/y point with an optional kind byte; mode and layer start from a constants table that
 * is unpacked once at class load, before any instance exists.
 */
package game22;

public final class Coord
{
    public int posX;
    public int posY;
    private static String packedConstants;
    private static int[] constTable;
    public byte kind;
    /**
     * Instance initializers run after the static block, so constTable is already filled when these
     * are read.
     */
    public byte mode = (byte)Coord.constTable[0];
    public short layer = (short)Coord.constTable[1];
    private static int guard;
    static {
        initStrings();
        unpackConstants();
    }

    
    public Coord(final int posX, final int posY) {
        super();
        this.posX = posX;
        this.posY = posY;
    }

    
    /**
     * n is cast to byte, so only its low 8 bits are kept as kind.
     */
    public Coord(final int posX, final int posY, final int n) {
        super();
        this.posX = posX;
        this.posY = posY;
        this.kind = (byte)n;
    }

    
    public Coord() {
        super();
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] array) {
        final byte[] bytes = {};
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (bytes[(i * 7 + 3 & 0xF)] & 0xFF)) - (bytes[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // Rolling hash, multiplier 31, kept to 16 bits and compared with the last two input
            // bytes read big-endian.
            n2 = n2 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    // Every four chars of the packed string form one int.
    private static void unpackConstants() {
        final String f = Coord.packedConstants;
        Coord.constTable = new int[f.length() / 4];
        for (int i = 0; i < Coord.constTable.length; ++i) {
            // Four chars pack big-endian into one int; chars left over past a multiple of four are
            // ignored.
            Coord.constTable[i] = ((f.charAt(i * 4) << 24) | (f.charAt(i * 4 + 1) << 16) | (f.charAt(i * 4 + 2) << 8) | f.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        Coord.packedConstants = decode(new byte[0]);
    }
}
