/*
 * Draws a stored image at a grid cell. The constructor turns column i and row j into pixel
 * coordinates using a static int table. draw looks up the image by the sprite's id in
 * MapRenderer.mapStateB and paints it through ScaledGraphics. Nothing is drawn on low-resolution
 * canvases or when no image is stored for the id. The table is built on class load by decoding a
 * checked byte block and packing it four chars per int.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class Sprite3 {

    // never assigned, so every "opaqueGuard != opaqueGuard" check is false
    private static int opaqueGuard;
    private int x;
    private int y;
    public int id;
    private static int[] numbers;
    private static String numberSource;

    private static void initString() {
        if (opaqueGuard != opaqueGuard) {
        }
        numberSource = decode(new byte[]{});
    }

    // last two bytes of data hold a checksum of the decoded bytes
    private static String decode(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the expected big-endian hash of the decoded payload, not part of
        // it.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] k = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i*13) & 0xFF) ^ (k[((i*7)+3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    static {
        initString();
        // initNumbers needs numberSource filled by initString, so this order is required.
        initNumbers();
    }

    public Sprite3(int i, int j) {
        // x is i cells of width numbers[0] plus an offset. y adds one extra cell before its own
        // offset, so with a cell of 16, j = 3 gives 64 plus numbers[2].
        x = (i * numbers[0]) + numbers[1];
        y = (j * numbers[0]) + numbers[0] + numbers[2];
    }

    private Object loadImage() {
        if (opaqueGuard != opaqueGuard) {
        }
        Object obj;
        // The key is the decimal text of id; id stays 0 until assigned, so an unset sprite looks
        // up "0".
        if ((obj = MapRenderer.mapStateB.getValue(String.valueOf(id))) != null) {
            return obj;
        }
        return null;
    }

    public final void draw(ScaledGraphics graphics) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The lookup runs twice, once to test and once to draw. The stored value must be an lcdui
        // Image, or the cast throws ClassCastException.
        if (!MainGameCanvas.isLowRes && loadImage() != null) {
            graphics.drawImage((Image)loadImage(), x, y, numbers[3]);
        }
    }

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        numbers = new int[numberSource.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            // Each int takes four chars with the first in the top byte; a char wider than eight
            // bits overlaps the next one's bits.
            numbers[i] = (numberSource.charAt(i<<2) << 24) | (numberSource.charAt((i<<2)+1) << 16) | (numberSource.charAt((i<<2)+2) << 8) | numberSource.charAt((i<<2)+3);
        }
    }
}
