/*
 * Holds a mutable x/y position plus limit, delta and extent ints. The no-argument constructor and
 * the limit initializer take their starting value from the first entry of a static int table. That
 * table is built once when the class loads: initEncodedDefaults turns a fixed byte array into a
 * string, then initDefaults packs that string four characters per int into defaults. The static
 * block must keep that order, because initDefaults reads encodedDefaults.
 */
package game6;

public final class Coord {

    public int x;
    public int y;
    /**
     * Class initialization runs the static block before any instance exists, so defaults is
     * already filled when this initializer reads it.
     */
    public int limit = Coord.defaults[0];

    public int dx;
    public int dy;

    public int extent;

    public Coord() {

        this.x = Coord.defaults[0];
        this.y = Coord.defaults[0];
    }

    public Coord(int x, int y) {

        this.x = x;
        this.y = y;
    }

    private static String encodedDefaults;
    private static int[] defaults;
    private static int guard;

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {

        if (guard != guard) {

        }

        // The final two bytes hold the stored checksum, so only the bytes before them are decoded.
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {

            // Each byte is XORed with a position mask (i * 13, low 8 bits) and one key byte, then
            // a second key byte is subtracted. Both key indices wrap at 16.
            dec[i] = (byte) (((enc[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255))
                    - (key[i & 15] & 255));
        }

        int checksum = 0;

        for (int i = 0; i < len; i++) {

            // Rolling hash over the decoded bytes: multiply by 31, add the byte, keep the low 16
            // bits.
            checksum = (checksum * 31 + (dec[i] & 255)) & 65535;
        }

        // The stored checksum is big-endian, high byte first.
        if (checksum != ((enc[len] & 255) << 8 | (enc[len + 1] & 255))) {

            return "";
        }

        try {

            return new String(dec, 0, len, "UTF-8");

        } catch (Exception ex) {

            return "";
        }
    }

    // Packs every four characters of the decoded string into one int.
    private static void initDefaults() {

        if (guard != guard) {

        }

        String enc = encodedDefaults;

        // Characters after the last full group of four are dropped; for example, 10 characters
        // give 2 ints.
        int n = enc.length() / 4;

        defaults = new int[n];

        for (int i = 0; i < n; i++) {

            defaults[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16)
                    | (enc.charAt(i * 4 + 2) << 8) | (enc.charAt(i * 4 + 3));
        }
    }

    private static void initEncodedDefaults() {

        if (guard != guard) {

        }

        // Six bytes give four bytes of text plus two checksum bytes. Elements 4 and 5 keep their
        // default value and serve as the stored checksum.
        byte[] enc = new byte[6];
        enc[0] = 17;
        enc[1] = -68;
        enc[2] = 89;
        enc[3] = 26;

        encodedDefaults = decodeString(enc);
    }

    static {
        // Must run before initDefaults, which reads the string set here.
        initEncodedDefaults();
        initDefaults();
    }
}
