/*
 * Holds a moving sprite's start and target coordinates, per-axis deltas and a mode byte, with a
 * frame looked up from ItemRegistry by index. The constructors and setTarget fill these fields
 * from a shared int table, which the static initializer decodes and unpacks before any instance is
 * built. setTarget recomputes both deltas from the fixed start point on each call.
 */
package unnamed;

public final class Sprite2 {
    public int targetX;
    public int startX;
    public int originX;
    public int targetY;
    public int startY;
    public int deltaX;
    public int deltaY;
    private static int guard;
    /**
     * Read after the static block has filled the table, as are the table values used in the
     * constructors.
     */
    public boolean paused = (constants[0] != 0);
    public byte mode;
    public long elapsed = 0L;
    public ItemDef frame;
    public TimedImage bounds;
    private static String constantData;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    /**
     * targetX starts equal to startX, while targetY comes from its own argument; only deltaX is
     * derived, from the gap between startX and referenceX, deltaY is a fixed table value, and mode
     * keeps its default.
     */
    public Sprite2(short originX, short frameIndex, int referenceX, int startY, int startX, int targetY) {
        this.originX = originX;
        this.frame = ItemRegistry.getItem(frameIndex);
        this.startX = startX;
        this.startY = startY;
        this.targetX = startX;
        this.targetY = targetY;
        // An arithmetic right shift divides by a power of two, rounding toward negative infinity:
        // with a shift of 1, a gap of -5 gives -3.
        this.deltaX = startX - referenceX >> constants[1];
        this.deltaY = constants[2];
    }

    public Sprite2(short originX, short frameIndex, int startX, int startY) {
        this.originX = originX;
        this.frame = ItemRegistry.getItem(frameIndex);
        // Target equals start on both axes, so no movement is pending and both deltas stay at
        // zero.
        this.targetX = startX;
        this.startX = startX;
        this.targetY = startY;
        this.startY = startY;
        this.mode = (byte) constants[3];
    }

    public final void setTarget(int x, int y) {
        if (guard != guard) {
        }

        this.targetX = x;
        this.targetY = y;
        // Deltas are measured from the start point, not from the previous target, so repeated
        // calls with the same point give the same deltas.
        this.deltaX = x - this.startX >> constants[1];
        this.deltaY = y - this.startY >> constants[1];
        this.mode = (byte) constants[1];
    }

    // Unpacks four chars of the encoded data into each int constant.
    private static void initConstants() {
        if (guard != guard) {
        }
        String data = constantData;
        int count = data.length();
        int step = 4;
        int result = count / step;
        constants = new int[result];
        int i = 0;

        while (true) {
            // The bound is re-read on each pass, but constantData does not change here, so it
            // stays at length/4.
            count = data.length();
            step = 4;
            result = count / step;
            if (i >= result)
                return;

            // Same packing as in Message, with the high char first; count and step are reused as
            // scratch for the first two chars.
            count = data.charAt(i * 4);
            step = data.charAt(i * 4 + 1);
            int packed = count << 24 | step << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
            constants[i] = packed;
            i++;
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        // Must finish before initConstants, which reads constantData.
        constantData = decodeString(new byte[] {});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        byte[] keyBytes = new byte[] {};
        // Same scheme as Message.decodeString: the last two bytes hold a big-endian checksum of
        // the decoded payload.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];

        int i;
        byte b;
        for (i = 0; i < len; i++) {
            b = (byte) (i * 13 & 255 ^ encoded[i] & 255 ^ keyBytes[i * 7 + 3 & 15] & 255);
            decoded[i] = (byte) (b - (keyBytes[i & 15] & 255));
        }

        // i is reused as the running checksum once decoding ends.
        i = 0;

        for (int j = 0; j < len; j++)
            i = i * 31 + (decoded[j] & 255) & '\uffff';

        if (i != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255))
            return "";
        else
            try {
                return new String(decoded, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
    }
}
