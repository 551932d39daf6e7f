/*
 * Holds one entry's kind, priority, tags and codes, plus its name and label split into lines by
 * two splitLines calls that share one limit, packedInts[0]. That limit comes from class
 * initialisation: the static block turns an embedded byte array into text with decodeText, then
 * unpackIntArray packs each four characters of that text into one int.
 */
package game7;

public final class ItemRecord {

    public short priority;
    public int kind;
    public String[] names;
    public String[] labels;
    public String[] tags;
    public short[] codes;

    /**
     * tags and codes are stored as the caller's own arrays, not copies, so later edits by the
     * caller show up here.
     */
    public ItemRecord(short level, byte kind, String name, String label, String[] tags, short[] codes, short priority) {
        this.kind = kind;

        // Class initialisation finishes before any constructor runs, so packedInts is already
        // filled here.
        this.names = BitmapFont.fontF.splitLines(name, ItemRecord.packedInts[0]);
        this.labels = BitmapFont.fontG.splitLines(label, ItemRecord.packedInts[0]);


        this.tags = tags;
        this.codes = codes;
        this.priority = priority;
    }

    // region OBFUSCATED STRINGS

    private static String encodedText;
    private static int[] packedInts;

    private static int guardValue;

    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
        }
        int len = data.length - 2;
        byte[] key = {};
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            int indexMix = (i * 13) & 0xFF;
            int keyMix = key[(i * 7 + 3) & 15] & 0xFF;
            int keyOffset = key[i & 15] & 0xFF;
            buf[i] = (byte)((dataByte ^ indexMix ^ keyMix) - keyOffset);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
            h = (h * 31 + (buf[j] & 0xFF)) & 0xFFFF;
        }
        boolean ok = h == (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF));
        if (!ok) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedText(){
        if (guardValue != guardValue) {

        }

        byte[] data = new byte[]{

        };
        encodedText = decodeText(data);
    }

    private static void unpackIntArray() {
        if (guardValue != guardValue) {
        }

        String s = encodedText;
        // Four chars make one int; any one to three trailing chars are dropped.
        int len = s.length() / 4;
        packedInts = new int[len];

        for (int i = 0; i < len; i++) {
            packedInts[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    static {
        // unpackIntArray reads encodedText, so initEncodedText must run first.
        initEncodedText();
        unpackIntArray();
    }

    // endregion
}
