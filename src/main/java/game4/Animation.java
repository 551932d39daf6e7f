/*
 * Draws one animated sprite at a fixed position, taking frames from one of six strips on Board
 * chosen by the type given to the constructor. The static block decodes a string and unpacks it
 * into indexTable, which holds every constant that draw and advanceFrame read, so it must run
 * before any instance is built. advanceFrame moves frameIndex forward, and draw turns frameIndex
 * into a source offset by scaling it with the strip's frame size. Nothing in this class resets or
 * bounds frameIndex.
 */
package game4;

public final class Animation {

    /**
     * Constants shared by all instances, four decoded chars per entry.
     */
    private static int[] indexTable;
    private static String indexTableSource;
    private int posX;
    private int posY;
    public int frameIndex;
    private int tickCount;
    /**
     * Picks both the strip and the stepping rule. A value matching no branch draws nothing and
     * never advances.
     */
    private int frameType;
    private static int opaqueFlag;

    static {
        // initIndexTable reads indexTableSource, so initStrings has to run first.
        initStrings();
        initIndexTable();
    }

    {
        // Instance initializers run before the constructor body, so both counters start from
        // indexTable[0] for every type.
        frameIndex = indexTable[0];
        tickCount = indexTable[0];
    }

    public Animation(int x, int y, int type) {
        this.posX = x;
        this.posY = y;
        this.frameType = type;
    }

    public final void draw(ScaledGraphics ds) {
        if (frameType == 0) {
            // The source offset is frameIndex times the frame size, so frameIndex 2 starts two
            // frame sizes into the strip.
            ds.drawRegion(Board.plainStrip, indexTable[0], frameIndex * indexTable[3], indexTable[3], indexTable[3], indexTable[0], posX, posY, indexTable[0]);
        } else if (frameType == indexTable[1]) {
            ds.drawRegion(Board.anchoredStrip, indexTable[0], frameIndex * indexTable[6], indexTable[6], indexTable[6], indexTable[0], posX, posY, indexTable[7]);
        } else if (frameType == indexTable[2]) {
            // This strip's step differs from its other size, and the draw point is shifted from
            // posX and posY by two table constants.
            ds.drawRegion(Board.wideStrip, indexTable[0], frameIndex * indexTable[8], indexTable[9], indexTable[8], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]);
        } else if (frameType == indexTable[3]) {
            // Shifting left by indexTable[3] multiplies frameIndex by 2 to that power instead of
            // using a size entry.
            ds.drawRegion(Board.bigFrameStrip, indexTable[0], frameIndex << indexTable[3], indexTable[10], indexTable[10], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]);
        } else if (frameType == indexTable[4]) {
            ds.drawRegion(Board.bigFrameStripAlt, indexTable[0], frameIndex << indexTable[3], indexTable[10], indexTable[10], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]);
        } else if (frameType == indexTable[5]) {
            ds.drawRegion(Board.squareStrip, indexTable[0], frameIndex * indexTable[9], indexTable[9], indexTable[9], indexTable[0], posX + indexTable[6], posY + indexTable[4], indexTable[6]);
        }
    }

    /**
     * Type 0 steps on every call. The other types count ticks and step only when tickCount is a
     * multiple of indexTable[2], so if that were 3, the frame would change on ticks 3, 6 and 9.
     */
    public final void advanceFrame() {
        if (frameType == indexTable[1]) {
            tickCount += indexTable[1];
            if (tickCount % indexTable[2] == 0) {
                frameIndex += indexTable[1];
            }
        } else if (frameType == 0) {
            frameIndex += indexTable[1];
        } else if (frameType == indexTable[2] || frameType == indexTable[3] || frameType == indexTable[4] || frameType == indexTable[5]) {
            tickCount += indexTable[1];
            if (tickCount % indexTable[2] == 0) {
                frameIndex += indexTable[1];
            }
        }
    }

    /**
     * Unmixes each byte with a position-based value and two key bytes. The result is returned only
     * if its rolling 16-bit checksum matches the last two bytes of enc. A mismatch, or a UTF-8
     * failure, gives an empty string instead of an exception.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] rawBytes = new byte[len];

        byte[] key = new byte[]{};
        byte kx = 13;
        byte kstride = 7;
        int koffset = 3;
        int kmask = 16;

        for (int i = 0; i < len; i++) {
            int v = enc[i] & 0xFF;

            // The key position wraps at 16, for example i = 2 gives (14 + 3) & 15 = 1.
            int kbyte = key[(i * kstride + koffset) & (kmask - 1)] & 0xFF;
            int mix = (i * kx) & 0xFF;

            rawBytes[i] = (byte) (((v ^ mix) ^ kbyte) - (key[i & (kmask - 1)] & 0xFF));
        }

        // Checksum check
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // For raw bytes 1 and 2 the sum goes 1, then 1 * 31 + 2 = 33.
            checksum = (checksum * 31 + (rawBytes[i] & 0xFF)) & 0xFFFF;
        }

        // The expected checksum is stored high byte first.
        int headerHigh = enc[len] & 0xFF;
        int headerLow = enc[len + 1] & 0xFF;
        int expected = (headerHigh << 8) | headerLow;

        if (checksum != expected) {
            return "";
        }

        try {
            return new String(rawBytes, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        byte[] encTable = new byte[]{};
        indexTableSource = decodeString(encTable);
    }

    private static void initIndexTable() {
        // Any chars beyond a multiple of four are ignored.
        int n = indexTableSource.length() / 4;
        indexTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Chars 0, 0, 1, 2 pack to 258. A char above 0xFF would overlap the next higher byte,
            // because the shifted parts are ORed.
            indexTable[i] = (indexTableSource.charAt(i * 4) << 24)
                    | (indexTableSource.charAt(i * 4 + 1) << 16)
                    | (indexTableSource.charAt(i * 4 + 2) << 8)
                    | (indexTableSource.charAt(i * 4 + 3));
        }
    }
}
