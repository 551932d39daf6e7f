/*
 * Holds one sprite kind's loaded data in public fields that other code fills in directly. The
 * static block decodes a number table first. The constructor then reads that table to set
 * defaultValue and to size frames and flags to the same length, numbers[1].
 */
package game24;

import javax.microedition.lcdui.Image;

public final class SpriteData {
    public byte type;
    public byte defaultValue;
    public byte count;
    public byte kind;
    public short width;
    public byte[][] frames;

    public byte[] flags;
    public String label;
    public Image[] images;

    public byte[] palette;
    public Rect[] sprites;

    public MapData[] tiles;
    public byte[][] frameData;
    public byte[] data;
    public int size;
    /** the health a monster of this kind starts with */
    public int maxHealth;

    private static String strings;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    public SpriteData() {
        // The cast keeps only the low eight bits of the table value.
        this.defaultValue = (byte) numbers[0];
        // Only the outer array is made; each frame row stays null until it is assigned.
        this.frames = new byte[numbers[1]][];
        this.flags = new byte[numbers[1]];
    }

    private static void initStrings() {
        byte[] e = {-2, 50, 70, -53, -35, -25, -124, 19, 0, 4};
        strings = decodeString(e);
    }

    // Each int is packed from four chars of the decoded string
    private static void initNumbers() {
        String s = strings;
        int len = s.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decoded text is kept only if its 16-bit rolling checksum matches the trailing two bytes; for
     * decoded bytes 1 and 2 the sum is 1 * 31 + 2 = 33.
     */
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            result[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text
        int c = 0;
        for (int i = 0; i < n; i++) {
            c = (c * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (c != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) return "";
        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
