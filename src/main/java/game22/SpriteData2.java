/*
 * Holds one sprite's raw data: byte chunks with their lengths and offsets, a palette, layers,
 * frames, flags, a label and images, plus size, kind, count and version fields set from outside.
 * The static block decodes the numbers table first, so the scale field initialiser and the
 * constructor can read it.
 */
package game22;

import javax.microedition.lcdui.Image;

// Контейнер данных спрайта: фрагменты, слои, кадры и картинки.
public final class SpriteData2
{
    public int width;
    public short height;
    /**
     * Instance initialisers run before the constructor body, so scale is set even though the
     * constructor does not touch it.
     */
    public byte scale = (byte) SpriteData2.numbers[0];
    public byte kind;
    public byte count;
    public byte[][] chunks;
    public byte[] palette;
    public byte[] lengths;
    public byte[][] chunkOffsets;
    public byte version;
    public LevelData[] layers;
    public Position[] frames;
    public byte[] flags;
    public String label;
    public Image[] images;
    private static int[] numbers;
    private static String encodedNumbers;
    private static int guardFlag = 0;
    static {
        initStrings();
        initSpriteNumbers();
    }


    private static String decodeSpriteString(byte[] data) {
        byte[] key = new byte[0];
        int len = data.length - 2;
        byte[] dec = new byte[len];
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
                ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Four characters per int, first character in the top byte.
     */
    private static void initSpriteNumbers() {
        String str = encodedNumbers;
        numbers = new int[str.length() / 4];
        int i = 0;
        while (i < numbers.length) {
            numbers[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
            i++;
        }
    }

    private static void initStrings() {
        byte[] data = new byte[] { -2, 50, 70, -53, -35, -25, -124, 19, 0, 4 };
        encodedNumbers = decodeSpriteString(data);
    }

    /**
     * Allocates numbers[1] chunk slots, each row left null until filled, and a lengths array of
     * the same size.
     */
    public SpriteData2() {
        this.chunks = new byte[numbers[1]][];
        this.lengths = new byte[numbers[1]];
    }
}
