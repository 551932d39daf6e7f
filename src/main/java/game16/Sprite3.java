/*
 * Draws one image at a grid position. The constructor maps column and row to pixel coordinates
 * through the constants table. paint looks up an image in GameData2.bufferB under the decimal
 * string of id. The static initializer decodes text and then packs it into constants, in that
 * order. Nothing is drawn when GameScreen.noImages is set or no image is stored under the id.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class Sprite3 {
    private static int opaqueFlag;
    private int y;
    private static String decodedText;
    private int x;
    /**
     * Key for the image lookup; it must be set before paint, since the constructor doesn't set it.
     */
    public int id;
    private static int[] constants;

    static {
        // Must come before initConstants, which reads decodedText.
        initDecodedText();
        initConstants();
    }

    /**
     * Both axes use the cell size constants[0]. x adds constants[1], and y adds one extra cell
     * plus constants[2], so row 0 gives y = constants[0] + constants[2].
     */
    public Sprite3(int col, int row) {
        this.x = (col * constants[0]) + constants[1];
        this.y = (row * constants[0]) + constants[0] + constants[2];
    }

    private static void initDecodedText() {
        if (opaqueFlag != opaqueFlag) {
        }
        decodedText = decodeString(new byte[]{});
    }

    private Object lookupImage() {
        if (opaqueFlag != opaqueFlag) {
        }
        Object image;
        // The result is returned as a plain Object; paint casts it to Image.
        if ((image = GameData2.bufferB.get(String.valueOf(this.id))) != null) {
            return image;
        }
        return null;
    }

    // Decodes the byte array; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i2 = 0; i2 < len; i2++) {
            byte t = encoded[i2];
            // Same scheme as elsewhere: XOR with i*13 and one key byte, then a second key byte is
            // subtracted; key indices wrap at 16.
            int mask = (((t & 255) ^ ((i2 * 13) & 255)) ^ key[((i2 * 7) + 3) & 15]) & 255;
            out[i2] = (byte) ((mask - (key[i2 & 15] & 255)) & 255);
        }
        int h = 0;
        for (int b : out) {
            h = (((h * 31) + (b & 255)) & 65535) & 65535;
        }
        // The payload's 16-bit hash must equal the big-endian pair that follows it.
        if (h != (((encoded[len] & 255) << 8) | (encoded[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs each group of four chars of the decoded text into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        char[] ca = decodedText.toCharArray();
        constants = new int[ca.length / 4];
        for (int i = 0; i < constants.length; i++) {
            // Four chars form one int, first char in the top eight bits.
            constants[i] = (ca[i * 4] << 24) | (ca[(i * 4) + 1] << 16) | (ca[(i * 4) + 2] << 8) | ca[(i * 4) + 3];
        }
    }

    public final void paint(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (!GameScreen.noImages && lookupImage() != null) {
            // The lookup runs a second time to get the image to draw.
            g.drawImage((Image) lookupImage(), this.x, this.y, constants[3]);
        }
    }
}
