/*
 * Places a sprite on a grid cell and draws the image whose cache key is its current frame number.
 * The pixel position is fixed in the constructor from the column, the row and constants that the
 * static initializer unpacks from a packed string. draw skips the work when
 * GameScreen.drawingDisabled is set or when TileMap.cache holds no image for the frame.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class Sprite3
{
    private static int guard;
    private int y;
    private static String packed;
    private int x;
    public int frame;
    private static int[] constants;
    
    public Sprite3(final int column, final int row) {
        // For column 2 this gives 2*constants[0] + constants[1], so constants[0] is the cell step.
        this.x = column * Sprite3.constants[0] + Sprite3.constants[1];
        // One extra step is added, so row 0 already sits one cell below the base offset
        // constants[2].
        this.y = row * Sprite3.constants[0] + Sprite3.constants[0] + Sprite3.constants[2];
    }
    
    private Object loadImage() {
        if (guard != guard) {
        }
        final Object image;
        // The frame number is used as a decimal string key, so frame 7 looks up "7".
        if ((image = TileMap.cache.get(new StringBuffer().append("").append(this.frame).toString())) != null) {
            return image;
        }
        return null;
    }
    
    static {
        initPacked();
        unpackConstants();
    }
    
    private static void initPacked() {
        if (guard != guard) {
        }
        Sprite3.packed = decode(new byte[] {});
    }
    
    // Decodes the data; the last two bytes hold a checksum of the result.
    private static String decode(final byte[] array) {
        if (guard != guard) {
        }
        final int n = array.length - 2;
        final byte[] array3 = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            array3[i] = (byte)(((0xFF & array[i]) ^ (0xFF & i * 13) ^ (0xFF & key[7 * i + 3 & 0xF])) - (0xFF & key[i & 0xF]) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (0xFF & array3[j]) & 0xFFFF);
        }
        if (n2 != ((0xFF & array[n]) << 8 | (0xFF & array[n + 1]))) {
            return "";
        }
        try {
            return new String(array3, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    // Packs every four characters of the decoded string into one int constant.
    private static void unpackConstants() {
        if (guard != guard) {
        }
        final String packed = Sprite3.packed;
        Sprite3.constants = new int[packed.length() / 4];
        for (int i = 0; i < Sprite3.constants.length; ++i) {
            Sprite3.constants[i] = (packed.charAt(4 * i) << 24 | packed.charAt(4 * i + 1) << 16 | packed.charAt(4 * i + 2) << 8 | packed.charAt(4 * i + 3));
        }
    }
    
    public final void draw(final ScaledGraphics scaledGraphics) {
        if (guard != guard) {
        }
        // The flag is tested first so that no cache lookup happens while drawing is disabled.
        if (!GameScreen.drawingDisabled && loadImage() != null) {
            // The image is looked up a second time here, and constants[3] is passed as the drawing
            // anchor.
            scaledGraphics.drawImage((Image)loadImage(), this.x, this.y, Sprite3.constants[3]);
        }
    }
}
