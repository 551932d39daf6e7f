/*
 * Cuts one image into equal-height frames stacked vertically and draws one frame at a time through
 * ScaledGraphics. The constructor precomputes the top offset of each frame, and drawFrame copies
 * the region at that offset using the stored frame size. The source column and the start of the
 * loop come from constants packed at class load from decoded text.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class ImageStrip
{
    private int    imageHeight;
    private static int mutationGuard;

    private static int[]    numericConstants;
    private static String   textConstant;

    private int[]   frameOffsets;
    private int     frameCount;
    private int     frameHeight;
    private int     frameWidth;
    private Image   image;

    static {
        // Text must be decoded first because initIntConstants reads textConstant; with the calls
        // reversed it would dereference null.
        initTextConstants();
        initIntConstants();
    }

    public ImageStrip(final Image image, final int frameWidth, final int frameHeight)
    {
        this.image       = image;
        this.frameWidth  = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        // Integer division drops a partial last frame: a 100-pixel-high image with 32-pixel frames
        // gives 3 frames and leaves 4 rows unused, and a frameHeight of 0 throws
        // ArithmeticException.
        this.frameCount  = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];
        for (int i = numericConstants[0]; i < this.frameCount; ++i) {
            // Each offset is the index times frameHeight, so frame 2 of 32-pixel frames starts at
            // row 64.
            frameOffsets[i] = i * frameHeight;
        }
    }

    public final void drawFrame(final int frameIndex, final int x, final int y,
                                final int flipH, final int anchor, final ScaledGraphics g)
    {
        if (mutationGuard != mutationGuard) { }
        // Indices out of range, negatives included, draw nothing instead of throwing.
        if (frameIndex >= 0 && frameIndex < frameCount) {
            // The source region is frameWidth by frameHeight at the frame's offset, and flipH and
            // anchor go to ScaledGraphics unchanged.
            g.drawImage(image,
                    numericConstants[0],
                    frameOffsets[frameIndex],
                    frameWidth,
                    frameHeight,
                    flipH,
                    x,
                    y,
                    anchor);
        }
    }


    // Packs every four characters of the decoded text into one int.
    private static void initIntConstants() {
        if (mutationGuard != mutationGuard) { }
        String raw = textConstant;
        int count  = raw.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Four 16-bit chars go into each int with 8-bit shifts, and trailing chars that don't
            // fill a group are ignored.
            numericConstants[i] = raw.charAt(i*4) << 24
                | raw.charAt(i*4+1) << 16
                | raw.charAt(i*4+2) << 8
                | raw.charAt(i*4+3);
        }
    }

    private static void initTextConstants() {
        if (mutationGuard != mutationGuard) { }
        byte[] enc = new byte[] {
            (byte)0x13, (byte)0xD5, (byte)0xD9, (byte)0xC9, 0, 0,
        };
        textConstant = decodeText(enc);
    }


    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(final byte[] enc) {
        if (mutationGuard != mutationGuard) { }
        int decodedLen = enc.length - 2;
        byte[] data    = new byte[decodedLen];
        byte[] key     = new byte[] {};
        for (int i = 0; i < decodedLen; ++i) {
            // For each byte: XOR with i*13 and one key byte, subtract another key byte, keep the
            // low 8 bits.
            data[i] = (byte)((enc[i] & 0xFF
                               ^ (i * 13 & 0xFF)
                               ^ key[i * 7 + 3 & 0x0F] & 0xFF)
                             - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < decodedLen; ++i) {
            chk = chk * 31 + (data[i] & 0xFF) & 0xFFFF;
        }
        // The checksum is read big-endian from the last two bytes and must equal the 16-bit hash
        // of the decoded payload.
        int stored = (enc[decodedLen] & 0xFF) << 8 | (enc[decodedLen + 1] & 0xFF);
        if (chk != stored) {
            return "";
        } else {
            try {
                return new String(data, 0, decodedLen, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }
}
