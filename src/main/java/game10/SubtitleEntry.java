package game10;

public final class SubtitleEntry {
    public String text;
    BitmapFont font;
    public int ticks;
    private static String _cfgS;
    private static int[] _cfgInts;

    public SubtitleEntry(String text) {
        this.font = BitmapFont.fontGlyphI;
        this.text = text;
        this.ticks = _cfgInts[0];
    }

    public SubtitleEntry(String text, BitmapFont font, int ticks) {
        this.font = font;
        this.text = text;
        this.ticks = ticks;
    }

    private static void parseInts() {
        String source = _cfgS;
        int count = source.length() / 4;
        _cfgInts = new int[count];

        for(int i = 0; i < count; ++i) {
            _cfgInts[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    static {
        initEncoded();
        parseInts();
    }

    private static void initEncoded() {
        byte[] data = new byte[]{(byte)-90, (byte)-81, (byte)19, (byte)31, (byte)0, (byte)20};
        _cfgS = decode(data);
    }

    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[]{};

        int i;
        int value;
        for(i = 0; i < length; ++i) {
            value = 13 * i & 255;
            value ^= data[i] & 255;
            value ^= key[i * 7 + 3 & 15] & 255;
            value -= key[i & 15] & 255;
            value &= 255;
            out[i] = (byte)value;
        }

        int hash = 0;

        for(i = 0; i < length; ++i) {
            hash = hash * 31 + (out[i] & 255);
            hash &= '\uffff';
        }

        // The last two bytes hold a checksum of the decoded text
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash != expected) {
            return "";
        } else {
            String result;
            try {
                result = new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                result = "";
            }

            return result;
        }
    }
}
