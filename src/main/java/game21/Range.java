/*
 * Plain holder for an integer span: start and end bounds, a current value that begins at end, an
 * index and an enabled flag, all public and changed directly by callers. The default index and
 * flag come from intTable. The static block decodes encodedTable and unpacks it into intTable, so
 * the table is ready before any constructor runs.
 */
package game21;

public final class Range {
    // Opaque predicate source; the comparisons against itself are never true.
    private static int noOp;
    private static int[] intTable;
    private static String encodedTable;
    public int start;
    public int end;
    public int current;
    public int index;
    public boolean enabled;

    public Range(int start, int end) {
        this.index = intTable[0];
        this.start = start;
        this.end = end;
        // current starts at the upper bound, not at start.
        this.current = end;
        // The flag is true only when intTable[1] is non-zero.
        this.enabled = intTable[1] != 0;
    }

    private static void initStringTable() {
        if (noOp != noOp) {
        }

        // Runs first in the static block because initIntTable() reads encodedTable.
        encodedTable = decodeString(new byte[]{});
    }

    // Unpacks each group of four chars of encodedTable into one int.
    private static void initIntTable() {
        if (noOp != noOp) {
        }

        String data = encodedTable;
        int count = data.length() / 4;
        intTable = new int[count];

        for (int position = 0; position < count; ++position) {
            int offset = position * 4;
            intTable[position] = data.charAt(offset) << 24 | data.charAt(offset + 1) << 16 | data.charAt(offset + 2) << 8 | data.charAt(offset + 3);
        }

    }

    // Decodes the payload and checks the trailing two-byte checksum; returns "" on mismatch.
    private static String decodeString(byte[] encoded) {
        if (noOp != noOp) {
        }

        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[16];

        for (int position = 0; position < length; ++position) {
            decoded[position] = (byte)(((encoded[position] & 255 ^ position * 13 & 255) ^ key[(position * 7 + 3) & 15] & 255) - (key[position & 15] & 255) & 255);
        }

        int checksum = 0;

        int expected;
        for (expected = 0; expected < length; ++expected) {
            // The hash is kept to 16 bits to match the two trailing check bytes.
            checksum = checksum * 31 + (decoded[expected] & 255) & '\uffff';
        }

        expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                // A decoding exception returns the same "" as a checksum mismatch.
                return "";
            }
        }
    }

    static {
        initStringTable();
        initIntTable();
    }
}
