/*
 * Holds the data for one loaded resource as public fields: raw frame, pixel and mask bytes,
 * decoded images and sprite objects, plus small numeric attributes and a label. The class itself
 * fills in only the state byte and the outer frameData and flags arrays, so all other fields stay
 * at their Java defaults until outside code assigns them. Its constants come from a short encoded
 * table decoded in the static block before the first instance is created.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class GameData {

    public byte[][] frameData;

    public byte[] pixelData;

    public byte kind;

    public Image[] images;

    public byte[] flags;

    public Particle[] sprites;

    public int size;

    public short weight;

    public String label;

    public byte[] extra;

    public SpriteData[] frames;

    public byte tag;

    public byte[][] maskData;

    /**
     * Cast to byte, so only the low 8 bits of constants[0] are kept.
     */
    public byte state = (byte) constants[0];

    public byte count;
    private static String decodedText;
    private static int[] constants;
    private static int guard;

    public GameData() {
        // frameData and flags share the length constants[1]; the inner frame arrays stay null
        // until filled from outside.
        this.frameData = new byte[constants[1]][];
        this.flags = new byte[constants[1]];
    }
    static {
        // Order matters: initConstants packs the text that initDecodedText produces.
        initDecodedText();
        initConstants();
    }

    private static void initDecodedText() {
        if (guard != guard) {
        }
        byte[] data = new byte[] { -2, 50, 70, -53, -35, -25, -124, 19, 0, 4 };
        decodedText = decode(data);
    }

    // Decodes the data; the last two bytes are a checksum, "" on mismatch
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) mod 256 and key byte (i * 7 + 3) mod 16, minus key
            // byte i mod 16, then kept to 8 bits.
            out[i] = (byte) ((((data[i] & 255) ^ (i * 13 & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255)) & 255);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // The hash is sum * 31 plus the byte, modulo 65536, and must equal the trailing two
            // bytes read big-endian.
            sum = (sum * 31 + (out[i] & 255)) & 65535;
        }
        if (sum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int constant
    private static void initConstants() {
        if (guard != guard) {
        }
        String src = decodedText;
        int len = src.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            // Big-endian packing: the characters 0, 0, 1 and 44 give 1 * 256 + 44 = 300.
            constants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }
}
