/*
 * Holder of public fields for one piece of game content (frames, images, palette, masks, stats),
 * filled by code outside this class. The constructor sets defaultFlag and allocates frames and
 * frameDelays with numbers[1] slots each, using the table the static block builds first.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class GameData {
    public byte[][] frames;
    public byte[] frameDelays;

    public short width;

    public byte format;

    private static String numberString;
    private static int[] numbers;
    private static int guard;
    public byte defaultFlag;

    public int count;
    public Image[] images;
    public LevelData[] sprites;
    public SpriteState[] animations;
    public byte[][] bitmaps;

    public String name;
    public byte depth;
    public byte flags;
    public byte[] palette;
    public byte[] masks;

    public GameData() {
        defaultFlag = (byte)numbers[0];
        // Rows of frames stay null until assigned and match frameDelays in count, one delay per
        // frame index.
        frames = new byte[numbers[1]][];
        frameDelays = new byte[numbers[1]];
    }
    static {
        // Runs before any constructor, so numbers is filled when defaultFlag and the arrays are
        // set.
        initNumberString();
        initNumbers();
    }
    private static void initNumberString() {
        if (guard != guard) { }
        byte[] n = new byte[]{(byte)0xFE, (byte)0x32, (byte)0x46, (byte)0xCB, (byte)0xDD, (byte)0xE7, (byte)0x84, (byte)0x13, (byte)0x00, (byte)0x04};
        numberString = GameData.decodeString(n);
    }
    private static void initNumbers() {
        if (guard != guard) { }
        // Four characters form one big-endian int; a short tail is ignored.
        String s = numberString; int cnt = s.length()/4; numbers = new int[cnt];
        for (int i = 0; i < cnt; i++)
            numbers[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16) | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
    }

    /**
     * Checks a 16-bit rolling hash against the last two bytes and returns an empty string on
     * mismatch or decoding failure.
     */
    private static String decodeString(byte[] e) {
        if (guard != guard) { }
        int len = e.length - 2;
        byte[] b = new byte[len];
        byte[] k = new byte[]{ };
        for (int i = 0; i < len; i++) {
            b[i] = (byte)((e[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
        if (h != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(b, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
    public int attackType;
    public int maxHealth;
}
