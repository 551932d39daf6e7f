/*
 * Splits one image into equal-height frames stacked vertically and draws one frame on request. The
 * constructor derives the frame count from the image height and precomputes each frame's top y.
 * drawFrame then copies that region through ScaledGraphics.drawRegion. The static block decodes
 * numberData before unpacking it, and numbers[0] supplies both the loop start and the region's
 * source x.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TileStrip {
    private int imageHeight;

    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    private static int[] numbers;

    private static String numberData;
    private int[] frameOffsets;
    private int frameCount;
    private int frameHeight;
    private int frameWidth;
    private Image image;


    static {
        initStrings();
        initNumbers();
    }

    /**
     * h must be positive; zero makes the division below throw ArithmeticException.
     */
    public TileStrip(Image img, int w, int h) {
        this.image = img;
        this.frameWidth = w;
        this.frameHeight = h;
        this.imageHeight = img.getHeight();
        // Integer division drops a partial frame: a 100-pixel image with h = 32 gives 3 frames at
        // offsets 0, 32 and 64.
        this.frameCount = this.imageHeight / h;
        this.frameOffsets = new int[this.frameCount];
        // Offsets before index numbers[0] keep their default zero.
        for (int i = numbers[0]; i < this.frameCount; i++) {
            this.frameOffsets[i] = i * h;
        }
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String string = numberData;
        int count = string.length() / 4;
        numbers = new int[count];
        // Every four chars pack one int, high byte first.
        for (int i = 0; i < count; i++) {
            numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8
                    | string.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        // Only the first four slots are set. decode reads the last two as the checksum.
        byte[] bytes = new byte[6];
        bytes[0] = 19;
        bytes[1] = -43;
        bytes[2] = -39;
        bytes[3] = -55;
        numberData = decode(bytes);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, ScaledGraphics scaledgraphics) {
        if (opaque != opaque) {
        }
        // Out-of-range frame indexes draw nothing instead of throwing.
        if (frame >= 0 && frame < this.frameCount) {
            // Source y is the precomputed offset. Transform and anchor pass through unchanged.
            scaledgraphics.drawRegion(this.image, numbers[0], this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }


    private static String decode(byte[] bytes) {
        if (opaque != opaque) {
        }
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }
        if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
