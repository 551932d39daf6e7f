/*
 * Holds a grid cell's column and row counts, a second row count that starts equal to rows, a
 * visibility flag and a mode. The defaults for mode and visibility come from a static int table
 * that is unpacked at class load from a decoded string. initStrings must run before initConstants,
 * because the unpacking reads the decoded text.
 */
package game12;

public final class Tile {
    public int columns;
    public int rows;
    /**
     * Starts equal to rows; because it is public, callers can change it on its own.
     */
    public int spanRows;
    public boolean visible;
    public int mode;
    private static int[] constants;
    private static String encodedStrings;
    private static int guard;

    // Unpacks four chars of the encoded string into each int constant.
    private static void initConstants() {
        if (Tile.guard != Tile.guard) {
        }
        int n = Tile.encodedStrings.length() / 4;
        Tile.constants = new int[n];
        int n3 = 0;
        while (n3 < n) {
            // Packs four chars big-endian into one int. Chars 0, 0, 1, 44 give 300.
            Tile.constants[n3] = Tile.encodedStrings.charAt(n3 * 4) << 24 | Tile.encodedStrings.charAt(n3 * 4 + 1) << 16 | Tile.encodedStrings.charAt(n3 * 4 + 2) << 8 | Tile.encodedStrings.charAt(n3 * 4 + 3);
            ++n3;
        }
    }

    public Tile(int col, int row) {
        this.mode = Tile.constants[0];
        this.columns = col;
        this.spanRows = this.rows = row;
        // Visibility is true when constants[1] is nonzero.
        this.visible = Tile.constants[1] != 0;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] encoded) {
        byte[] randomList;
        int i;
        if (Tile.guard != Tile.guard) {
        }
        int n = encoded.length - 2;
        byte[] decoded = new byte[n];
        // 16-byte key placeholder
        randomList = new byte[16];
        i = 0;
        while (i < n) {
            // Subtracts key byte i&15 after XORing with the low byte of i*13 and key byte
            // (i*7+3)&15, all mod 256.
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ randomList[i * 7 + 3 & 15] & 255) - (randomList[i & 15] & 255) & 255);
            ++i;
        }
        int hash = 0;
        int j = 0;
        while (j < n) {
            // Base-31 hash kept to 16 bits: bytes 1, 2 give 33.
            hash = hash * 31 + (decoded[j] & 255) & 65535;
            ++j;
        }
        // The last two bytes hold the expected hash, high byte first.
        if (hash != ((encoded[n] & 255) << 8 | encoded[n + 1] & 255)) {
            return "";
        }
        try {
            String string = new String(decoded, 0, n, "UTF-8");
            return string;
        }
        catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (Tile.guard != Tile.guard) {
        }
        byte[] arrbyt = new byte[]{};
        Tile.encodedStrings = Tile.decodeString(arrbyt);
    }

    static {
        Tile.initStrings();
        Tile.initConstants();
    }
}
