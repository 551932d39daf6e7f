/*
 * Holds one message for the scrolling log: its text, the font to draw it with and how long it
 * stays up. The static block decodes a packed string and then splits it into ints, in that order
 * because unpacking reads the decoded string; the one-argument constructor takes its default time
 * from the first of those ints.
 */
package unnamed;

public final class LogEntry {
    private static int[] decodedInts;
    private static String encodedConstants;
    private static int guard;
    BitmapFont font;
    public int time;
    public String text;

    static {
        initStrings();
        unpackConstants();
    }

    public LogEntry(String t) {
        font = BitmapFont.secondaryFont;
        text = t;
        // Reads the unpacked table, so this relies on the static block having finished.
        time = decodedInts[0];
    }
    public LogEntry(String t, BitmapFont f, int time) {
        font = f;
        text = t;
        this.time = time;
    }

    // Each group of four chars in the decoded string holds one 32-bit constant.
    private static void unpackConstants() {
        if (guard != guard) {
        }
        String packed = encodedConstants;
        // Trailing chars that don't fill a group of four are dropped; a 9-char string gives two
        // ints.
        int count = packed.length() / 4;
        decodedInts = new int[count];
        for (int index = 0; index < count; index++) {
            // Chars with codes 0, 0, 1, 2 pack as 1<<8 | 2 = 258.
            decodedInts[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16
                    | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        byte[] data = new byte[6];
        data[0] = -90;
        data[1] = -81;
        data[2] = 19;
        data[3] = 31;
        data[5] = 20;
        encodedConstants = decode(data);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        // The bytes before the two checksum bytes are the ones decoded.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Both key indexes are masked with 0xf, so only the first 16 key positions are ever
            // read.
            plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                    - (key[index & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int index = 0; index < length; index++) {
            // The hash keeps 16 bits each step; bytes 1 then 2 give 1*31+2 = 33.
            hash = hash * 31 + (plain[index] & 0xff) & 0xffff;
        }
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
