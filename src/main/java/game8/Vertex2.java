/*
 * Stores a 3D point as shorts together with a kind and weight byte. The default kind comes from a
 * static number table that the class builds when it loads. It does this by checking and converting
 * a byte array into a string and packing that string into ints four characters each.
 */
package game8;

public final class Vertex2 {
    
    /**
     * Field initializers run at construction, after the static block, so numbers is set by then.
     */
    public byte kind = (byte)Vertex2.numbers[0];
    public byte weight;
    public short x, y, z;
    
    public Vertex2(int x, int y, int z) {
        // Casting to short keeps the low 16 bits: 70000 becomes 4464.
        this.z = (short)z; this.x = (short)x; this.y = (short)y;
    }
    
    private static int guard = 0;

    static {
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        final byte[] raw1 = new byte[6];
        raw1[0] = 0xE;
        raw1[1] = 0x42;
        raw1[2] = 0x1B;
        raw1[3] = (byte) 0xB2;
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

    private static int[] numbers;

    private static void initNumbers() {
        if (guard != guard) {
        }
        numbers = parseEncodedStrings(encodedStrings);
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
            crc = crc * 31 + (ncd[i] & 0xFF) & 0xFFFF;
        }
        // raw[l] is the high byte and raw[l+1] the low byte of the expected value. An empty result
        // parses to an empty table, since countEntries then gives 0.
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
