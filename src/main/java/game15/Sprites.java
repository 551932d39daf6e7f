/*
 * Plain data holder whose public fields are filled in by other code. When the class loads it
 * decodes a short text and unpacks it into numbers, which the constructor then reads. The
 * constructor sets first from numbers[0] and sizes both rows and data to numbers[1]. decodeText
 * returns an empty string on a checksum mismatch, which leaves numbers empty.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class Sprites {
    private static String text;
    private static int[] numbers;
    public byte[][] rows;
    public Image[] images;
    public byte[] palette;
    public byte[] data;
    public byte[][] cols;
    public byte[] extra;
    public Coords[] tiles;
    public int total;
    public String title;
    public TileSpriteData[] actors;
    public byte flags;
    public byte kind;
    public short width;
    public byte count;
    public byte first;
    private static int opaqueFlag;

    public Sprites() {
        this.first = (byte)numbers[0];
        // Only the outer array is created, so each rows entry stays null until assigned.
        this.rows = new byte[numbers[1]][];
        this.data = new byte[numbers[1]];
    }

    private static void initText() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Eight payload bytes plus two checksum bytes give at most two packed ints, and the
        // constructor reads indices 0 and 1.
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
        text = decodeText(encoded);
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String packed = text;
        int count = packed.length() / 4;
        numbers = new int[count];

        for(int index = 0; index < count; ++index) {
            // Each char is shifted into its own byte position, from bits 24 up for the first down
            // to bits 0 for the fourth.
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }

    }

    // Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeText(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }

        int length = encoded.length - 2;

        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;

        int index;
        for(index = 0; index < length; ++index) {
            decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for(index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    static {
        // The decoded text must exist before it is unpacked, and both steps finish before any
        // constructor runs.
        initText();
        initNumbers();
    }

	public static int range;
}
