/*
 * Builds and caches a lookup key for a tile by substituting its scale into the "#" placeholder of
 * the asset path. Three table entries pick which asset indexes get the scale as a fraction of 1000
 * instead of a whole number. The table is unpacked in the static block after the string it reads
 * has been set.
 */
package game22;

public final class Tile {
    public Asset source;
    public int scale;
    private String key;
    private static String intTableData;
    private static int opaqueValue;
    private static int[] intTable;

    static {
        initStrings();
        // Order matters: decodeIntTable reads the string that initStrings has just assigned.
        decodeIntTable();
    }

    private static void initStrings() {
        intTableData = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int j = 0; j < n; ++j) {
            array2[j] = (byte) (((array[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (array3[j * 7 + 3 & 0xF] & 0xFF))
                    - (array3[j & 0xF] & 0xFF) & 0xFF);
        }
        int k = 0;
        for (int l = 0; l < n; ++l) {
            k = k * 31 + (array2[l] & 0xFF) & 0xFFFF;
        }
        if (k != ((array[n] & 0xFF) << 8 | array[n + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    // Packs every four characters of the decoded table string into one int.
    private static void decodeIntTable() {
        final String intTableData = Tile.intTableData;
        final int length = intTableData.length() / 4;
        Tile.intTable = new int[length];
        for (int i = 0; i < length; i++) {
            Tile.intTable[i] = intTableData.charAt(i * 4) << 24
                    | intTableData.charAt(i * 4 + 1) << 16
                    | intTableData.charAt(i * 4 + 2) << 8
                    | intTableData.charAt(i * 4 + 3);
        }
    }

    public final String getKey() {
        // The key is built once and cached, so later changes to source or scale don't alter it;
        // source must be set before the first call.
        if (this.key == null) {
            if (this.source.index != Tile.intTable[0]
                    && this.source.index != Tile.intTable[1]
                    && this.source.index != Tile.intTable[2]) {
                // Whole-number form: scale 1500 turns "#" into "1500".
                this.key = GameUtils.replace(this.source.path, "#", String.valueOf(this.scale));
            }
            else {
                // Fractional form: scale 1500 gives 1.5F, so "#" becomes "1.5".
                final float n2 = this.scale / 1000.0F;
                this.key = GameUtils.replace(this.source.path, "#", String.valueOf(n2));
            }
        }
        return this.key;
    }
}
