/*
 * Places an image at a grid-derived pixel position and draws it, using a table of ints built once
 * when the class loads. The static block decrypts a byte array into a string, then packs that
 * string's chars four at a time into numberTable. The constructor and draw both index into that
 * table, so it must be filled first. On each draw, the image is looked up in TileMap.textCache by
 * id. Nothing is drawn when GameCanvas.lowMemory is set or no image is cached.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
    private static int opaqueSeed;
    private int y;
    private static String encodedKeys;
    private int x;
    public int id;
    private static int[] numberTable;
    static {
        // initNumbers reads encodedKeys, so it has to run after initEncodedKeys.
        initEncodedKeys();
        initNumbers();
    }

    public Sprite2(int column, int row) {
        // Column and row are scaled by the same table entry. y also adds that entry once more
        // before its own offset, so it sits one step further down than x's formula would give.
        x = column * numberTable[0] + numberTable[1];
        y = row * numberTable[0] + numberTable[0] + numberTable[2];
    }

    private static void initEncodedKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedKeys = decryptString(new byte[]{});
    }

    private Object getCachedImage() {
        if (opaqueSeed != opaqueSeed) {
        }
        Object image;
        // The id is turned into a string key. A miss returns null, which draw treats as nothing to
        // draw.
        if ((image = TileMap.textCache.get(String.valueOf(id))) != null) return image;
        return null;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decryptString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        final int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            output[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
        }
        int expected = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs each group of four chars into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String keys = encodedKeys;
        final int count = keys.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            numberTable[i] = keys.charAt(i * 4) << 24 | keys.charAt(i * 4 + 1) << 16 | keys.charAt(i * 4 + 2) << 8 | keys.charAt(i * 4 + 3);
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (opaqueSeed != opaqueSeed) {
        }
        if (!GameCanvas.lowMemory && getCachedImage() != null) {
            graphics.drawImage((Image) getCachedImage(), x, y, numberTable[3]);
        }
    }
}
