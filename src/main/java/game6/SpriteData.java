/*
 * Mutable holder for one sprite's data, with public fields that other code fills in and reads. A
 * static initializer decodes an int table before any instance exists. The constructor sets width
 * from that table and allocates rows and tileFlags at one shared length. Every other field keeps
 * Java's default of zero or null until it is assigned.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class SpriteData {
    public byte flags;
    public byte[][] rows;
    public byte[] indices;
    public byte[] tileFlags;
    public byte width;
    public MapData[] frames;
    public byte version;
    public Particle2[] sprites;
    public Image[] images;
    public byte[][] columns;
    public byte[] palette;

    public String name;
    public byte count;
    public short height;
    public int size;

    private static int[] constants;
    private static int opaque;
    private static String encodedConstants;

    static {
        initStrings();
        initConstants();
    }

    public SpriteData() {
        this.width = (byte) constants[0];
        // Only the outer array is allocated; each row stays null until assigned.
        this.rows = new byte[constants[1]][];
        this.tileFlags = new byte[constants[1]];
    }

    private static void initStrings() {
        // Runs once, before the first constructor call reads the table.
        encodedConstants = decode(new byte[]{-2, 50, 70, -53, -35, -25, -124, 19, 0, 4});
    }

    /**
     * Packs each four chars of the decoded string into one int, first char most significant.
     */
    private static void initConstants() {
        String str = encodedConstants;

        constants = new int[str.length() / 4];

        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((str.charAt(i * 4) << 24) |
                    (str.charAt(i * 4 + 1) << 16) |
                    (str.charAt(i * 4 + 2) << 8) |
                    str.charAt(i * 4 + 3));
        }
    }

    // Decodes an encoded string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] key = new byte[len];
        byte[] salt = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b = b ^ (salt[(7 * i + 3) & 0x0F] & 0xFF);
            b = (b - (salt[i & 0x0F] & 0xFF)) & 0xFF;
            key[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (key[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(key, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public int facingMode;
    public int[] frameSequence;
    public int homing;
    public int range;
}
