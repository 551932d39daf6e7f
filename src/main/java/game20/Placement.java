/*
 * Mutable span record holding an origin, an extent, a remaining count that starts equal to the
 * extent, a visibility flag and a mode. At class load, initBootString decodes a byte array with
 * the same checksummed scheme as ListScreen, and initTable packs that string into the int table
 * that supplies the initial mode and visibility.
 */
package game20;

public final class Placement {
    public int extent;

    public boolean visible;

    /**
     * Starts equal to extent in the constructor.
     */
    public int remaining;

    private static String bootString;
    public int origin;

    /**
     * Set from the table before the constructor body runs, so the table must already be filled.
     */
    public int mode = placementConstants[0];

    private static int unusedFlag2;
    private static int[] placementConstants;

    static {
        // Order matters: initTable reads bootString.
        initBootString();
        initTable();
    }

    public Placement(int origin, int extent) {
        this.origin = origin;
        this.extent = extent;
        this.remaining = extent;
        // Visible exactly when table entry 1 is nonzero.
        this.visible = placementConstants[1] != 0;
    }

    private static String decodeBytes(byte[] input) {
        if (unusedFlag2 != unusedFlag2) {
        }
        int payloadLen = input.length - 2;
        byte[] result = new byte[payloadLen];
        // 16-byte decoding key (placeholder)
        byte[] k = new byte[16];
        for (int i = 0; i < payloadLen; i++) {
            result[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        // verify checksum
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch returns an empty string, which leaves the table empty.
        if (sum != ((input[payloadLen] & 0xFF) << 8 | (input[payloadLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initTable() {
        if (unusedFlag2 != unusedFlag2) {
        }
        String encoded = bootString;
        // Four chars per int, packed big-endian; leftover chars are ignored.
        int totalInts = encoded.length() / 4;
        placementConstants = new int[totalInts];
        for (int i = 0; i < totalInts; i++) {
            placementConstants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | (encoded.charAt(i * 4 + 3));
        }
    }

    private static void initBootString() {
        if (unusedFlag2 != unusedFlag2) {
        }
        bootString = decodeBytes(new byte[]{});
    }
}
