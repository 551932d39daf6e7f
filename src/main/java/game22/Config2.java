/*
 * Holds nine public ints, each taken from a table decoded from a string in the static initializer.
 * The initializer decodes the string, packs it four chars per int, then creates the shared
 * instance that getInstance returns. That order matters because both the field initializers and
 * the constructor read intTable, so the table needs at least nine entries.
 */
package game22;

public class Config2 {
    /**
     * Field initializers run before the constructor body, so first and second are set before
     * third.
     */
    public int first = intTable[0];
    public int second = intTable[1];
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
    public int seventh;
    public int eighth;
    public int ninth;
    private static Config2 instance;
    private static int[] intTable;
    private static String encodedStrings;
    private static int guard;

    static {
        Config2.initStrings();
        Config2.initIntTable();
        // The shared instance is created last, once intTable exists.
        Config2.instance = new Config2();
    }

    /**
     * Each field takes the table entry at its own position, so third is intTable[2].
     */
    public Config2() {
        this.third = intTable[2];
        this.fourth = intTable[3];
        this.fifth = intTable[4];
        this.sixth = intTable[5];
        this.seventh = intTable[6];
        this.eighth = intTable[7];
        this.ninth = intTable[8];
    }

    private static void initStrings() {
        Config2.encodedStrings = Config2.decodeString(new byte[]{});
    }

    private static void initIntTable() {
        int index = 0;
        int count = Config2.encodedStrings.length() / 4;
        Config2.intTable = new int[count];
        // every four chars of the decoded string form one big-endian int
        while(index < count) {
            Config2.intTable[index] = Config2.encodedStrings.charAt(index * 4) << 24 | Config2.encodedStrings.charAt(index * 4 + 1) << 16 | Config2.encodedStrings.charAt(index * 4 + 2) << 8 | Config2.encodedStrings.charAt(index * 4 + 3);
            ++index;
        }
    }

    /**
     * Returns the one instance built at class load; separate new instances get the same starting
     * values.
     */
    public static Config2 getInstance() {
        return Config2.instance;
    }

    private static String decodeString(byte[] data) {
        String empty = "";
        int index = 0;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        while(index < length) {
            int keyByte = key[index & 15] & 255;
            // Each byte is XORed with index*13 and a key byte, then another key byte is
            // subtracted, modulo 256.
            decoded[index] = (byte)(index * 13 & 255 ^ data[index] & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte)(decoded[index] - keyByte & 255);
            ++index;
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        index = 0;
        while(index < length) {
            checksum = checksum * 31 + (decoded[index] & 255) & 65535;
            ++index;
        }

        // A mismatch gives an empty string, so the table would have no entries.
        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return empty;
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return empty;
        }
    }
}
