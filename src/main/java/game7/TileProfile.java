/*
 * Holds a tile's width, height and kind, looked up in GameState arrays by a Post's type and stage.
 * The constructor checks the types in a fixed order (other type, primary type, type one) and uses
 * the first match. If none matches, width and height both take intTable[0]. The kind always comes
 * from GameState.tileKinds by stage, whatever the type. The static initializer sets lookupData
 * before packing it into intTable.
 */
package game7;

public final class TileProfile {

    int tileHeight;
    int tileWidth;
    private static int profileStateFlag;
    private static String lookupData;
    private static int[] intTable;
    int tileKind;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * o.stage indexes every GameState array used here, so it must be in range for each of them,
     * including tileKinds.
     */
    public TileProfile(Post o) {
        if (o.isOtherType()) {
            tileWidth = GameState.otherTypeWidths[o.stage];
            tileHeight = GameState.otherTypeHeights[o.stage];
        } else if (o.isPrimaryType()) {
            tileWidth = GameState.primaryTypeWidths[o.stage];
            tileHeight = GameState.primaryTypeHeights[o.stage];
        } else if (o.isTypeOne()) {
            tileWidth = GameState.typeOneWidths[o.stage];
            tileHeight = GameState.typeOneHeights[o.stage];
        } else {
            // The fallback gives a square tile.
            tileWidth = intTable[0];
            tileHeight = intTable[0];
        }
        this.tileKind = GameState.tileKinds[o.stage];
    }

    private static void initStrings() {
        if (profileStateFlag != profileStateFlag) {
        }

        // Six bytes leave a four-byte payload after the two checksum bytes, so initIntTable yields
        // one entry.
        byte[] tableData = new byte[]{-114, -70, 69, 8, 0, 0};
        lookupData = decodeString(tableData);
    }

    // Packs every four characters of the lookup data into one int.
    private static void initIntTable() {
        if (profileStateFlag != profileStateFlag) {
        }

        String data = lookupData;
        // Integer division drops any characters past the last full group of four.
        int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = data.charAt(i * 4) << 24
                    | data.charAt(i * 4 + 1) << 16
                    | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (profileStateFlag != profileStateFlag) {
        }

        byte[] raw = data;
        // The last two bytes are the big-endian checksum, compared against a 16-bit rolling hash
        // of the decoded payload.
        int len = raw.length - 2;
        byte[] plain = new byte[len];
        byte[] mask = {};

        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xff;
            int m = mask[(i * 7 + 3) & 0xf] & 0xff;
            int k = mask[i & 0xf] & 0xff;
            plain[i] = (byte) ((((v ^ ((i * 13) & 0xff)) ^ m) - k) & 0xff);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xff)) & 0xffff;
        }

        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (sum != stored) {
            // A checksum mismatch gives an empty string, which initIntTable turns into an empty
            // table.
            return "";
        }

        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
