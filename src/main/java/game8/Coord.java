/*
 * Mutable position with size and layer fields whose default values come from a static integer
 * table built when the class loads. The static block turns a checksummed byte array into a string
 * and then packs it into the table, so both steps finish before any constructor runs.
 */
package game8;

public final class Coord {
    public int x, y;
    public int layer, width, height;
    /**
     * This instance initializer runs after class initialization, so the table is already filled;
     * it also applies in the two-argument constructor.
     */
    public int depth = Coord.sizeTable[0];
    
    private static int guard = 0;

    static {
        initStrings();
        initSizeTable();
    }
    
    public Coord() {
        this.x = Coord.sizeTable[0];
        this.y = Coord.sizeTable[0];
    }
    
    public Coord(int x, int y) {
        this.x = x; this.y = y;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        final byte[] raw1 = new byte[6];
        raw1[0] = 0x11;
        raw1[1] = (byte) 0xBC;
        raw1[2] = 0x59;
        raw1[3] = 0x1A;
        encodedStrings = decodeString(raw1);
    }

    private static int countEntries(final String strings) {
        return strings.length() / 4;
    }

    private static int[] parseEncodedStrings(final String strings) {
        final int no = countEntries(strings);
        final int[] numbers = new int[no];

        for (int i = 0; i < no; ++i) {
            numbers[i] = strings.charAt(i * 4) << 24
                         | strings.charAt(i * 4 + 1) << 16
                         | strings.charAt(i * 4 + 2) << 8
                         | strings.charAt(i * 4 + 3);
        }
        return numbers;
    }

    /**
     * Declared without an initializer, so the value set by the earlier static block is not
     * overwritten when this declaration is reached.
     */
    private static int[] sizeTable;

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
        final int l = raw.length - 2;
        final byte[] ncd = new byte[l];
        byte[] dt = {
        };
        for (int i = 0; i < l; i++) {
            ncd[i] = (byte) ((raw[i] & 0xFF ^ (i * 13) & 0xFF ^ dt[(i * 7 + 3) & 0xf] & 0xFF) - (dt[i & 0xf] & 0xFF) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < l; i++) {
            // Rolling hash kept to 16 bits: payload bytes 0x41 and 0x42 give 65, then 65*31+66 =
            // 2081.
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
