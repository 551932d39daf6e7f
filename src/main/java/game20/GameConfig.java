package game20;

/**
 * Holds a set of integer settings, decoded once at class load and shared
 * through {@link #getInstance()}.
 */
public class GameConfig {

    // Integer values unpacked from decodedText, four chars per value.
    private static int[] intTable;

    private static String decodedText;

    // Never written; only read by the always-false guards below.
    private static int opaqueSeed;

    private static GameConfig instance;

    public int baseDelay = intTable[0];
    public int minSpeed;
    public int maxHealth;
    public int retryDelay = intTable[1];
    public int startLevel;
    public int scoreLimit;
    public int maxLevel;
    public int bonusCap;
    public int spawnLimit;

    static {
        initText();
        initIntTable();
        instance = new GameConfig();
    }

    public GameConfig() {
        this.minSpeed = intTable[2];
        this.spawnLimit = intTable[3];
        this.maxHealth = intTable[4];
        this.startLevel = intTable[5];
        this.scoreLimit = intTable[6];
        this.maxLevel = intTable[7];
        this.bonusCap = intTable[8];
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        byte[] encoded = {};
        decodedText = decodeText(encoded);
    }

    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = decodedText;
        // Each int = 4 chars, most significant first.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns the shared instance.
     */
    public static GameConfig getInstance() {
        if (opaqueSeed != opaqueSeed) {
        }
        return instance;
    }

    /**
     * Decodes an XOR-obfuscated UTF-8 string followed by a two-byte
     * checksum. Returns an empty string when the checksum does not match.
     */
    private static String decodeText(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int textLen = encoded.length - 2;
        byte[] result = new byte[textLen];
        byte[] key = {};
        for (int i = 0; i < textLen; i++) {
            result[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < textLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int storedSum = ((encoded[textLen] & 0xFF) << 8)
                | (encoded[textLen + 1] & 0xFF);
        if (sum != storedSum) {
            return "";
        }
        try {
            return new String(result, 0, textLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
