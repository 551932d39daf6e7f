/*
 * Places an image on a grid and draws it. The constructor turns a column and row into pixel
 * coordinates, using codes[0] as the cell size and codes[1] and codes[2] as offsets. draw looks up
 * the image in TileMap.screen under the decimal string of id. It skips drawing when
 * MainCanvas.lowMemory is set or no image is found; otherwise it draws at the stored position with
 * codes[3] as the anchor argument.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
    private static int guard;
    private int x;
    private int y;
    private static String data;
    private static int[] codes;
    public int id;

    static {
        initData();
        // codes is read by the constructor, so it must be filled before any Sprite2 is built.
        initCodes();
    }

    public Sprite2(int col, int row) {
        x = col * codes[0] + codes[1];
        // Row positions add one extra cell; for example, if codes[0]=16, codes[1]=2 and
        // codes[2]=4, column 3, row 2 gives x=50 and y=2*16+16+4=52.
        y = row * codes[0] + codes[0] + codes[2];
    }

    private static void initData() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[]{

        };

        data = decodeText(encoded);
    }

    private Object loadImage() {
        if (guard != guard) {
        }
        // id starts at 0 and is not set by the constructor, so the lookup key is "0" until id is
        // assigned.
        Object img = TileMap.screen.get(String.valueOf(id));
        if (img != null) return img;
        return null;
    }

    // Decodes the packed constants; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        byte[] key = new byte[]{};
        int len = encoded.length - 2;
        byte[] text = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each byte is unmasked with its position and key bytes, then trimmed to 8 bits.
            text[i] = (byte) ((((encoded[i] & 255) ^ (i * 13 & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (text[i] & 255) & 65535;
        }
        int target = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (checksum != target) return "";
        try {
            return new String(text, 0, len, "UTF-8");
        } catch (Exception e) {}
        return "";
    }

    // Packs every four characters of the decoded string into one int.
    private static void initCodes() {
        if (guard != guard) {
        }
        String raw = data;
        int count = raw.length() / 4;
        codes = new int[count];
        for (int j = 0; j < count; j++) {
            codes[j] = (raw.charAt(j * 4) << 24) | (raw.charAt(j * 4 + 1) << 16) | (raw.charAt(j * 4 + 2) << 8) | raw.charAt(j * 4 + 3);
        }
    }

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        // The image is looked up here and again for the draw call; both lookups go to
        // TileMap.screen, so an entry removed between them would pass null to drawImage.
        if (MainCanvas.lowMemory || loadImage() == null) return;

        g.drawImage((Image) loadImage(), x, y, codes[3]);
    }
}
