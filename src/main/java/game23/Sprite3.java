/*
 * Draws an image held in TileMap.secondaryBuffer under this sprite's key, at a screen position
 * worked out once from grid coordinates. The constructor scales the grid position by a cell size
 * from `numbers` and adds offsets. draw looks up the image on every call and skips drawing in
 * low-memory mode or when nothing is cached. The static block fills `numbers` before any
 * constructor runs.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class Sprite3 {

    public int key;
    private int screenY;
    private int screenX;
    private static String encodedText;
    private static int[] numbers;
    private static int opaqueGuard;

    public Sprite3(int gridX, int gridY) {
        this.screenX = gridX * numbers[0] + numbers[1];
        // screenY adds one extra cell height, numbers[0], before its offset, so the sprite sits
        // one cell lower than its grid row. With a cell of 16, gridY 2 gives 48 + numbers[2].
        this.screenY = gridY * numbers[0] + numbers[0] + numbers[2];
    }

    private static void initEncodedText() {
        byte[] bytes =
                new byte[]{
                };
        encodedText = decodeText(bytes);
    }

    static {
        // Decoding must come first, because initNumbers reads encodedText.
        initEncodedText();
        initNumbers();
    }

    public final void draw(ScaledGraphics graphics) {
        // The lookup is checked for null before the cast. The fourth drawImage argument is taken
        // from the table.
        if (!GameScreen.lowMemMode && loadCachedImage() != null) {
            graphics.drawImage(
                    (Image) loadCachedImage(), screenX, screenY, numbers[3]);
        }
    }

    private Object loadCachedImage() {
        Object storedImage;
        // The key is looked up as its decimal string, so key 7 looks up "7".
        if ((storedImage = TileMap.secondaryBuffer.get(String.valueOf(key))) != null) {
            return storedImage;
        } else {
            return null;
        }
    }

    private static String decodeText(byte[] data) {
        // Decoding and checksum work as in Item2, and a bad check value yields "".
        int payloadLen = data.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] s = new byte[]{};
        for (int k = 0; k < payloadLen; k++) {
            int v = (data[k] & 0xFF) ^ ((k * 13) & 0xFF);
            v ^= (s[(k * 7 + 3) & 15] & 0xFF);
            v = v - (s[(k & 15)] & 0xFF);
            out[k] = (byte) (v & 0xFF);
        }
        int h = 0;
        for (int k = 0; k < payloadLen; k++) {
            h = h * 31 + (out[k] & 0xFF);
            h &= 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initNumbers() {
        String string = encodedText;
        // Chars are packed four at a time, big-endian, into one int each.
        int length = string.length() / 4;
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) {
            int i2 = string.charAt(i * 4);
            int i3 = string.charAt(i * 4 + 1);
            int i4 = string.charAt(i * 4 + 2);
            int i5 = string.charAt(i * 4 + 3);
            ints[i] = i2 << 24 | i3 << 16 | i4 << 8 | i5;
        }
        numbers = ints;
    }
}
