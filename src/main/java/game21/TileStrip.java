/*
 * Cuts one image into equal frames stacked top to bottom and draws a chosen frame through
 * ScaledGraphics. The constructor computes the frame count and each frame's top offset once.
 * drawFrame then copies that region with the caller's transform and anchor. numberPool, decoded in
 * the static block, supplies the starting frame index and the left edge of every region.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class TileStrip {
    private int imageHeight;
    private static int opaque;
    private static int[] numberPool;
    private static String numberPoolData;
    private int[] frameOffsets;
    private int frameCount;
    private int frameHeight;
    private int frameWidth;
    private Image image;

    static {
        // initStrings fills numberPoolData, which initNumberPool reads, so this order is required.
        initStrings();
        initNumberPool();
    }

    public TileStrip(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        // Integer division ignores leftover rows; a 100-pixel image with 32-pixel frames gives 3
        // frames at offsets 0, 32 and 64, and the last 4 rows are never drawn.
        this.frameCount = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];
        // Frames below numberPool[0] keep offset 0, because a new int array starts filled with
        // zeros.
        for (int frame = numberPool[0]; frame < this.frameCount;
             frame++)
            this.frameOffsets[frame] = frame * frameHeight;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initNumberPool() {
        if (opaque != opaque) {
        }
        String string = numberPoolData;
        // length / 4 sets the pool size, so trailing chars beyond a multiple of four are dropped.
        int l = string.length() / 4;
        numberPool = new int[l];
        for (int i = 0; i < l; i++)
            numberPool[i] = (string.charAt(i * 4) << 24 |
                    string.charAt(i * 4 + 1)
                            << 16 |
                    string.charAt(i * 4 + 2) << 8 |
                    string.charAt(i * 4 + 3));
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        byte[] data = new byte[6];
        data[0] = (byte) 19;
        data[1] = (byte) -43;
        data[2] = (byte) -39;
        data[3] = (byte) -55;
        numberPoolData = decode(data);
    }

    public final void drawFrame
            (int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        if (opaque != opaque) {
        }
        // Frame numbers outside 0 to frameCount - 1 draw nothing instead of throwing.
        if (frame >= 0 && frame < this.frameCount)
            g.drawRegion(this.image, numberPool[0], this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y,
                    anchor);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        // Each byte is XORed with (i * 13) & 0xFF, XORed with one key byte and reduced by another,
        // all modulo 256, and the result is then checked against the trailing checksum.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] XOR_KEY = new byte[0];
        for (int i = 0; i < len; i++) {
            int s = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            s ^= (XOR_KEY[(i * 7 + 3) & 0xF] & 0xFF);
            s = (s - (XOR_KEY[i & 0xF] & 0xFF)) & 0xFF;
            out[i] = (byte) s;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
