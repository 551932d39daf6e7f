/*
 * Holds the data for a sprite set: pixel, palette, tile, mask and flag bytes, frame models, motion
 * layers, images, sequences and size fields, all public. The constructor allocates only
 * paletteData and the outer tileData array; every other array starts null. The static initializer
 * builds the constants table the same way the other game classes do, and speed and the
 * constructor's array sizes come from it.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    public byte[] framePixels;
    public ModelData[] frames;
    public Motion[] layers;
    public byte[] paletteData;
    public byte[][] tileData;
    public byte count;
    public byte version;
    public byte kind;

    private static int opaqueFlag;
    private static int[] constants;
    private static String constantData;

    public byte[][] maskData;
    /**
     * Field initializers run after the static block, so constants is already filled when this
     * reads it.
     */
    public byte speed = (byte) constants[0];
    public short height;
    public int width;
    public byte[] flags;

    static {
        initStrings();
        init();
    }

    public Image[] images;

    public String name;

    public SpriteSheet() {
        // Only the outer array is made; each tile row stays null until assigned.
        this.tileData = new byte[constants[1]][];
        this.paletteData = new byte[constants[1]];
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Eight payload bytes followed by the two checksum bytes decode expects; data[8] keeps its
        // default zero.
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
        constantData = decode(data);
    }

    // Unpacks four characters per constant.
    private static void init() {
        if (opaqueFlag != opaqueFlag) {
        }
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each output byte mixes the input with the low byte of i*13 and the key entry at
            // (i*7+3)&15, then subtracts the key entry at i&15, keeping eight bits.
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public int[] frameSequence;
    public int[][] sequences;
}
