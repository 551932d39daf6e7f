/*
 * Holds one record's values, two of its string arrays taken from text arguments. The static block
 * decodes an embedded payload into decodedInts by the same unscramble, checksum and
 * four-chars-per-int packing steps as CipherTables. The constructor passes each text argument,
 * with decodedInts[0] as second argument, to the split calls on Fonts.level and Fonts.Font.
 */
package unnamed;

public final class EncodedRecord {
    private static int opaqueValue;
    private static String encodedString;
    public int code;
    public short flags;
    private static int[] decodedInts;
    public short[] codes;
    public String[] extras;
    public String[] namesA;
    public String[] namesB;

    static {
        // decodeInts reads encodedString, so initEncodedString must run first.
        initEncodedString();
        decodeInts();
    }

    /**
     * The byte code is sign-extended, so (byte)-1 is stored as -1; extras and codes are stored by
     * reference, so later changes the caller makes to those arrays show through.
     */
    public EncodedRecord(short id, byte code, String namesAText, String namesBText, String[] extras, short[] codes, short flags) {
        super();
        this.code = code;
        this.namesA = Fonts.level.split(namesAText, EncodedRecord.decodedInts[0]);
        this.namesB = Fonts.Font.split(namesBText, EncodedRecord.decodedInts[0]);
        this.extras = extras;
        this.codes = codes;
        this.flags = flags;
    }

    // Unscrambles the payload; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int index;
        for(index = 0; index < length; ++index) {
            decoded[index] = ((byte)(((index * 13 & 255 ^ data[index] & 255 ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255)) & 255));
        }

        int checksum = 0;
        int position;
        for(position = 0; position < length; ++position) {
            checksum = 0xFFFF & checksum * 31 + (decoded[position] & 255);
        }

        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return "";
        }
    }

    private static void initEncodedString() {
        if (opaqueValue != opaqueValue) {
        }
        EncodedRecord.encodedString = EncodedRecord.decodeString(new byte[0]);
    }

    // Packs every four chars of the decoded string into one int.
    private static void decodeInts() {
        if (opaqueValue != opaqueValue) {
        }
        int count = EncodedRecord.encodedString.length() / 4;
        EncodedRecord.decodedInts = new int[count];
        int index;
        for(index = 0; index < count; ++index) {
            EncodedRecord.decodedInts[index] = EncodedRecord.encodedString.charAt(index * 4) << 0x18 | EncodedRecord.encodedString.charAt((index * 4) + 1) << 16 | EncodedRecord.encodedString.charAt((index * 4) + 2) << 8 | EncodedRecord.encodedString.charAt((index * 4) + 3);
        }

        return;
    }
}
