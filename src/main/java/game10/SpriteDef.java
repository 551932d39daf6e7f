/*
 * Holds a sprite's size, label, depth, active flag, frame and a type code picked from a static int
 * table. When the class loads, the static block decodes an embedded byte array into a config
 * string and then packs that string, four characters at a time, into the int table. The
 * constructor maps its kind argument (0 to 6) onto the matching table entry.
 */
package game10;

public final class SpriteDef {
    /**
     * Built once in the static block, with one int per full group of four config characters.
     */
    private static int[] intTable;
    /**
     * Decoded text from the embedded bytes; set to the empty string when the checksum does not
     * match or conversion fails.
     */
    private static String configString;
    private static int opaqueGuard;

    public int depth;
    public boolean active;
    public int type;
    public int width;
    public int height;
    public String label;
    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int frame;

    static {
        // This must run before initIntTable, which reads configString; in the other order
        // configString would still be null.
        initConfigString();
        initIntTable();
    }

    /**
     * Reads intTable[kind], so the table needs more than kind entries; a kind outside 0 to 6
     * matches no case and leaves type at 0.
     */
    public SpriteDef(int kind, int width, int height, String label, int depth, boolean active) {
        switch (kind) {
            case 0:
                this.type = intTable[0];
                break;
            case 1:
                this.type = intTable[1];
                break;
            case 2:
                this.type = intTable[2];
                break;
            case 3:
                this.type = intTable[3];
                break;
            case 4:
                this.type = intTable[4];
                break;
            case 5:
                this.type = intTable[5];
                break;
            case 6:
                this.type = intTable[6];
                break;
        }
        this.width = width;
        this.height = height;
        this.label = label;
        this.depth = depth;
        this.active = active;
    }

    private static void initConfigString() {
        if (opaqueGuard != opaqueGuard) { }
        byte[] raw = new byte[] {
            (byte) 0x7E, (byte) 0x0B, (byte) 0x4F, (byte) 0x30,
            (byte) 0x13, (byte) 0x1F, (byte) 0x3F, (byte) 0x5B,
            (byte) 0xB1, (byte) 0x56, (byte) 0x1E, (byte) 0xBF,
            (byte) 0xF3, (byte) 0xF6, (byte) 0xE3, (byte) 0x02,
            (byte) 0xAE, (byte) 0xD9, (byte) 0xFF, (byte) 0x23,
            (byte) 0xAA, (byte) 0x4F, (byte) 0x6D, (byte) 0x69,
            (byte) 0xA2, (byte) 0x84, (byte) 0xCE, (byte) 0x6D,
            (byte) 0xC5, (byte) 0x00, (byte) 0xB4, (byte) 0x52,
            (byte) 0xC2, (byte) 0x0C, (byte) 0x6A, (byte) 0x57
        };
        configString = decodeString(raw);
    }

    // Decodes an encoded string; returns an empty string when the trailing checksum does not match
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) { }
        // The last two bytes are a 16-bit checksum rather than text, so data must hold at least
        // two bytes.
        int len = data.length - 2;
        byte[] decoded = new byte[len];

        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) masked to 8 bits and with one key byte, then a
            // second key byte is subtracted, and the result is masked back to 8 bits.
            decoded[i] = (byte) (((data[i] & 0xFF)
                    ^ (i * 0x0D & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 =
            // 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // Big-endian: trailing bytes 0x00 and 0x21 give 33, which would match the example above.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the config string into one int
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) { }
        String cfg = configString;
        // Leftover characters past the last full group of four are dropped, so a 10-character
        // string gives 2 entries.
        int n = cfg.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Nothing masks the chars, so a char above 0xFF would spill into its neighbour's byte
            // slot; codes 1, 2, 3, 4 give 0x01020304.
            intTable[i] = (cfg.charAt(i * 4) << 24)
                    | (cfg.charAt(i * 4 + 1) << 16)
                    | (cfg.charAt(i * 4 + 2) << 8)
                    | cfg.charAt(i * 4 + 3);
        }
    }

}
