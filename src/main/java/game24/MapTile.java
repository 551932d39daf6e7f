/*
 * Holds a labelled map position with an enabled flag whose default comes from a decoded number
 * table. The static initializer decodes that table and packs it into ints before any instance
 * exists, because the enabled field initializer reads numbers[0].
 */
package game24;

public final class MapTile {
    public String label;
    public short row;
    public short column;
    public boolean enabled = numbers[0] != 0;
    private static int opaqueGuard;
    private static int[] numbers;
    private static String numberTable;

    static {
        initStrings();
        initNumbers();
    }

    /**
     * Parameters arrive as column then row, and the label comes first.
     */
    public MapTile(String label, short column, short row) {
        this.column = column;
        this.row = row;
        this.label = label;
    }

    private static void initStrings() {
        // Only the first four of the six bytes are set here; decodeString treats the last two as
        // the stored checksum.
        byte[] encoded = new byte[6];
        encoded[0] = 30;
        encoded[1] = -25;
        encoded[2] = 8;
        encoded[3] = -107;
        numberTable = decodeString(encoded);
    }

    // Decodes a stored string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int payloadLength = data.length - 2;
        byte[] out = new byte[payloadLength];
        byte[] key = new byte[]{};
        int i = 0;
        // Each byte is XORed with a position mask and one key byte, then another key byte is
        // subtracted, all mod 256.
        while (i < payloadLength) {
            int b = data[i] & 255;
            int m = (i * 13) & 255;
            int k = key[(i * 7 + 3) & 15] & 255;
            int a = key[i & 15] & 255;
            out[i] = (byte) (((b ^ m ^ k) - a) & 255);
            i++;
        }
        int sum = 0;
        int j = 0;
        while (j < payloadLength) {
            int value = out[j] & 255;
            sum = ((sum * 31) + value) & 65535;
            j++;
        }
        // The two trailing bytes form a big-endian 16-bit value that must equal the rolling hash.
        int high = (data[payloadLength] & 255) << 8;
        int low = data[payloadLength + 1] & 255;
        int expected = high | low;
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the table into one int.
    private static void initNumbers() {
        String encoded = numberTable;
        // On a checksum mismatch the table is empty, count is 0 and numbers gets no entries.
        int count = encoded.length() / 4;
        numbers = new int[count];
        int index = 0;
        while (index < count) {
            numbers[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
            index++;
        }
    }
}
