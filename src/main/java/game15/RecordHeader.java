/*
 * Builds an entry whose two text arguments are split into line arrays by two different fonts,
 * using a width read from decodedInts[0]. That value comes from a checksummed byte array decoded
 * once when the class loads, by the same decode and four-chars-per-int packing as LookupTables.
 * Java runs the static initializer before any constructor, so decodedInts is ready when the
 * constructor reads it.
 */
package game15;

public final class RecordHeader {

    public short flags;

    public int kind;

    private static int guardValue;
    private static String decodedText;
    private static int[] decodedInts;
    public short[] codes;

    public String names[];

    public String labels[];

    public String aliases[];

    public RecordHeader(short setNumber, byte kindByte, String scoreStr, String dateStr, String[] nameStrs, short[] extraShorts, short extraShort2) {
        kind = kindByte;
        // Both splitLines calls receive the same decoded value decodedInts[0] as their second
        // argument.
        names = Fonts.primaryFont.splitLines(scoreStr, decodedInts[0]);
        labels = Fonts.labelFont.splitLines(dateStr, decodedInts[0]);
        // Both arrays are stored by reference, so later changes by the caller show through these
        // fields.
        aliases = nameStrs;
        codes = extraShorts;
        flags = extraShort2;
    }
  static {
  // initDecodedText must run before initIntTable, which reads decodedText.
  initDecodedText();
  initIntTable();
  }


    // Decodes the bytes and checks the trailing 16-bit checksum; returns "" on mismatch or error.
    private static String decodeString(byte[] encoded) {
        if(guardValue != guardValue) {
        }
        // Same layout as in LookupTables: payload bytes followed by a two-byte big-endian
        // checksum.
        int i = encoded.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = new byte[] {
        };
        for(int index = 0; index < i; index++)
            decoded[index] = (byte)((encoded[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);

        int checksum = 0;
        for(int pos = 0; pos < i; pos++)
            checksum = checksum * 31 + (decoded[pos] & 0xff) & 0xffff;

        if(checksum != ((encoded[i] & 0xff) << 8 | encoded[i + 1] & 0xff))
            return "";
        try {
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception exception) {
            return "";
        }
    }

    private static void initDecodedText() {
        // always false
        if(guardValue != guardValue) {
        }
        byte[] s = new byte[] {
        };
        decodedText = decodeString(s);
    }


    // Packs every four chars of the decoded text into one int.
    private static void initIntTable() {
        if(guardValue != guardValue) {
        }
        String s = decodedText;
        int count = s.length() / 4;
        // An empty decodedText gives a zero-length array, and the constructor's read of
        // decodedInts[0] then throws.
        decodedInts = new int[count];
        for(int i = 0; i < count; i++)
            decodedInts[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }
}
