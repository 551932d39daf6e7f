/*
 * Holds the data of one sprite set: frame byte arrays, flags, masks, images, particle layers, map
 * parts and animation tables. Other code fills these public fields. Only the constructor does any
 * work here: it sizes frames and flags to constTable[1] entries, and speed defaults to
 * constTable[0]. The table is built by the static block, which decodes a byte array to a string
 * and packs four chars into each int, so it is ready before any instance is made.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private static String constString;
    private static int opaqueSeed;
    private static int[] constTable;
    public int count;
    public byte[][] frames;
    public byte[] indices;
    public byte kind;
    public byte[][] masks;
    public byte frameCount;
    public byte[] pixelData;
    public byte[] flags;
    /**
     * Read from the table for each new instance.
     */
    public byte speed = (byte) SpriteSheet.constTable[0];
    public short width;
    public byte variant;
    public Particle[] layers;
    public MapData[] parts;
    public Image[] images;
    public String name;

    private static void initConstString() {
        if (opaqueSeed != opaqueSeed) {
        }
        constString = decodeString(new byte[]{(byte) 254, (byte) 50, (byte) 70, (byte) 203, (byte) -35, (byte) -25, (byte) -124, (byte) 19, (byte) 0, (byte) 4});
    }

    public SpriteSheet() {
        // The outer array has constTable[1] slots; each inner frame array stays null until other
        // code fills it.
        this.frames = new byte[constTable[1]][];
        this.flags = new byte[constTable[1]];
    }

    private static void initConstTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = constString;
        int n = s.length() / 4;
        constTable = new int[n];
        // Each int is packed from four consecutive chars.
        for (int i = 0; i < n; i++) {
            // For example, chars 0, 0, 1, 2 pack to 258; any leftover chars beyond a multiple of
            // four are ignored.
            constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = data.length - 2;
        byte[] key = new byte[]{};
        byte[] raw = new byte[len];
        for (int i = 0; i < len; i++) {
            int x = (data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255));
            raw[i] = (byte) ((x - (key[i & 15] & 255)) & 255);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
            // Rolling checksum h = h * 31 + byte, kept to 16 bits; payload bytes 1, 2 give 1, then
            // 33.
            h = ((h * 31) + (raw[j] & 255)) & 65535;
        }
        // Compared against the two trailing bytes, read big-endian.
        int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (h != expected) {
            return "";
        }
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The string must be decoded before the table that is built from it.
        game10.SpriteSheet.initConstString();
        game10.SpriteSheet.initConstTable();
    }
    /**
     * These are instance fields even though they follow the static block; each new sheet starts
     * them at null or 0.
     */
    public int[][] animations;
    public int[] frameSequence;
    public int typeId;
}
