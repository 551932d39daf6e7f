/*
 * Holds one entry's kind, tag, labels, short values, and two line arrays built from a title and a
 * description. The static initializer runs initTextV and then buildIntTableV, decoding a
 * checksummed payload into numericTableV with the same scheme ConfigTables uses. The constructor
 * reads numericTableV[0], so class loading must succeed before any instance exists.
 */
package game5;

public final class NameRecord {
    public String[] labels;
    public int kind;
    public short tag;
    public String[] names;
    public short[] shortValues;
    public String[] titles;

    private static String encodedTextV;
    private static int[] numericTableV;
    private static int guardFlagV;

    // Decodes the payload and checks it against the 16-bit checksum in the last two bytes.
    private static String decodeTextV(byte[] data) {
        int payloadLen = data.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int a = (data[i] & 0xFF);
            int b = ((i * 13) & 0xFF);
            int k1v = (key[(i * 7 + 3) & 0x0F] & 0xFF);
            int k2v = (key[i & 0x0F] & 0xFF);
            out[i] = (byte) ((a ^ b ^ k1v) - k2v & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < payloadLen; i++) {
            h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initTextV() {
        byte[] data = new byte[]{
        };
        encodedTextV = decodeTextV(data);
    }

    // Packs every four characters of the decoded text into one int.
    private static void buildIntTableV() {
        String str = encodedTextV;
        // Integer division ignores any characters after the last full group of four.
        int len = str.length() / 4;
        numericTableV = new int[len];
        for (int i = 0; i < len; i++) {
            int b0 = str.charAt(i * 4);
            int b1 = str.charAt(i * 4 + 1);
            int b2 = str.charAt(i * 4 + 2);
            int b3 = str.charAt(i * 4 + 3);
            numericTableV[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    static {
        initTextV();
        buildIntTableV();
    }

    /**
     * titles comes from title through smallFont and names from desc through g3Font, each with
     * numericTableV[0] as the second argument. The arrays l and skills are stored by reference,
     * not copied.
     */
    public NameRecord(short p, byte k, String title, String desc, String[] l, short[] skills, short t) {
        this.kind = k;
        this.titles = BitmapFont.smallFont.wrapLines(title, numericTableV[0]);
        this.names = BitmapFont.g3Font.wrapLines(desc, numericTableV[0]);
        this.labels = l;
        this.shortValues = skills;
        this.tag = t;
    }
}
