/*
 * Holds the loaded data for one game entity in public fields that other code fills in; only a few
 * get starting values here. The constructor reads the integer pool, so the static block must first
 * decode encodedPool and then pack it into pool.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class GameData {
    public byte count;
    public byte[] pixels;
    public byte[][] palettes;
    public byte depth;
    public TileData[] layers;
    public byte[] flags;
    private static int[] pool;
    private static String encodedPool;
    public Image[] images;
    public byte[] sizes;
    public Motion[] animations;
    private static int guard;
    public byte[][] frames;
    public String label;
    public byte initialFrame;
    public byte type;
    public short width;
    public int length;

    /**
     * initialFrame starts at pool[0] cut to a byte; frames gets pool[1] slots whose inner arrays
     * stay null until assigned, and sizes gets pool[1] zero entries.
     */
    public GameData() {
        this.initialFrame = (byte)pool[0];
        this.frames = new byte[pool[1]][];
        this.sizes = new byte[pool[1]];
    }

    private static void initStrings() {
        if (guard != guard) {
        }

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
        // Runs in the static block before initPool, which reads encodedPool.
        encodedPool = decode(data);
    }

    // Packs every four chars of the decoded string into one int constant.
    private static void initPool() {
        if (guard != guard) {
        }

        String source = encodedPool;
        // Four chars make one int with the first in the top byte; a nine-char string gives two
        // entries and drops its last char.
        int count = source.length() / 4;
        pool = new int[count];

        for (int idx = 0; idx < count; ++idx) {
            pool[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16 | source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
        }

    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }

        // The final two bytes are the expected 16-bit checksum, high byte first, and are not
        // decoded.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[0];

        for (int idx = 0; idx < length; ++idx) {
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int hash = 0;
        for (int idx = 0; idx < length; ++idx) {
            hash = hash * 31 + (out[idx] & 255) & '\uffff';
        }

        int expected = ((data[length] & 255) << 8 | data[length + 1] & 255) & '\uffff';
        if (hash != expected) {
            // A checksum mismatch and a failed UTF-8 conversion both give an empty string, which
            // leaves pool with no entries.
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    static {
        initStrings();
        initPool();
    }
    public int[][] attackFrames;
    public int id;
    public int maxHealth;
    public Region[] scripts;
}
