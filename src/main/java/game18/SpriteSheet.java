/*
 * Holds the data for one sprite sheet: images, frame points, per-frame data and masks, sizes,
 * flags and layout values, all public for other code to fill and read. The constructor sets style
 * from constants[0] and allocates frameData and sizes with constants[1] slots each, so those two
 * arrays start the same length. Every other field starts null or zero. The static initializer
 * decodes constantString and unpacks it into constants, and Java runs it before the first instance
 * is built.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    public byte[] data;
    private static int[] constants;
    public Point[] frames;
    public short pivot;
    public byte[] flags;
    private static String constantString; // encoded string constants
    public byte frameCount;
    public byte style;
    public byte layer;
    public LevelData[] parts;
    public int height;
    public Image[] images;
    public byte count;
    public byte[][] frameData;
    public String name;
    private static int guard;
    public byte[] sizes;
    public byte[][] frameMasks;

    public SpriteSheet() {
        this.style = (byte) constants[0];
        // Only the outer array is allocated; each frame's byte row stays null until it is
        // assigned.
        this.frameData = new byte[constants[1]][];
        this.sizes = new byte[constants[1]];
    }

    static {
        // Decoding has to precede unpacking, since initConstants parses constantString.
        initConstantString();
        initConstants();
    }

    private static void initConstantString() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        
        // Use obfuscated encoded string data
        byte[] encoded = new byte[10];
        encoded[0] = -2;
        encoded[1] = 50;
        encoded[2] = 70;
        encoded[3] = -53;
        encoded[4] = -35;
        encoded[5] = -25;
        encoded[6] = -124;
        encoded[7] = 19;
        encoded[9] = 4;
        
        constantString = decodeString(encoded);
    }
    
    /**
     * Each int takes four chars, high first; for example chars 0, 0, 0, 5 give 5, and a trailing
     * group shorter than four is ignored.
     */
    private static void initConstants() {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        String encoded = constantString;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; ++index) {
            constants[index] = encoded.charAt(index * 4) << 24
                    | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8
                    | encoded.charAt(index * 4 + 3);
        }
    }

    /**
     * Decodes all bytes but the last two, then accepts the text only if its 16-bit hash matches
     * those two bytes. A mismatch or a UTF-8 error returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        int current;
        if (guard != (current = guard)) {
            int capture = current;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] stringKey = new byte[0];
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((encoded[index] & 0xFF
                    ^ (index * 13 & 0xFF)
                    ^ (stringKey[index * 7 + 3 & 0xF] & 0xFF)) - (stringKey[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
