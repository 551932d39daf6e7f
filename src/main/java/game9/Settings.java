package game9;

public class Settings {
    private static String stringTable;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }
    private static Settings instance = new Settings();
    public int goalX = intTable[1];
    public int goalY;
    public int startX = intTable[0];
    public int startY;
    public int width;
    public int height;
    public int speed;
    public int lives;
    public int delay;
    private static int opaqueGuard;

    public Settings() {

        this.height = intTable[2];
        this.startY = intTable[3];

        this.width = intTable[4];
        this.lives = intTable[5];
        this.goalY = intTable[6];
        this.speed = intTable[7];
        this.delay = intTable[8];
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        stringTable = decodeBytes(new byte[]{});
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String source = stringTable;
        int count = source.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (source.charAt(i * 4) << 24)
                | (source.charAt(i * 4 + 1) << 16)
                | (source.charAt(i * 4 + 2) << 8)
                | source.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeBytes(byte[] data) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            byte k = key[i & 0xF];
            byte m = key[(i * 7 + 3) & 0xF];
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (m & 0xFF);
            out[i] = (byte) ((v - (k & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public static Settings getInstance() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return instance;
    }
    public static int mode;
}
