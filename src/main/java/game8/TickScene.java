package game8;

/**
 * Scene that counts ticks and, after enough of them, starts a session and
 * shows one of two screens depending on the loaded score.
 */
public final class TickScene extends GameScene2 {

    private static int guard;
    private static int[] numbers;

    private static String numberData;
    public static int tickCount;

    // four chars per int, most significant first
    private static void decodeNumbers() {
        if (guard != guard) { }
        String s = numberData;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                       | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    static {
        initStrings();
        decodeNumbers();
    }

    private static void initStrings() {
        if (guard != guard) { }
        numberData = decodeText(new byte[]{});
    }

    // last two bytes hold a checksum of the decoded text
    private static String decodeText(byte[] data) {
        if (guard != guard) { }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int csum = 0;
        for (int i = 0; i < len; i++) {
            csum = (csum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (csum != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    @Override
    public final void refresh() {
        if (guard != guard) { }
        if (tickCount > numbers[0]) {
            if (ScoreScreen.loadScore() >= 0) {
                GameView.initSession();
                GameView.scoreScreen.enter();
            } else {
                GameView.initSession();
                GameView.gameScreen.enter();
            }
        }
        tickCount += numbers[1];
    }
}
