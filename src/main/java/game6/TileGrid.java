/*
 * Allocates an empty Cell array whose length depends on a category code. Both the category codes
 * and the lengths come from a static int table. That table is built once when the class loads: a
 * fixed 26-byte array is decoded (24 text bytes plus a two-byte checksum), and the text is packed
 * four characters per int, giving at most six entries.
 */
package game6;

public final class TileGrid {

    public Cell[] cells;

    private static String encodedSizes;

    private static int[] sizes;
    private static int guard;

    /**
     * Only the array is created; its Cell slots are all null.
     */
    public TileGrid(int category) {

        // Category 0 is matched directly. Other categories are compared with table entries 1, 3
        // and 5.
        if (category == 0) {

            cells = new Cell[sizes[0]];

        }
        // These checks are separate ifs rather than else-ifs, so a later match replaces an earlier
        // array. A category that matches none of them leaves cells null.
        if (category == sizes[1]) {

            cells = new Cell[sizes[2]];

        }
        if (category == sizes[3]) {

            cells = new Cell[sizes[4]];

        }
        if (category == sizes[5]) {

            // This branch reuses entry 3 as its length, so it gets the same length as the branch
            // for category sizes[3].
            cells = new Cell[sizes[3]];

        }
    }

    private static void initEncodedSizes() {

        if (guard != guard) {

        }

        // Element 21 is never assigned and keeps its default value.
        byte[] enc = new byte[26];
        enc[0] = -5;
        enc[1] = 100;
        enc[2] = -33;
        enc[3] = -114;
        enc[4] = 0x03;
        enc[5] = 80;
        enc[6] = 4;
        enc[7] = -60;
        enc[8] = -59;
        enc[9] = 90;
        enc[10] = 1;
        enc[11] = 86;
        enc[12] = -37;
        enc[13] = -70;
        enc[14] = -2;
        enc[15] = 47;
        enc[16] = 43;
        enc[17] = -76;
        enc[18] = 47;
        enc[19] = 88;
        enc[20] = 0x33;
        enc[22] = 84;
        enc[23] = -74;
        enc[24] = -56;
        enc[25] = 42;

        encodedSizes = decodeString(enc);
    }

    // Packs every four characters of the decoded string into one int.
    private static void initSizes() {

        if (guard != guard) {

        }

        String enc = encodedSizes;

        // 24 text bytes decode to 24 characters when each byte is one UTF-8 character, which gives
        // 6 ints.
        int n = enc.length() / 4;

        sizes = new int[n];

        for (int i = 0; i < n; i++) {

            sizes[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8)
                    | (enc.charAt(i * 4 + 3));
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {

        if (guard != guard) {

        }

        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {

            dec[i] = (byte) (((enc[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }

        int checksum = 0;

        for (int i = 0; i < len; i++) {

            checksum = (checksum * 31 + (dec[i] & 255)) & 65535;
        }

        // The last two bytes are compared as a big-endian 16-bit value.
        if (checksum != ((enc[len] & 255) << 8 | (enc[len + 1] & 255))) {

            return "";
        }

        try {

            return new String(dec, 0, len, "UTF-8");

        } catch (Exception ex) {

            return "";
        }
    }

    static {
        // Order matters: initSizes reads the string produced here.
        initEncodedSizes();
        initSizes();
    }
}
