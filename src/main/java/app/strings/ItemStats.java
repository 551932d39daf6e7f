/*
 * Works out an item's damage range and weight from per-category lookup tables, picking one table
 * pair by the first state check that matches. A static initializer fills a private int table from
 * a decoded string before any constructor can run. The constructor's fallback branch uses that
 * table's first entry for both damage bounds, and the weight is read the same way for every item.
 */
package app.strings;

public final class ItemStats {
    int minDamage;
    int maxDamage;
    int weight;
    private static String encodedTable;
    private static int[] constantTable;

    /**
     * The checks run in a fixed order, so an item that is both special and ready gets the special
     * tables. Each branch indexes by item.category, so the category must be a valid index into
     * every table used.
     */
    public ItemStats(Post item) {
        if (item.isSpecial()) {
            this.minDamage = Assets.specialMinDamage[item.category];
            this.maxDamage = Assets.specialMaxDamage[item.category];
        } else if (item.isReady()) {
            this.minDamage = Assets.readyMinDamage[item.category];
            this.maxDamage = Assets.readyMaxDamage[item.category];
        } else if (item.isOwnBoard()) {
            this.minDamage = Assets.ownBoardMinDamage[item.category];
            this.maxDamage = Assets.ownBoardMaxDamage[item.category];
        } else {
            // This covers an item in none of the three states: both bounds get the same value, so
            // its damage range has zero width.
            this.minDamage = constantTable[0];
            this.maxDamage = constantTable[0];
        }
        this.weight = Assets.categoryWeights[item.category];
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum and the rest is content. Each
        // content byte is XORed with a mask built from its position and then has a key byte
        // subtracted mod 256.
        int contentLength = data.length - 2;
        byte[] encoded = new byte[contentLength];
        byte[] key = {};
        for (int i = 0; i < contentLength; i++) {
            int k = key[i & 0xF] & 0xFF;
            int j = (key[((i * 7) + 3) & 0xF] & 0xFF) ^ ((i * 13) & 0xFF);
            int n = (data[i] & 0xFF) ^ j;
            encoded[i] = (byte)((n - k) & 0xFF);
        }
        int sum = 0;
        for (int i2 = 0; i2 < contentLength; i2++) {
            // This is a rolling hash kept to 16 bits at each step. For decoded bytes 1 then 2 it
            // gives 1, then 1*31+2 = 33, so the trailing bytes would have to be 0x00,0x21.
            sum = ((sum * 31) + (encoded[i2] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[contentLength] & 0xFF) << 8) | (data[contentLength + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(encoded, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncoded() {
        encodedTable = decodeString(new byte[]{(byte)142,(byte)186,(byte)69,(byte)8,(byte)0,(byte)0});
    }

    // Packs each group of four characters into one int.
    private static void initConstantTable() {
        String data = encodedTable;
        // Integer division drops any leftover characters, so a 10-character string gives 2 ints.
        // Each character fills one byte of the int, most significant first; for example, the
        // characters 0,0,0,5 give 5.
        int length = data.length() / 4;
        constantTable = new int[length];
        for (int i = 0; i < length; i++) {
            constantTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    static {
        // encodedTable must be set before initConstantTable reads it.
        initEncoded();
        initConstantTable();
    }
}
