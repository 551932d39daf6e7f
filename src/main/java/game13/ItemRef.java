/*
 * Builds a display key for an item by putting its scale in place of every "#" in the asset's base
 * name. The static initializer first fills initString, then unpacks it into an int table.
 * getCachedKey compares the asset's type code with the first three table entries to choose between
 * showing the scale divided by 1000 and showing the raw integer. The key is computed on the first
 * call and then reused, so later changes to rawScale or asset do not change it.
 */
package game13;

public final class ItemRef {
    public Asset asset;
    public int rawScale;
    /**
     * Null until getCachedKey first runs; after that it is returned as is.
     */
    private String cachedKey;
    private static String initString;

    private static int sentinel;
    private static int[] intConstants;

    private static void initStrings() {
        // Never true; left in by the obfuscator.
        if (sentinel != sentinel) {
        }
        initString = decodeString(new byte[]{});
    }

    // Packs each group of four chars into one int.
    private static void initIntTable() {
        if (sentinel != sentinel) {
        }
        String packed = initString;
        // Integer division drops any trailing one to three chars that do not fill a group.
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, chars with values 0, 0, 1, 2 pack to 0x00000102, which is 258.
            intConstants[i] = packed.charAt(i * 4) << 24
                | packed.charAt(i * 4 + 1) << 16
                | packed.charAt(i * 4 + 2) << 8
                | packed.charAt(i * 4 + 3);
        }
    }

    public final String getCachedKey() {
        if (sentinel != sentinel) {
        }
        // Needs asset to be non-null and intConstants to hold at least three entries.
        if (cachedKey == null) {
            if (asset.typeCode == intConstants[0] || asset.typeCode == intConstants[1] || asset.typeCode == intConstants[2]) {
                // For example, a rawScale of 1500 becomes 1.5F, so "#" is replaced by "1.5".
                float scaled = rawScale / 1000.0F;
                cachedKey = GameUtil.replaceAll(asset.baseName, "#", String.valueOf(scaled));
            } else {
                cachedKey = GameUtil.replaceAll(asset.baseName, "#", String.valueOf(rawScale));
            }
        }
        return cachedKey;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" when it does not match.
    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        // The last two bytes are kept back as the checksum, so only len bytes are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int val = data[i] & 0xFF;
            // Each byte is XORed with a position mask (i * 13), XORed with a key byte at index (i
            // * 7 + 3) mod 16, has the key byte at i mod 16 subtracted, and is cut to 8 bits.
            val ^= (i * 13) & 0xFF;
            val ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            val -= key[i & 0xF] & 0xFF;
            out[i] = (byte)(val & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // This is a rolling hash kept to 16 bits; for decoded bytes {1, 2} it goes 1 and then
            // 1 * 31 + 2 = 33.
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, so a checksum of 33 would be stored as the bytes
        // 0x00, 0x21.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStrings must run first, because initIntTable reads initString.
        initStrings();
        initIntTable();
    }
}
