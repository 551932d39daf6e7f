/*
 * Builds a lookup string for an image by putting this object's scale into every '#' of the
 * referenced ResourceInfo path, and caches the result per instance. The static initializer must
 * run initStrings before initIntTable, because the int table is packed from the text that
 * initStrings decodes. getKey compares the resource flags with the first three table entries. On a
 * match it writes the scale divided by 1000; otherwise it writes the integer scale.
 */
package game20;

public final class ImageKey
{
    public int scale;
    private static String intTableSource;
    private static int[] intTable;
    private static int guard;
    /**
     * Filled lazily by getKey and never cleared afterwards.
     */
    private String cachedKey;
    public ResourceInfo image;
    
    static {
        initStrings();
        initIntTable();
    }
    
    private static void initStrings() {
        int check = 0;
        if (check != ImageKey.guard) check = ImageKey.guard;
        ImageKey.intTableSource = decodeString(new byte[0]);
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(final byte[] data) {
        int check = 0;
        if (check != ImageKey.guard) check = ImageKey.guard;
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int hash = 0;
        for (int j = 0; j < length; ++j) {
            // Only the low 16 bits are kept at each step, so the hash can be compared with the two
            // trailing checksum bytes.
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        final int expected = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    // Packs each group of four chars of the source string into one int.
    private static void initIntTable() {
        int check = 0;
        if (check != ImageKey.guard) check = ImageKey.guard;
        final String s = ImageKey.intTableSource;
        ImageKey.intTable = new int[s.length() / 4];
        for (int i = 0; i < ImageKey.intTable.length; ++i) {
            // Example: chars 0x00, 0x01, 0x00, 0x02 pack to 0x00010002, which is 65538; leftover
            // characters beyond a multiple of four are dropped.
            ImageKey.intTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    
    public final String getKey() {
        int check = 0;
        if (check != ImageKey.guard) check = ImageKey.guard;
        // The key is computed only once, so a later change to scale or image is not reflected in
        // the returned string.
        if (this.cachedKey == null) {
            if (this.image.flags != ImageKey.intTable[0] && this.image.flags != ImageKey.intTable[1] && this.image.flags != ImageKey.intTable[2]) {
                this.cachedKey = GameUtil.replaceAll(this.image.path, "#", String.valueOf(this.scale));
            }
            else {
                // Example: scale 1500 gives 1500 / 1000.0f = 1.5, so each '#' becomes "1.5" rather
                // than "1500".
                final float value = this.scale / 1000.0f;
                this.cachedKey = GameUtil.replaceAll(this.image.path, "#", String.valueOf(value));
            }
        }
        return this.cachedKey;
    }
}
