/*
 * Picks a width index and a height index for a FeedItem from Board's per-tier tables. It checks
 * the restricted, special and first-kind categories in that order, and the first match wins. An
 * item in none of these categories gets numTable[0] for both values. baseIndex comes from
 * Board.baseIndices by tier in every case.
 */
package game10;

public final class TileInfo {
    private static int opaqueFlag;

    /**
     * Package-private so other classes in game10 can read them directly.
     */
    int baseIndex;
    int widthIndex;
    int heightIndex;

    private static String stringTable;
    private static int[] numTable;

    static {
        initStrings();
        initNumTable();
    }

    /**
     * feedItem.tier must be a valid index into every Board array used by the chosen branch and
     * into Board.baseIndices, or the constructor throws.
     */
    public TileInfo(FeedItem feedItem) {
        if (feedItem.isRestricted()) {
            this.widthIndex = Board.restrictedWidths[feedItem.tier];
            this.heightIndex = Board.restrictedHeights[feedItem.tier];
        } else if (feedItem.isSpecialKind()) {
            this.widthIndex = Board.specialWidths[feedItem.tier];
            this.heightIndex = Board.specialHeights[feedItem.tier];
        } else if (feedItem.isFirstKind()) {
            this.widthIndex = Board.firstKindWidths[feedItem.tier];
            this.heightIndex = Board.firstKindHeights[feedItem.tier];
        } else {
            this.widthIndex = numTable[0];
            this.heightIndex = numTable[0];
        }

        // Set for every category, including the fallback one.
        this.baseIndex = Board.baseIndices[feedItem.tier];
    }

    private static void initStrings() {
        String decoded = decodeString(new byte[]{-114, -70, 69, 8, 0, 0});
        stringTable = decoded;
    }

    /**
     * Packs every four chars of stringTable into one int, the first char in the highest bits; the
     * constructor's fallback size comes from entry 0.
     */
    private static void initNumTable() {
        String strings = stringTable;
        int count = strings.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            numTable[i] = (strings.charAt(i * 4) << 24) | (strings.charAt(i * 4 + 1) << 16)
                    | (strings.charAt(i * 4 + 2) << 8) | strings.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int kStream = (i * 7 + 3) & 0xf;
            out[i] = (byte) ((((data[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (key[kStream] & 0xff)) - (key[i & 0xf] & 0xff));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            int sum = checksum * 31 + (out[i] & 0xff);
            checksum = sum & 0xffff;
        }

        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
