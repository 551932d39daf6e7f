/*
 * Stores a 3D position as shorts, with a kind and a level byte. kind starts from the first entry
 * of a static int table. The class builds that table on load by decoding a byte table to a string
 * and packing it four characters per int.
 */
package game9;

public final class Point32 {

    /**
     * The cast keeps only the low 8 bits of the table entry.
     */
    public byte kind = (byte) Point32.keys[0];
    public byte level;

    public short xPos;
    public short yPos;
    public short zPos;

    /**
     * Arguments come as x, z, y; each is cast to short, keeping its low 16 bits, so 70000 becomes
     * 4464.
     */
    public Point32(int x, int z, int y) {
        yPos = (short) y;
        xPos = (short) x;
        zPos = (short) z;
    }


    private static String encoded;

    private static void initEncoded() {
        if (Point32.guard != Point32.guard) {
        }
        byte[] d = {14, 66, 27, -78, 0, 0};
        encoded = decodeString(d);
    }

    private static int[] keys;

    // Packs every four characters of the decoded string into one int.
    private static void initKeys() {
        if (Point32.guard != Point32.guard) {
        }
        String s = encoded;
        int n = s.length() / 4;
        keys = new int[n];
        for (int i = 0; i < n; i++)
            keys[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
    }

    static {
        initEncoded();
        // Must follow initEncoded, since it reads encoded.
        initKeys();
    }

    private static int guard = 0;

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte[] d) {
        if (Point32.guard != Point32.guard) {
        }
        int n = d.length - 2;
        byte[] raw = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++)
            raw[i] = (byte) (((d[i] & 0xFF ^ i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        int cs = 0;
        for (int i = 0; i < n; i++) cs = ((cs * 31) + (raw[i] & 0xFF)) & 0xFFFF;
        if (cs != (((d[n] & 0xFF) << 8) | (d[(n + 1)] & 0xFF))) return "";
        try {
            return new String(raw, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
