/*
 * Data holder for one sprite set: images, tile and frame records, raw row and chunk bytes,
 * palette, flags and size and header fields. All of these are public and set by other code. The
 * constructor only sets variant and allocates rows and indices with constants[1] slots each. The
 * static initializer decodes a byte array and packs each four characters into an int, so
 * initEncodedKeys must run before initNumbers.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private static int[] constants;
    public Image[] images;
    public String label;
    public Particle2[] tiles;
    public byte[][] rows;
    public byte[] indices;
    public byte variant;
    public TileData[] frames;
    public byte kind;
    public byte count;
    public short width;
    public int length;
    public byte version;
    public byte[] flags;
    public byte[][] chunks;
    public byte[] palette;
    private static String encodedKeys;
    private static int guard;

    static {
        initEncodedKeys();
        initNumbers();
    }

    public SpriteSheet() {
        variant = (byte) constants[0];
        // Only the outer array is allocated, so each row stays null until it is assigned.
        rows = new byte[constants[1]][];
        indices = new byte[constants[1]];
    }

    private static void initEncodedKeys() {
        if (guard != guard) {
        }

        // Eight payload bytes are followed by two checksum bytes; data[8] keeps its default 0.
        byte[] data = new byte[10];
        data[0] = -2;
        data[1] = 50;
        data[2] = 70;
        data[3] = -53;
        data[4] = -35;
        data[5] = -25;
        data[6] = -124;
        data[7] = 19;
        data[9] = 4;
        encodedKeys = decodeString(data);
    }

    private static void initNumbers() {
        if (guard != guard) {
        }

        String encoded = encodedKeys;

        int n = encoded.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            SpriteSheet.constants[i] = (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        if (guard != guard) {
        }

        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int k = 0; k < length; ++k) {
            hash = (hash * 31 + (decoded[k] & 0xFF) & 0xFFFF);
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Members that callers in the package use.
    public int displayName;
    public String name;
    public int range;
}
