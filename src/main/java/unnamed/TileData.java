/*
 * Plain holder for tile and frame data whose public fields are filled and read elsewhere. The
 * static block builds the constant table first, because the alpha initializer and the constructor
 * read it. The constructor then allocates numbers[1] frameData slots, left null, and a flags array
 * of the same length.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TileData {
    public int size;
    public byte[] indexMap;
    public short width;
    public byte[] paletteData;
    public byte[][] frameData;
    public byte[] flags;
    public byte[][] tileData;
    public Rect[] entries;
    public Image[] images;
    public byte kind;
    public String label;
    public byte layer;
    public byte count;
    /**
     * This runs after static initialization, so the table is ready.
     */
    public byte alpha = (byte) TileData.numbers[0];
    private static int guard;
    public MapData[] frames;
    private static String strings;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    public TileData() {
        this.frameData = new byte[numbers[1]][];
        this.flags = new byte[numbers[1]];
    }

    private static void initStrings() {
        // Always false; kept as a no-op guard.
        if (guard != guard);
        byte[] data = new byte[]{-2, 50, 70, -53, -35, -25, -124, 19, 0, 4};
        strings = decodeText(data);
    }

    // Decodes an encoded string and checks its trailing two-byte checksum.
    private static String decodeText(byte[] data) {
        if (guard != guard);
        // The last two bytes carry a 16-bit checksum of the decoded bytes, and a mismatch returns
        // an empty string.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};

        for (int idx = 0; idx < len; idx++) {
            // Each byte is XORed with idx*13 and a key byte, then reduced by another key byte,
            // modulo 256.
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255)
                    & 255);
        }

        int sum = 0;
        for (int idx = 0; idx < len; idx++) {
            sum = sum * 31 + (out[idx] & 255) & 0xFFFF;
        }

        if (sum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four chars per int into the constant table.
    private static void initNumbers() {
        if (guard != guard);
        String source = strings;
        // There are four chars per entry, and leftover chars are ignored.
        int count = source.length() / 4;
        numbers = new int[count];

        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }
    public int[] palette;
}
