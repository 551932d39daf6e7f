/*
 * Holds an array of Cell2 slots whose length is picked from a small static integer table. Class
 * initialization first turns a checksummed byte array into a string, then packs that string four
 * characters at a time into the table, so the two static steps must run in that order. The
 * constructor only compares its argument against table entries and allocates an array of null
 * slots.
 */
package game8;

public final class CellGrid {

    private static int guard = 0;

    static {
        initEncodedStrings();
        initSizeTable();
    }

    private static void initEncodedStrings() {
        if (guard != guard) {
        }
        final byte[] raw1 = new byte[26];
        raw1[0] = (byte) 0xFB;
        raw1[1] = 0x64;
        raw1[2] = (byte) 0xDF;
        raw1[3] = (byte) 0x8E;
        raw1[4] = 0x03;
        raw1[5] = 0x50;
        raw1[6] = 0x04;
        raw1[7] = (byte) 0xC4;
        raw1[8] = (byte) 0xC5;
        raw1[9] = 0x5A;
        raw1[10] = 0x01;
        raw1[11] = 0x56;
        raw1[12] = (byte) 0xDB;
        raw1[13] = (byte) 0xBA;
        raw1[14] = (byte) 0xFE;
        raw1[15] = 0x2F;
        raw1[16] = 0x2B;
        raw1[17] = (byte) 0xB4;
        raw1[18] = 0x2F;
        raw1[19] = 0x58;
        raw1[20] = 0x33;
        raw1[22] = 0x54;
        raw1[23] = (byte) 0xB6;
        raw1[24] = (byte) 0xC8;
        raw1[25] = 0x2A;
        encodedStrings = decodeString(raw1);
    }

    private static int countEntries(final String strings) {
        return strings.length() / 4;
    }

    private static int[] parseEncodedStrings(final String strings) {
        final int no = countEntries(strings);
        final int[] numbers = new int[no];

        for (int i = 0; i < no; ++i) {
            // Packs four chars big-endian: chars 0, 0, 1, 2 give 0x00000102 = 258. Each char is
            // shifted and ORed, so a char above 0xFF would spill into the neighbouring byte.
            // Trailing chars beyond a multiple of four are ignored.
            numbers[i] = strings.charAt(i * 4) << 24
                         | strings.charAt(i * 4 + 1) << 16
                         | strings.charAt(i * 4 + 2) << 8
                         | strings.charAt(i * 4 + 3);
        }
        return numbers;
    }

    private static int[] sizeTable;
    public Cell2[] cells;

    public CellGrid(final int cellGridSize) {
        // These are separate ifs, not else-if. When several entries match, the last matching
        // branch sets the length; when none match, cells stays null. The array's elements start
        // null, and no Cell2 objects are created here.
        if (cellGridSize == 0) {
            this.cells = new Cell2[sizeTable[0]];
        }
        if (cellGridSize == sizeTable[1]) {
            this.cells = new Cell2[sizeTable[2]];
        }
        if (cellGridSize == sizeTable[3]) {
            this.cells = new Cell2[sizeTable[4]];
        }
        if (cellGridSize == sizeTable[5]) {
            this.cells = new Cell2[sizeTable[3]];
        }
    }

    private static void initSizeTable() {
        if (guard != guard) {
        }
        sizeTable = parseEncodedStrings(encodedStrings);
    }

    private static String encodedStrings;

    // Returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] raw) {
        if (guard != guard) {
        }
        // The last two bytes hold a big-endian 16-bit checksum; the rest are payload.
        final int l = raw.length - 2;
        final byte[] ncd = new byte[l];
        byte[] dt = {
        };
        for (int i = 0; i < l; i++) {
            ncd[i] = (byte) ((raw[i] & 0xFF ^ (i * 13) & 0xFF ^ dt[(i * 7 + 3) & 0xf] & 0xFF) - (dt[i & 0xf] & 0xFF) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < l; i++) {
            crc = crc * 31 + (ncd[i] & 0xFF) & 0xFFFF;
        }
        if (crc == ((raw[l] & 0xFF) << 8 | (raw[l + 1] & 0xFF))) {
            String r;
            try {
                r = new String(ncd, 0, l, "UTF-8");
            } catch (Exception e) {
                r = "";
            }
            return r;
        }
        return "";
    }
}
