/*
 * Draws one tile image at a screen position that is fixed from its grid column and row when the
 * tile is built. Before any instance exists, the static initializer fills an int table from a
 * decoded string. The constructor and render both read that table for the cell size, the offsets
 * and the drawing anchor. render looks up the image by frameIndex in ImageStore.frameBufferB, and
 * it draws nothing when simple assets are on or no image is stored under that key.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class TileSprite {
    private static String encodedConstants;
    private static int[] constants;
    public int frameIndex;
    private int drawY;
    private int drawX;

    static {
        // initStrings must run first, because initConstants reads encodedConstants and would find
        // it null otherwise.
        initStrings();
        initConstants();
    }

    public TileSprite(int col, int row) {
        // x is the cell size times the column plus a horizontal offset; for example, column 2
        // gives 2*constants[0] + constants[1].
        this.drawX = col * constants[0] + constants[1];
        // y adds one extra cell size, so row 0 lands one cell below the origin, plus the offset
        // constants[2].
        this.drawY = row * constants[0] + constants[0] + constants[2];
    }

    private static void initStrings() {
        encodedConstants = decode(new byte[]{});
    }

    private Object getCachedImage() {
        // Frames are keyed by the decimal string of frameIndex.
        return ImageStore.frameBufferB.get(String.valueOf(this.frameIndex));
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] b) {
        int xlen = b.length - 2;
        byte[] xstr = new byte[xlen];
        byte[] key = {};

        for (int i = 0; i < xlen; ++i) {
            // Each byte is XORed with the low byte of 13*i and with key byte (7*i+3)&15, then key
            // byte i&15 is subtracted, wrapping at 256.
            xstr[i] = (byte) ((b[i] & 255 ^ 13 * i & 255 ^ key[7 * i + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int hash = 0;

        for (int i = 0; i < xlen; ++i) {
            // Rolling hash with multiplier 31, kept to 16 bits after every step.
            hash = hash * 31 + (xstr[i] & 255);
            hash &= '\uffff';
        }

        // The last two input bytes hold the expected hash, high byte first.
        int code = (b[b.length - 2] & 255) << 8 | b[b.length - 1] & 255;
        if (hash == code) {
            try {
                return new String(xstr, 0, xlen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

	// Unpacks four chars of the decoded string into each big-endian int.
	private static void initConstants() {
        String st = encodedConstants;
        // Any chars beyond the last full group of four are ignored.
        int len = st.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; ++i) {
            constants[i] = st.charAt(i * 4) << 24 | st.charAt(i * 4 + 1) << 16 | st.charAt(i * 4 + 2) << 8 | st.charAt(i * 4 + 3);
        }
    }

    public final void render(ScaledGraphics g) {
        if (!Settings.useSimpleAssets && this.getCachedImage() != null) {
            // constants[3] is passed as the anchor argument of drawImage.
            g.drawImage((Image) this.getCachedImage(), this.drawX, this.drawY, constants[3]);
        }
    }
}
