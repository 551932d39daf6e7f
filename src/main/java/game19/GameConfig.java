/*
 * Holds one shared set of game tuning numbers. The static block decodes a string, packs each four
 * characters of it into an int, and builds the single instance. The constructor copies the first
 * nine table entries into public fields, so the table needs at least 36 characters. getInstance
 * returns that instance.
 */
package game19;

public class GameConfig {
    /**
     * Built once in the static block, after the table exists, and never replaced here.
     */
    private static GameConfig instance;
    private static int opaqueSeed;
    private static String stringTable;
    private static int[] intTable;
    public int baseSpeed;
    public int startLevel;
    public int maxHealth;
    public int rangeMin;
    public int tierThree;
    public int rangeMax;
    public int rangeStep;
    public int tierOne;
    public int tierTwo;

    static {
        // The order matters: the table reads stringTable, and the constructor reads the table.
        GameConfig.initStrings();
        GameConfig.initTable();
        GameConfig.instance = new GameConfig();
    }

    public GameConfig() {
        // The fields follow table order rather than declaration order; index 0 feeds tierOne and
        // index 2 feeds baseSpeed.
        this.tierOne = GameConfig.intTable[0];
        this.tierTwo = GameConfig.intTable[1];
        this.baseSpeed = GameConfig.intTable[2];
        this.startLevel = GameConfig.intTable[3];
        this.maxHealth = GameConfig.intTable[4];
        this.rangeMin = GameConfig.intTable[5];
        this.tierThree = GameConfig.intTable[6];
        this.rangeMax = GameConfig.intTable[7];
        this.rangeStep = GameConfig.intTable[8];
    }

    private static void initStrings() {
        if (GameConfig.opaqueSeed != GameConfig.opaqueSeed) {
            ++GameConfig.opaqueSeed;
        }
        GameConfig.stringTable = GameConfig.decodeString(new byte[] {});
    }

    // Packs each group of four characters into one int.
    private static void initTable() {
        if (GameConfig.opaqueSeed != GameConfig.opaqueSeed) {
            ++GameConfig.opaqueSeed;
        }
        String encoded = GameConfig.stringTable;
        // A 38-character string gives 9 entries; the last two characters are ignored.
        int count = encoded.length() / 4;
        GameConfig.intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            GameConfig.intTable[i] = encoded.charAt(i * 4) << 24
                                     | encoded.charAt(i * 4 + 1) << 16
                                     | encoded.charAt(i * 4 + 2) << 8
                                     | encoded.charAt(i * 4 + 3);
        }
    }

    public static GameConfig getInstance() {
        if (GameConfig.opaqueSeed != GameConfig.opaqueSeed) {
            ++GameConfig.opaqueSeed;
        }
        return GameConfig.instance;
    }

    // Decodes an embedded string; yields an empty string when the checksum fails.
    private static String decodeString(byte[] data) {
        if (GameConfig.opaqueSeed != GameConfig.opaqueSeed) {
            ++GameConfig.opaqueSeed;
        }
        // The final two bytes are a stored checksum, so the content is two bytes shorter than
        // data.
        int contentLength = data.length - 2;
        byte[] content = new byte[contentLength];
        byte[] key = new byte[] {};
        for (int i = 0; i < contentLength; ++i) {
            content[i] = (byte) ((data[i]
                                  ^ ((i * 13) & 0xFF)
                                  ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }
        int checksum = 0;
        for (int i = 0; i < contentLength; ++i) {
            // Each step multiplies by 31, adds the unsigned byte and keeps the low 16 bits: bytes
            // 1 and 2 give 1, then 33.
            checksum = (checksum * 31 + (content[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((data[contentLength] & 0xFF) << 8)
                           | (data[contentLength + 1] & 0xFF);
        // A mismatch returns an empty string rather than throwing, so callers see no content
        // instead of an error.
        if (checksum != storedChecksum) return "";
        try {
            return new String(content, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
