/*
 * Sprite2 places an image on a grid and draws it from a shared image cache. The constructor turns
 * grid coordinates into a pixel origin using static table entries. draw looks up imageId in
 * TileMap.backDisplay and draws the image there unless GameView.hidden is set. The table is
 * packed, four characters per int, from a string decoded at class load.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
    private int originX;
    private int originY;
    public int imageId;
    private static int[] numericTable;
    private static String encodedStrings;

    static {
        // This order is required, since packing reads the string that decoding sets.
        initEncodedStrings();
        initNumericTable();
    }

    public Sprite2(int gridX, int gridY) {
        // Cell width is entry 0, with entry 1 as the x offset.
        this.originX = (gridX * numericTable[0]) + numericTable[1];
        // Row gridY is placed one cell further down, so row 0 sits at entry 0 plus entry 2.
        this.originY = ((gridY + 1) * numericTable[0]) + numericTable[2];
    }

    private Object getCachedImage() {
        Object cached;
        // Images are keyed by the decimal text of imageId; the default id of 0 looks up "0".
        if ((cached = TileMap.backDisplay.get(String.valueOf(imageId))) != null) {
            return cached;
        }
        return null;
    }

    public final void draw(ScaledGraphics target) {
        // Draws only when the view isn't hidden and the cache has an entry for this id.
        if (!GameView.hidden
                && getCachedImage() != null) {
            // The cache is read a second time here, and the entry must be an Image for the cast to
            // work. Entry 3 is passed as the last drawImage argument.
            target.drawImage((Image) getCachedImage(), originX, originY, numericTable[3]);

        }
    }

    private static void initEncodedStrings() {
        encodedStrings = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumericTable() {
        String s = encodedStrings;
        int l = s.length() / 4;
        numericTable = new int[l];
        for (int i = 0; i < l; i++) {
            numericTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Decodes the payload and checks its trailing 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] input = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // Key indexes wrap at 16, and the checksum below uses 16-bit base-31 arithmetic.
            int ki = (i * 7 + 3) & 0xF;
            int kj = i & 0xF;
            int t = (encoded[i] & 0xFF) ^ (i * 13 & 0xFF);
            t ^= (key[ki] & 0xFF);
            t -= (key[kj] & 0xFF);
            input[i] = (byte) (t & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + (input[i] & 0xFF);
            hash &= 0xFFFF;
        }

        int hi = encoded[len] & 0xFF;
        int lo = encoded[len + 1] & 0xFF;
        int expected = (hi << 8) | lo;

        if (hash != expected) {
            return "";
        }

        try {
            return new String(input, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
