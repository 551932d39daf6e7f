/*
 * Keeps global game settings and runtime counters in static fields and stores nine of them in the
 * record store under saveKey as a single delimited string. save writes the fields in a fixed
 * order, joined by the char codesK[2], and load splits on ";" and reads them back in that same
 * order, so the two separators must agree. load stops at the end of the stored parts, and an
 * exception ends it early with the fields read so far kept. parseIdList turns the comma-separated
 * unit and item strings into int arrays. The static initializer sets the defaults from codesK, so
 * the strings and table are built first.
 */
package game21;

public class GameSettings
{
    public static String unitIds;
    public static String itemIds;
    public static boolean soundEnabled;
    public static volatile int phase;
    public static boolean musicEnabled;
    public static String playerName;
    public static volatile int turnTimer;
    private static String saveKey;
    public static volatile long timestamp;
    private static String tableSourceK;
    private static String flagToken;
    public static int level;
    public static int score;
    public static volatile int health;
    public static volatile int spawnTimer;
    public static volatile int moveTimer;
    public static volatile int energy;
    public static volatile BotTask currentScreen;
    public static int lives;
    public static int coins;
    private static int opaqueK;
    /**
     * save sets this back to codesK[0] after each write.
     */
    public static int dirty;
    private static int[] codesK;
    
    /**
     * Parses unitIds again on every call and returns a new array each time.
     */
    public static int[] getUnitIds() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        return parseIdList(GameSettings.unitIds);
    }
    
    /**
     * A missing or empty record leaves every field at its current value.
     */
    public static void load() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        final String stored;
        if ((stored = RMS.readString(GameSettings.saveKey)) == null || stored.length() == 0) {
            return;
        }
        try {
            final String[] parts = Settings2.split(stored, ";");
            // The first field is read at index codesK[1], and each later field is read from the
            // next index.
            int i = GameSettings.codesK[1];
            if (parts.length > 0) {
                final int first = GameSettings.codesK[1];
                ++i;
                // save writes booleans as Boolean text, so a flag reads back true only if
                // flagToken equals that text.
                GameSettings.soundEnabled = parts[first].equals(GameSettings.flagToken);
            }
            if (parts.length > i) {
                GameSettings.playerName = parts[i++];
            }
            if (parts.length > i) {
                GameSettings.unitIds = parts[i++];
            }
            if (parts.length > i) {
                GameSettings.itemIds = parts[i++];
            }
            if (parts.length > i) {
                GameSettings.musicEnabled = parts[i++].equals(GameSettings.flagToken);
            }
            if (parts.length > i) {
                // A bad number throws into the empty catch. Fields read before it keep their new
                // values, and this field and all later ones keep their old values; with level "x",
                // score, lives and coins stay unchanged.
                GameSettings.level = Integer.parseInt(parts[i++]);
            }
            if (parts.length > i) {
                GameSettings.score = Integer.parseInt(parts[i++]);
            }
            if (parts.length > i) {
                GameSettings.lives = Integer.parseInt(parts[i++]);
            }
            if (parts.length > i) {
                GameSettings.coins = Integer.parseInt(parts[i]);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Uses the same decode and checksum scheme as the other decoders here: bytes are XORed and
     * key-subtracted, and an appended 16-bit hash*31 checksum must match or "" is returned.
     */
    private static String decodeStringK(final byte[] data) {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        int i = 0;
        while (i < length) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
            ++i;
        }
        // the last two input bytes hold a checksum of the decoded bytes
        int hash = 0;
        int j = 0;
        while (j < length) {
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
            ++j;
        }
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public static int[] getItemIds() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        return parseIdList(GameSettings.itemIds);
    }
    
    /**
     * Null strings are written as empty text, so they load back as "" and not null. A playerName
     * that contains the separator would shift every later field on load.
     */
    public static void save() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(GameSettings.soundEnabled).append((char)GameSettings.codesK[2]);
        sb.append((GameSettings.playerName == null) ? "" : GameSettings.playerName).append((char)GameSettings.codesK[2]);
        sb.append((GameSettings.unitIds == null) ? "" : GameSettings.unitIds).append((char)GameSettings.codesK[2]);
        sb.append((GameSettings.itemIds == null) ? "" : GameSettings.itemIds).append((char)GameSettings.codesK[2]);
        sb.append(GameSettings.musicEnabled).append((char)GameSettings.codesK[2]);
        sb.append(GameSettings.level).append((char)GameSettings.codesK[2]);
        sb.append(GameSettings.score).append((char)GameSettings.codesK[2]);
        sb.append(GameSettings.lives).append((char)GameSettings.codesK[2]);
        sb.append(GameSettings.coins);
        // The record is written before dirty is reset, so a failing write that throws leaves dirty
        // unchanged.
        RMS.write(GameSettings.saveKey, sb.toString());
        GameSettings.dirty = GameSettings.codesK[0];
    }
    
    /**
     * Restores the same timer values the static initializer sets.
     */
    public static void resetTimers() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        GameSettings.turnTimer = GameSettings.codesK[0];
        GameSettings.moveTimer = GameSettings.codesK[1];
        GameSettings.spawnTimer = GameSettings.codesK[1];
    }
    
    /**
     * Null or blank text returns an array of length codesK[1]. Parts that are blank or not numeric
     * are skipped and the rest are packed to the front. When codesK[1] is 0, "3, ,x,7" gives 4
     * parts and count 2, so the result is {3,7}.
     */
    public static int[] parseIdList(final String text) {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        if (text == null || text.trim().length() == 0) {
            return new int[GameSettings.codesK[1]];
        }
        final String[] parts;
        final int[] values = new int[(parts = Settings2.split(text, ",")).length];
        int count = GameSettings.codesK[1];
        int i = GameSettings.codesK[1];
        while (i < parts.length) {
            String trim;
            if ((trim = parts[i].trim()).length() != 0) {
                try {
                    values[count++] = Integer.parseInt(trim);
                }
                catch (Exception ex) {}
            }
            ++i;
        }
        // The full-size array comes back only when every part parsed; otherwise a trimmed copy of
        // length count is returned.
        if (count == parts.length) {
            return values;
        }
        final int[] result = new int[count];
        System.arraycopy(values, GameSettings.codesK[1], result, GameSettings.codesK[1], count);
        return result;
    }
    
    /**
     * saveKey and flagToken are decoded here and are used by load and save.
     */
    private static void initStrings() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        GameSettings.saveKey = decodeStringK(new byte[0]);
        GameSettings.flagToken = decodeStringK(new byte[0]);
        GameSettings.tableSourceK = decodeStringK(new byte[0]);
    }
    
    /**
     * Packs four chars per int, high char first, and ignores a remainder of fewer than four chars.
     */
    private static void initTable() {
        if (GameSettings.opaqueK != GameSettings.opaqueK) {
        }
        final String tableSourceK = GameSettings.tableSourceK;
        final int length = tableSourceK.length() / 4;
        GameSettings.codesK = new int[length];
        // every four chars of the source string form one int
        int i = 0;
        while (i < length) {
            GameSettings.codesK[i] = (tableSourceK.charAt(i * 4) << 24 | tableSourceK.charAt(i * 4 + 1) << 16 | tableSourceK.charAt(i * 4 + 2) << 8 | tableSourceK.charAt(i * 4 + 3));
            ++i;
        }
    }
    
    static {
        // The table must exist before the defaults below read codesK.
        initStrings();
        initTable();
        GameSettings.soundEnabled = (GameSettings.codesK[1] != 0);
        GameSettings.playerName = "";
        GameSettings.unitIds = "";
        GameSettings.itemIds = "";
        GameSettings.musicEnabled = (GameSettings.codesK[1] != 0);
        GameSettings.level = GameSettings.codesK[1];
        GameSettings.score = GameSettings.codesK[1];
        // lives and coins take their own table entries, while most other counters share codesK[0]
        // or codesK[1].
        GameSettings.lives = GameSettings.codesK[3];
        GameSettings.coins = GameSettings.codesK[4];
        GameSettings.dirty = GameSettings.codesK[0];
        GameSettings.phase = GameSettings.codesK[0];
        GameSettings.health = GameSettings.codesK[1];
        GameSettings.timestamp = 0L;
        GameSettings.energy = GameSettings.codesK[1];
        GameSettings.currentScreen = null;
        GameSettings.turnTimer = GameSettings.codesK[0];
        GameSettings.moveTimer = GameSettings.codesK[1];
        GameSettings.spawnTimer = GameSettings.codesK[1];
    }

    // Members that callers in the package use.
    public static int timeLimit;
}
