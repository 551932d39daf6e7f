/*
 * Static game progress (sound, vibrate, name, unlocked lists, coins, level, scores) plus volatile
 * runtime fields such as cooldowns, speed, stage and the current task. The static initializer
 * decodes saveKey, trueToken and keyData, then seeds the fields from the key table, so keys needs
 * at least five entries. load reads one RMS record, splits it on semicolons and fills the fields
 * in a fixed order. save writes them back in that order, joined by the char in keys[2].
 * parseIntList turns the comma lists into int arrays.
 */
package game14;

public class Settings {
    public static String playerName;
    public static String unlockedLevels;
    public static String unlockedItems;
    public static volatile int cooldownB;
    public static volatile int cooldownC;
    private static String trueToken;
    private static String keyData;
    public static int coins;
    public static int level;
    private static int opaqueGuard;
    public static int dirtyFlag;
    public static boolean vibrate;
    public static int highScore;
    public static int maxLevel;
    private static String saveKey;
    public static volatile int cooldown;
    public static boolean soundOn;
    private static int[] keys;
    public static volatile int speed;
    public static volatile long timestamp;
    public static volatile int mode;
    public static volatile int stage;
    public static volatile Task current;

    static {
        initStrings();
        initKeys();
        // Defaults come from the key table; load overwrites only the fields the saved record
        // holds.
        soundOn = (keys[1] != 0);
        playerName = "";
        unlockedLevels = "";
        unlockedItems = "";
        vibrate = (keys[1] != 0);
        coins = keys[1];
        level = keys[1];
        highScore = keys[3];
        maxLevel = keys[4];
        dirtyFlag = keys[0];
        mode = keys[0];
        speed = keys[1];
        timestamp = 0L;
        stage = keys[1];
        current = null;
        cooldown = keys[0];
        cooldownB = keys[1];
        cooldownC = keys[1];
    }

    public static int[] getUnlockedLevels() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        return parseIntList(unlockedLevels);
    }

    public static void load() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        String rec;
        // A missing or empty record leaves every default in place.
        if (((rec = RMS.readString(saveKey)) != null) && (rec.length() != 0)) {
            try {
                String[] s = Settings2.split(rec, ";");
                // Fields are read by position starting at index keys[1]. Each length check lets a
                // shorter record fill only its leading fields.
                int idx = keys[1];
                if (s.length > 0) {
                    // A flag is true only when its text equals trueToken exactly.
                    soundOn = s[idx++].equals(trueToken);
                }
                if (s.length > idx) {
                    playerName = s[idx++];
                }
                if (s.length > idx) {
                    unlockedLevels = s[idx++];
                }
                if (s.length > idx) {
                    unlockedItems = s[idx++];
                }
                if (s.length > idx) {
                    vibrate = s[idx++].equals(trueToken);
                }
                if (s.length > idx) {
                    // parseInt throws on non-numeric text. The catch then ends parsing at that
                    // field, so earlier fields keep their new values and later ones keep their old
                    // ones.
                    coins = Integer.parseInt(s[idx++]);
                }
                if (s.length > idx) {
                    level = Integer.parseInt(s[idx++]);
                }
                if (s.length > idx) {
                    highScore = Integer.parseInt(s[idx++]);
                }
                if (s.length > idx) {
                    // This is the last field, so idx is not advanced.
                    maxLevel = Integer.parseInt(s[idx]);
                }
            } catch (Exception mye) {
            }
        }
    }

    public static int[] getUnlockedItems() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        return parseIntList(unlockedItems);
    }

    public static void save() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        StringBuilder sb;
        (sb = new StringBuilder()).append(soundOn)
                .append((char) keys[2]);
        // Null strings are written as empty, so the field count stays fixed and load's positional
        // reads stay aligned.
        sb.append(playerName == null ? "" : playerName).append((char) keys[2]);
        sb.append(unlockedLevels == null ? "" : unlockedLevels).append((char) keys[2]);
        sb.append(unlockedItems == null ? "" : unlockedItems).append((char) keys[2]);
        sb.append(vibrate).append((char) keys[2]);
        sb.append(coins).append((char) keys[2]);
        sb.append(level).append((char) keys[2]);
        sb.append(highScore).append((char) keys[2]);
        sb.append(maxLevel);
        // load splits on a semicolon, so a record round-trips only while keys[2] holds that
        // character's code.
        RMS.save(saveKey, sb.toString());
        // Restores the dirty flag to the value the static initializer gives it.
        dirtyFlag = keys[0];
    }

    public static void resetCooldowns() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        // Sets the same three cooldown values as the static initializer.
        cooldown = keys[0];
        cooldownB = keys[1];
        cooldownC = keys[1];
    }

    // Parses a comma-separated list of ints, skipping empty or invalid entries.
    public static int[] parseIntList(String list) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        // Null or blank input yields a new array of length keys[1].
        if (((list == null) || (list.trim().length() == 0)))
            return new int[keys[1]];
        String[] parts = Settings2.split(list, ",");
        int[] result = new int[parts.length];
        // count is the next free slot, so parsed values are packed to the front and bad or empty
        // entries leave no gap. If split gives parts 1, x and 4 and keys[1] is 0, count ends at 2
        // and a 2-element copy is returned.
        int count = keys[1];
        for (int i = keys[1]; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() != 0) {
                try {
                    int value = Integer
                            .parseInt(p);
                    result[count++] = value;
                } catch (Exception nfe) {
                }
            }
        }
        // The full array is returned uncopied only when the count equals the number of parts.
        if (count == parts.length)
            return result;
        int[] trimmed;
        System.arraycopy(result, keys[1], trimmed = new int[count], keys[1], count);
        return trimmed;
    }

    private static void initStrings() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        saveKey = decode(new byte[]{});
        trueToken = decode(new byte[]{});
        keyData = decode(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] enc) {
        if ((opaqueGuard == opaqueGuard)) {
        }
        int n = enc.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            int v = (((enc[i] & 255) ^ ((i * 13) & 255)) ^ (key[(((i * 7) + 3) & 15)] & 255));
            out[i] = (byte) (((v - (key[(i & 15)] & 255)) & 255));
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            h = (((h * 31) + (out[i] & 255)) & 65535);
        }
        // A string is accepted only when the trailer equals the payload hash. For example, payload
        // bytes 1 and 2 hash to 1*31+2 = 33, so the trailer must be 0 and 33.
        int expected = ((((enc[n] & 255) << 8) | (enc[(n + 1)] & 255)));
        if ((h != expected)) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of keyData into one int.
    private static void initKeys() {
        if ((opaqueGuard == opaqueGuard)) {
        }
        String s;
        // A 9-char keyData gives two keys and ignores the last char.
        int len = (s = keyData).length() / 4;
        keys = new int[len];
        for (int i = 0; i < len; i++) {
            keys[i] = ((((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)) | (s.charAt(i * 4 + 2) << 8)) | s.charAt(i * 4 + 3));
        }
    }
}
