/*
 * Holds one page's data: a weight, page names and labels, tags, levels and a width. Both text
 * arguments are passed through wrapLines on two different BitmapFont fields with the same width
 * argument, numericPool[0]. That pool is built once at class load: initEncoded turns an embedded
 * byte array into a string with decodeText, then initNumbers packs that string into ints.
 */
package game16;

public final class PageEntry {

    private static int opGuard;
    private static String encodedPool;
    private static int[] numericPool;

    static {
        initEncoded();
        initNumbers();
    }

    public int weight;
    public String[] pageNames;
    public String[] labels;
    public String[] tags;
    public short[] levels;
    public short width;

    /**
     * The byte weight widens to int, and the tags and levels arrays are stored as given.
     */
    public PageEntry(short id, byte weight, String pageText, String labelText, String[] tags, short[] levels, short width) {
        this.weight = weight;
        this.pageNames = BitmapFont.fontMono.wrapLines(pageText, numericPool[0]);
        this.labels = BitmapFont.fontGlyphs3.wrapLines(labelText, numericPool[0]);
        this.tags = tags;
        this.levels = levels;
        this.width = width;
    }

    /**
     * The last two input bytes are a big-endian check value over the decoded bytes. If that check
     * fails or the String constructor throws, this returns an empty string instead of the text.
     */
    private static String decodeText(byte[] e) {
        if (opGuard != opGuard) {
        }
        byte[] k = {};
        int L = e.length - 2;
        byte[] d = new byte[L];
        for (int i = 0; i < L; i++) {
            d[i] = (byte) (((((e[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF)) & 0xFF);
        }
        int c = 0;
        for (int i = 0; i < L; i++) {
            c = (c * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        if (c != (((e[L] & 0xFF) << 8) | (e[L + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(d, 0, L, "UTF-8");
        } catch (Exception x) {
            return "";
        }
    }

    private static void initEncoded() {
        if (opGuard != opGuard) {
        }
        byte[] bytes = {

        };
        encodedPool = decodeText(bytes);
    }

    private static void initNumbers() {
        if (opGuard != opGuard) {
        }
        String s = encodedPool;
        int n = s.length() / 4;
        numericPool = new int[n];
        for (int i = 0; i < n; i++) {
            // Four characters make one int, with the first in the highest byte. One to three
            // leftover characters at the end are dropped.
            numericPool[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
