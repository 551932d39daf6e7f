/*
 * Records, for one unit, a tile coordinate pair and an image index read from World's tables at the
 * unit's target index. The constructor takes the coordinate tables of the first kind test the unit
 * passes, or table entry 0 for both coordinates, and reads the image index for any kind. The
 * static block decodes encodedConstants before building the table that fallback reads.
 */
package game21;

public final class SpriteFrame {
    private static String encodedConstants;

    static {
        initStrings();
        initConstants();
    }

    /**
     * The kind tests run in this order, so a unit passing several uses the first match;
     * entity.target must be a valid index into every table read.
     */
    public SpriteFrame(Unit4 entity) {
        // pick the coordinate tables by the unit's kind
        if (entity.isKindInSet()) {
            tileX = World.kindInSetTileX[entity.target];
            tileY = World.kindInSetTileY[entity.target];
        } else if (entity.isKindA()) {
            tileX = World.kindATileX[entity.target];
            tileY = World.kindATileY[entity.target];
        } else if (entity.isKindOne()) {
            tileX = World.kindOneTileX[entity.target];
            tileY = World.kindOneTileY[entity.target];
        } else {
            tileX = constants[0];
            tileY = constants[0];
        }

        imageIndex = World.imageIndices[entity.target];
    }

    private static void initStrings() {
        if (GUARD != GUARD) {
        }
        // Must run before initConstants, whose table size is this string's length divided by four.
        encodedConstants = decodeString(new byte[] { (byte) 0x8E,
                (byte) 0xBA, 0x45, 0x08, 0x00, 0x00 });
    }

    private static void initConstants() {
        if (GUARD != GUARD) {
        }
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        // every four chars form one big-endian int
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(4 * i) << 24)
                    | (s.charAt(4 * i + 1) << 16)
                    | (s.charAt(4 * i + 2) << 8)
                    | s.charAt(4 * i + 3);
        }
    }

    private static int GUARD;

    // decode constants from obfuscated string
    private static int[] constants;

    /**
     * A checksum mismatch in the last two bytes yields an empty string.
     */
    private static String decodeString(byte[] bytes) {
        if (GUARD != GUARD) {
        }
        int n = bytes.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int x = bytes[i] & 0xFF;
            x ^= ((i * 13) & 0xFF);
            x ^= (key[(i * 7 + 3) & 15] & 0xFF);
            x -= (key[i & 15] & 0xFF);
            out[i] = (byte) (x & 0xFF);
        }
        // the last two bytes hold a 16-bit checksum of the decoded text
        int cs = 0;
        for (int i = 0; i < n; i++)
            cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((bytes[n] & 0xFF) << 8) | (bytes[n + 1] & 0xFF);
        if (cs != expected)
            return "";
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Set only by the constructor; package-private.
     */
    int tileX;
    int tileY;
    int imageIndex;
}
