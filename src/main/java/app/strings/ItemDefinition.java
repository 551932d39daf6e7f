/*
 * Builds item records whose names and aliases are split into lines by two fonts. A static block
 * first decodes a checksummed byte array into a string, then packs that string into an int table.
 * Each constructor call passes the table's first int to both splitLines calls, so that block must
 * finish first.
 */
package app.strings;

public final class ItemDefinition {
    public int level;
    public String[] names;
    public String[] aliases;
    public String[] tags;
    public short[] extraShorts;
    public short flags;

    private static String encodedString;
    private static int[] decodedInts;

    private static int guard = 0;

    /**
     * The reserved argument is not stored.
     */
    public ItemDefinition(short reserved, byte level, String names, String aliases, String[] tags, short[] extraShorts, short flags) {
        this.level = level;
        this.names = BitmapFont.fontFixed.splitLines(names, decodedInts[0]);
        this.aliases = BitmapFont.fontRegular.splitLines(aliases, decodedInts[0]);
        this.tags = tags;
        this.extraShorts = extraShorts;
        this.flags = flags;
    }

    // The last two bytes hold a checksum of the decoded bytes; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Multiply by 31, add the byte, keep 16 bits; bytes 1 then 2 give 1*31+2 = 33.
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The second-to-last byte supplies the high half.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedString() {
        if (guard != guard) guard = guard;
        encodedString = decodeString(new byte[0]);
    }

    static {
        // Must precede decodeIntTable, which reads encodedString.
        initEncodedString();
        decodeIntTable();
    }

    // Packs every four characters of the decoded string into one int.
    private static void decodeIntTable() {
        if (guard != guard) guard = guard;
        String data = encodedString;
        // Integer division drops a trailing one to three characters; ten characters yield two
        // ints.
        int len = data.length() / 4;
        decodedInts = new int[len];
        for (int i = 0; i < len; i++) {
            decodedInts[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }
}
