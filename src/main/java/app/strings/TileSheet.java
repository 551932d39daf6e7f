/*
 * Cuts a sheet image into frames stacked top to bottom. The constructor computes how many whole
 * frames fit in the image height and each frame's y offset. drawFrame copies one frame region
 * through ScaledGraphics with a rotation and an anchor. The static block decodes the key string
 * before unpacking the int table, which supplies the loop start and the source x.
 */
package app.strings;

import javax.microedition.lcdui.Image;

/**
 * Grid-based tile sheet: splits an image into equal-size frames.
 */
public final class TileSheet {
    private int imageHeight;
    private static int opaqueGuard;
    private static int[] intTable;
    private static String keyString;
    private int[] frameOffsets;
    private int frameCount;
    private int frameHeight;
    private int frameWidth;
    private Image image;

    static {
        initKeyString();
        initIntTable();
    }

    public TileSheet(Image sheetImage, int frameWidth, int frameHeight) {
        this.image = sheetImage;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = sheetImage.getHeight();
        // Integer division drops any partial frame at the bottom; height 100 with frameHeight 32
        // gives 3 frames, and a frameHeight of 0 throws ArithmeticException.
        this.frameCount = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];
        for (int i = intTable[0]; i < this.frameCount; i++) {
            // For that example the offsets are 0, 32 and 64; entries below table entry 0 stay 0.
            this.frameOffsets[i] = i * frameHeight;
        }
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        String s = keyString;
        int len = s.length();
        // Shifting right by 2 divides the length by four and drops any leftover characters.
        len >>>= 2;
        int[] r = new int[len];
        // every four chars pack into one int
        for (int i = 0; i < len; i++) {
            // i << 2 | k equals 4i + k, because the low two bits of i << 2 are zero.
            r[i] = (s.charAt(i << 2)) << 24 | (s.charAt(i << 2 | 1)) << 16
                 | (s.charAt(i << 2 | 2)) << 8  | (s.charAt(i << 2 | 3));
        }
        intTable = r;
    }

    private static void initKeyString() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        byte[] encoded = new byte[6];
        encoded[0] = (byte) 19;
        encoded[1] = (byte) -43;
        encoded[2] = (byte) -39;
        encoded[3] = (byte) -55;
        keyString = decodeString(encoded);
    }

    public final void drawFrame(int frameIndex, int destX, int destY, int rotation, int anchor, ScaledGraphics gfx) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // Out-of-range indices, negatives included, draw nothing instead of throwing.
        if(frameIndex >= 0 && frameIndex < this.frameCount)
            gfx.drawRegion(this.image, intTable[0], this.frameOffsets[frameIndex], this.frameWidth, this.frameHeight, rotation, destX, destY, anchor);
    }
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // Needs at least two bytes; the final two form a big-endian checksum that is compared with
        // a 16-bit hash of the decoded bytes, and a mismatch or invalid UTF-8 gives an empty
        // string.
        int strLen = encoded.length - 2;
        byte[] result = new byte[strLen];
        // key bytes are mixed with the position to decode each byte; the last two bytes hold a checksum
        byte[] key = {};
        for (int i = 0; i < strLen; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i*13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i&15] & 0xFF) & 0xFF);
        }
        int ck = 0;
        for (int i = 0; i < strLen; i++) {
            ck = ck * 31 + (result[i] & 0xFF) & 65535;
        }
        // Trailing bytes 0x01 and 0x02 give a stored checksum of 258.
        int storedCk = ((encoded[strLen] & 0xFF) << 8) | (encoded[strLen + 1] & 0xFF);
        if (ck != storedCk) return "";
        try {
            return new String(result, 0, strLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
