/*
 * Computes a card's tile width, height and type from the World tables, indexed by card.stage. The
 * width and height table is chosen by the card's category; a card in none of the three categories
 * gets numbers[0] for both. The numbers are unpacked from a decoded string once, in the static
 * initializer.
 */
package game23;

public final class TileStats {
    int tileWidth;
    int tileHeight;
    int tileType;
    private static String numberString;
    private static int[] numbers;
    private static int opaque;

    static {
        TileStats.initStrings();
        TileStats.initNumbers();
    }

    public TileStats(Card card) {
        // The checks run in order, so a card that is both defensive and wearable uses the
        // defensive tables; card.stage must be a valid index into whichever table is chosen.
        if (card.isDefensive()) {
            this.tileWidth = World.defensiveWidths[card.stage];
            this.tileHeight = World.defensiveHeights[card.stage];
        } else if (card.isWearable()) {
            this.tileWidth = World.wearableWidths[card.stage];
            this.tileHeight = World.wearableHeights[card.stage];
        } else if (card.isPrivilegedKind()) {
            this.tileWidth = World.primaryWidths[card.stage];
            this.tileHeight = World.primaryHeights[card.stage];
        } else {
            this.tileWidth = numbers[0];
            this.tileHeight = numbers[0];
        }
        // The type is taken from World.tileTypes for every card, whatever its category.
        this.tileType = World.tileTypes[card.stage];
    }

    private static void initStrings() {
        // Must run before initNumbers, which unpacks numbers[] from this string.
        numberString = TileStats.decodeString(new byte[]{-114, -70, 69, 8, 0, 0});
    }

    // Each int is packed as four consecutive chars of the decoded string.
    private static void initNumbers() {
        // Unpacks four chars per int, shifted 24/16/8/0 and ORed together.
        String string = numberString;
        int n = string.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; ++i) {
            TileStats.numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] byArray) {
        // Reverses the byte transform on the payload and accepts it only if the 16-bit ×31 hash
        // equals the big-endian checksum held in the last two bytes.
        int n = byArray.length - 2;
        byte[] byArray2 = new byte[n];
        byte[] byArray3 = new byte[]{};
        for (int i = 0; i < n; ++i) {
            byArray2[i] = (byte)((((byArray[i] & 0xFF) ^ (i * 13 & 0xFF) ^ byArray3[i * 7 + 3 & 0xF] & 0xFF) - (byArray3[i & 0xF] & 0xFF)));
        }
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            n2 = n2 * 31 + (byArray2[i] & 0xFF) & 0xFFFF;
        }
        int n3 = (byArray[n] & 0xFF) << 8 | byArray[n + 1] & 0xFF;
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(byArray2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
}
