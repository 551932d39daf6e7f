/*
 * Holds a shared set of numeric settings loaded at class initialization from a decoded table. The
 * static block decodes the table source, unpacks it into ints, and then builds the single instance
 * that getInstance returns. Each field initializer copies one table entry, so no Config may be
 * constructed before initTable has run.
 */
package game10;

public class Config {
    private static int[] table;
    private static String tableSource;
    private static Config instance;

    /**
     * The fields take table entries 0 through 8 in order, so the table needs at least nine ints.
     */
    public int ticksPerSecond = table[0];
    public int retryLimit = table[1];
    public int delayTicks = table[2];
    public int spawnLimit = table[3];
    public int maxRetries = table[4];
    public int cooldown = table[5];
    public int batchSize = table[6];
    public int minHealth = table[7];
    public int maxHealth = table[8];

    public Config() {
    }

    private static void initStrings() {
        tableSource = decodeText(new byte[]{});
    }

    // Every four characters of the source string pack one int, high byte first.
    private static void initTable() {
        String source = tableSource;
        int count = source.length() / 4;
        table = new int[count];
        for (int i = 0; i < count; ++i) {
            table[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }
    }

    public static Config getInstance() {
        // Returns the instance built in the static block; calling new Config() also works and
        // copies the same table values.
        return instance;
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        initStrings();
        initTable();
        // Created last because its field initializers read table.
        instance = new Config();
    }
}
