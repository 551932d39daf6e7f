/*
 * Tile entry holding a shared Item2 taken by index from the static shapes table, plus a horizontal
 * offset, a delay scaled down by a constant, and a type. The constants table is unpacked once at
 * class load.
 */
package game22;

public final class MapTile
{
    public Item2 shape;
    public int offsetX;
    public int delay;
    public short type;
    public static Item2[] shapes;
    private static String packedConstants;
    private static int[] constTable2;
    private static int guard2;
    static {
        initStrings();
        unpackConstants();
    }

    
    public MapTile(final byte b, final int offsetX, final int delay, final short type) {
        super();
        // shapes must be assigned before any tile is built; b is a signed byte, so an index above
        // 127 becomes negative and throws.
        this.shape = MapTile.shapes[b];
        this.offsetX = offsetX;
        // Integer division drops the remainder, so any delay below constTable2[0] becomes 0.
        this.delay = delay / MapTile.constTable2[0];
        this.type = type;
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
            // Rolling hash, multiplier 31, kept to 16 bits and checked against the trailing two
            // bytes.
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
        final String f = MapTile.packedConstants;
        MapTile.constTable2 = new int[f.length() / 4];
        for (int i = 0; i < MapTile.constTable2.length; ++i) {
            // Four chars per int, packed big-endian; extra trailing chars are ignored.
            MapTile.constTable2[i] = ((f.charAt(i * 4) << 24) | (f.charAt(i * 4 + 1) << 16) | (f.charAt(i * 4 + 2) << 8) | f.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        MapTile.packedConstants = decode(new byte[0]);
    }
}
