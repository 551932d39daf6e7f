/*
 * A tile placed on a grid and drawn from a shared image cache. The constructor turns a column and
 * row into a fixed pixel position using entries of a table unpacked at class load. draw fetches
 * the image for imageId from Config2.ImageCache and draws it at that position unless GameCanvas is
 * in simple mode.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class Tile2 {
    private static int guard;
    private static String encodedText;
    private int posX;
    private int posY;
    public int imageId;
    private static int[] constants;

    public Tile2(final int col, final int row) {
        // x is col times constants[0] plus the offset constants[1]; for example, column 2 lands at
        // 2*constants[0] + constants[1].
        this.posX = col * Tile2.constants[0] + Tile2.constants[1];
        // y adds one extra constants[0] on top of row*constants[0] and the offset constants[2], so
        // row 0 starts one stride lower than column 0 does horizontally.
        this.posY = row * Tile2.constants[0] + Tile2.constants[0] + Tile2.constants[2];
    }

    static {
        // The string must be decoded before initConstants splits it into ints.
        initEncoded();
        initConstants();
    }

    static void initEncoded() {
        Tile2.encodedText = decodeText(
        		   new byte[] {  }
         );
        return;
    }

    /**
     * The cache is keyed by the decimal string of imageId; an entry that is not cached yields
     * null.
     */
    private Object loadImage() {
        Object img = Config2.ImageCache.get(String.valueOf(this.imageId));
        if (img != null) {
            return img;
        }
        return null;
    }

    // Decodes the packed bytes; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(final byte[] raw) {
        final int dataLen = raw.length - 2;
        final byte[] decoded = new byte[dataLen];
        final byte[] seed = {
        };
        for (int i = 0; i < dataLen; ++i) {
            // The position key repeats every 256 bytes because it is masked to 8 bits.
            final int k1 = i * 13 & 0xFF;
            final int k2 = seed[(i * 7 + 3) & 0xF] & 0xFF;
            final int k3 = seed[i & 0xF] & 0xFF;
            decoded[i] = (byte)(((raw[i] & 0xFF) ^ k1 ^ k2) - k3 & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; ++i) {
            chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // Any checksum mismatch returns an empty string instead of the decoded text.
        if (chk != ((raw[dataLen] & 0xFF) << 8 | (raw[dataLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        }
        catch (final Exception e) {
            return "";
        }
    }

    // Unpacks the decoded text into ints, four chars per value.
    static void initConstants() {
        final String d = Tile2.encodedText;
        final int count = d.length() / 4;
        Tile2.constants = new int[count];
        // The loop count comes from length/4, so a trailing partial group is ignored.
        for (int i = 0; i < count; ++i) {
            Tile2.constants[i] = (d.charAt(i * 4)     << 24) | (d.charAt(i * 4 + 1) << 16)
                         | (d.charAt(i * 4 + 2) << 8)  |  d.charAt(i * 4 + 3);
        }
    }

    public void draw(final ScaledGraphics g) {
        // The cache is looked up twice, once here and once for drawing, and the cached object must
        // be an Image or the cast fails.
        if (!GameCanvas.isSimpleMode && loadImage() != null) {
            // constants[3] is passed as drawImage's fourth argument together with the stored
            // position.
            g.drawImage((Image)loadImage(), this.posX, this.posY, Tile2.constants[3]);
        }
    }

    public int position;
    public int[] tiles;
    public int[] entries;
}
