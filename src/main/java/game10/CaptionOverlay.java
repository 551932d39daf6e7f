package game10;

public final class CaptionOverlay {
    static boolean visible;
    public static int duration;
    public static boolean extended;
    private static String primaryText;
    private static String secondaryText;
    private static String _cfgS;
    private static int[] _cfgInts;

    public static void show(String text, String subText, int duration) {
        if (text != null) {
            visible = _cfgInts[0] != 0;
            primaryText = text;
            secondaryText = subText;
            CaptionOverlay.duration = duration;
        }

    }

    public static void showText(String text) {
        show(text, null, _cfgInts[1]);
        extended = _cfgInts[0] != 0;
    }

    public static void showDefault() {
        show(StringTable.defaultText, null, _cfgInts[1]);
        extended = _cfgInts[0] != 0;
    }

    public static void clear() {
        primaryText = "";
        secondaryText = null;
        extended = _cfgInts[9] != 0;
        duration = _cfgInts[9];
        visible = _cfgInts[9] != 0;
    }

    public static void draw(ScaledGraphics graphics) {
        String text = primaryText;
        if (TileMap.pendingMessage != null) {
            text = TileMap.pendingMessage;
        }

        if (visible && (!extended || duration <= _cfgInts[2])) {
            if (!Board.hidden) {
                MenuRenderer.drawPanel(GameCanvas.centerX - _cfgInts[3], _cfgInts[4], _cfgInts[5], _cfgInts[6], graphics);
                if (extended) {
                    GameCanvas.drawSpinner(GameCanvas.centerX - BitmapFont.fontOutline.measureWidth(text) / _cfgInts[7] - _cfgInts[4], _cfgInts[8], graphics, _cfgInts[9] != 0);
                    BitmapFont.fontOutline.drawText(graphics, text, GameCanvas.centerX + _cfgInts[10], _cfgInts[11], _cfgInts[7]);
                } else if (secondaryText != null) {
                    BitmapFont.fontOutline.drawText(graphics, text, GameCanvas.centerX, _cfgInts[12], _cfgInts[7]);
                    BitmapFont.fontGlyphI.drawText(graphics, secondaryText, GameCanvas.centerX, _cfgInts[13], _cfgInts[7]);
                } else {
                    BitmapFont.fontOutline.drawText(graphics, text, GameCanvas.centerX, _cfgInts[11], _cfgInts[7]);
                }
            }
        }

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

    private static void initEncoded() {
        byte[] data = new byte[]{};
        _cfgS = decode(data);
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
}
