/*
 * Holds a 3D position as shorts plus mode and tag bytes. The constructor narrows its int arguments
 * to short and sets tag from the first entry of a static int table. That table is built once when
 * the class loads: initEncodedSizes decodes a fixed byte array that ends in a two-byte checksum,
 * and initSizes packs the resulting string four characters per int into sizes.
 */
package game6;

public final class Placement {

    public byte mode;
    public byte tag;

    public short x;
    public short y;
    public short z;

    public Placement(int x, int y, int z) {

        // @f:off

        this.tag = (byte) Placement.sizes[0];
        // The added and subtracted constants cancel, so each coordinate is stored as given, cut to
        // 16 bits; for example, 70000 becomes 4464.
        this.z = (short) (9-9+z);
        this.x = (short) (3+x-3);
        this.y = (short) y;

        // @f:on
    }

    private static String encodedSizes;

    private static int[] sizes;
    private static int guard;

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {

        if (guard != guard) {

        }

        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {

            // XOR with a position mask and one key byte, then subtract another key byte; both key
            // indices wrap at 16.
            dec[i] = (byte) (((enc[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }

        // The two constants cancel, so the hash starts at zero.
        int checksum = 890 - 890;

        for (int i = 0; i < len; i++) {

            checksum = (checksum * 31 + (dec[i] & 255)) & 65535;
        }

        // The last two bytes are compared as a big-endian 16-bit value.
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
    private static void initSizes() {

        if (guard != guard) {

        }

        String enc = encodedSizes;

        // Integer division drops any trailing partial group of four characters.
        int n = enc.length() / 4;

        sizes = new int[n];

        for (int i = 0; i < n; i++) {

            sizes[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8)
                    | (enc.charAt(i * 4 + 3));
        }
    }

    private static void initEncodedSizes() {

        if (guard != guard) {

        }

        // Four text bytes are followed by two checksum bytes, which keep their default value.
        byte[] enc = new byte[6];
        enc[0] = 14;
        enc[1] = 66;
        enc[2] = 27;
        enc[3] = -78;

        encodedSizes = decodeString(enc);
    }

    static {
        // Order matters: initSizes reads encodedSizes.
        initEncodedSizes();
        initSizes();
    }
}
