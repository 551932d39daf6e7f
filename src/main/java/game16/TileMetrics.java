/*
 * Picks the offset pair and variant for a Post from World's per-stage tables, indexed by
 * post.stage. The offset table is chosen by the first true test among isSpecialCode, isReady and
 * isOpen, so a post that passes more than one uses the earliest; a post that passes none gets
 * constants[0] for both offsets. The variant always comes from World.variants, whichever branch
 * runs. Class loading decodes constantData and unpacks it into constants before any constructor
 * can read them.
 */
package game16;

public final class TileMetrics
{
    int variant;
    int offsetX;
    int offsetY;
    private static int[] constants;
    private static int opaque;
    private static String constantData;
    
    public TileMetrics(final Post post) {
        // Checked first, so a post that is both special and ready uses the special offsets.
        if (post.isSpecialCode()) {
            this.offsetX = World.specialOffsetX[post.stage];
            this.offsetY = World.specialOffsetY[post.stage];
        }
        else if (post.isReady()) {
            this.offsetX = World.readyOffsetX[post.stage];
            this.offsetY = World.readyOffsetY[post.stage];
        }
        else if (post.isOpen()) {
            this.offsetX = World.openOffsetX[post.stage];
            this.offsetY = World.openOffsetY[post.stage];
        }
        else {
            // Both axes share the single constant, so the fallback offset is always diagonal, with
            // X equal to Y.
            this.offsetX = TileMetrics.constants[0];
            this.offsetY = TileMetrics.constants[0];
        }
        // Read outside the branches, so each post gets a variant even when it matched none of the
        // tests above.
        this.variant = World.variants[post.stage];
    }
    
    // Decodes an obfuscated string constant; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        if (TileMetrics.opaque != TileMetrics.opaque) {
        }
        final int n3 = array.length - 2;
        final byte[] array2 = new byte[n3];
        final byte[] array3 = new byte[0];
        for (int i = 0; i < n3; ++i) {
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n4 = 0;
        for (int j = 0; j < n3; ++j) {
            n4 = (n4 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        if (n4 != (((array[n3] & 0xFF) << 8) | (array[n3 + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n3, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    static {
        // Must run in this order: initConstants parses the string that initStrings decodes.
        initStrings();
        initConstants();
    }
    
    private static void initStrings() {
        if (TileMetrics.opaque != TileMetrics.opaque) {
        }
        // Six bytes are four payload bytes plus the two checksum bytes, so a successful decode
        // supplies at most one int, constants[0].
        final byte[] bytes = new byte[6];
        bytes[0] = -114;
        bytes[1] = -70;
        bytes[2] = 69;
        bytes[3] = 8;
        TileMetrics.constantData = decodeString(bytes);
    }
    
    // Unpacks the decoded string into ints, four chars per value.
    private static void initConstants() {
        if (TileMetrics.opaque != TileMetrics.opaque) {
        }
        final String constantData = TileMetrics.constantData;
        final int n3 = constantData.length() / 4;
        TileMetrics.constants = new int[n3];
        for (int i = 0; i < n3; ++i) {
            TileMetrics.constants[i] = ((constantData.charAt(i * 4) << 24) | (constantData.charAt(i * 4 + 1) << 16) | (constantData.charAt(i * 4 + 2) << 8) | constantData.charAt(i * 4 + 3));
        }
    }
}
