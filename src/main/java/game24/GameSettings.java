/*
 * Keeps settings and progress as shared static fields, seeds their defaults from a decoded number
 * table, and persists them through RMS as one record under saveKey. load splits that record on
 * semicolons and assigns the fields in a fixed order, stopping at the first missing part. save
 * writes the same nine fields in the same order, separated by a table-supplied character. Level
 * lists are held as comma-separated strings that parseIntList turns into int arrays. The menu,
 * screen and save-state fields are volatile, so writes to them are visible across threads.
 */
package game24;

public class GameSettings {
    private static String saveKey;
    private static String numberTable;
    private static String trueText;
    private static int[] numbers;
    private static int opaqueGuard;
    public static boolean musicEnabled;
    public static String playerName;
    public static String unlockedLevels;
    public static String clearedLevels;
    public static boolean vibrationEnabled;
    public static int highScore;
    public static int coins;
    public static int maxLevel;
    public static int bestTime;
    public static int saveVersion;
    public static volatile int saveState;
    public static volatile int soundVolume;
    public static volatile long lastSaveTime;
    public static volatile int difficulty;
    public static volatile BaseTask currentScreen;
    /** the task a route task hands back to when it is over */
    public static volatile BaseTask pendingTask;
    public static volatile int menuCursor;
    public static volatile int menuPage;
    public static volatile int menuLimit;

    static {
        // The defaults read from numbers, so both init calls must come before any field is
        // assigned.
        initStrings();
        initNumbers();
        musicEnabled = numbers[1] != 0;
        playerName = "";
        unlockedLevels = "";
        clearedLevels = "";
        vibrationEnabled = numbers[1] != 0;
        highScore = numbers[1];
        coins = numbers[1];
        maxLevel = numbers[3];
        bestTime = numbers[4];
        saveVersion = numbers[0];
        saveState = numbers[0];
        soundVolume = numbers[1];
        lastSaveTime = 0;
        difficulty = numbers[1];
        currentScreen = null;
        menuCursor = numbers[0];
        menuPage = numbers[1];
        menuLimit = numbers[1];
    }

    public static void load() {
        // A null or empty record returns at once and leaves the defaults untouched.
        String raw = RMS.read(saveKey);
        if (raw == null || raw.length() == 0) {
            return;
        }
        try {
            String[] parts = Notifier.split(raw, ";");
            // Parsing starts at index numbers[1], and each later field is read only if the array
            // is long enough, so a short record updates just a leading run of fields.
            int index = numbers[1];
            int next = index;
            if (parts.length > 0) {
                next++;
                // A boolean is true only when the stored part equals the decoded trueText.
                musicEnabled = parts[index].equals(trueText);
            }
            if (parts.length > next) {
                playerName = parts[next++];
            }
            if (parts.length > next) {
                unlockedLevels = parts[next++];
            }
            if (parts.length > next) {
                clearedLevels = parts[next++];
            }
            if (parts.length > next) {
                vibrationEnabled = parts[next++].equals(trueText);
            }
            if (parts.length > next) {
                // A non-numeric field throws and the empty catch abandons the rest, while fields
                // already assigned keep their new values.
                highScore = Integer.parseInt(parts[next++]);
            }
            if (parts.length > next) {
                coins = Integer.parseInt(parts[next++]);
            }
            if (parts.length > next) {
                maxLevel = Integer.parseInt(parts[next++]);
            }
            if (parts.length > next) {
                bestTime = Integer.parseInt(parts[next]);
            }
        } catch (Exception e) {
        }
    }

    public static void save() {
        StringBuilder builder = new StringBuilder();
        // Fields are written in the order load reads them, each followed by the character
        // numbers[2] except the last; booleans are written in their string form.
        builder.append(musicEnabled).append((char) numbers[2]);
        builder.append(playerName == null ? "" : playerName).append((char) numbers[2]);
        builder.append(unlockedLevels == null ? "" : unlockedLevels).append((char) numbers[2]);
        builder.append(clearedLevels == null ? "" : clearedLevels).append((char) numbers[2]);
        builder.append(vibrationEnabled).append((char) numbers[2]);
        builder.append(highScore).append((char) numbers[2]);
        builder.append(coins).append((char) numbers[2]);
        builder.append(maxLevel).append((char) numbers[2]);
        builder.append(bestTime);
        // The whole record replaces whatever was stored under saveKey.
        RMS.write(saveKey, builder.toString());
        // saveVersion is set to numbers[0] only after the write returns.
        saveVersion = numbers[0];
    }

    public static void resetMenu() {
        menuCursor = numbers[0];
        menuPage = numbers[1];
        menuLimit = numbers[1];
    }

    public static int[] getUnlockedLevels() {
        return parseIntList(unlockedLevels);
    }

    public static int[] getClearedLevels() {
        return parseIntList(clearedLevels);
    }

    /**
     * Splits on commas, trims each part, and keeps the entries that parse as ints, in order; null
     * or blank input returns a new array of length numbers[1], and blank or non-numeric parts are
     * silently dropped.
     */
    public static int[] parseIntList(String text) {
        int[] empty;
        if (text == null || text.trim().length() == 0) {
            empty = new int[numbers[1]];
            return empty;
        }
        String[] parts = Notifier.split(text, ",");
        int[] values = new int[parts.length];
        int count = numbers[1];
        int i = numbers[1];
        while (i < parts.length) {
            String part = parts[i].trim();
            if (part.length() != 0) {
                try {
                    int value = Integer.parseInt(part);
                    values[count++] = value;
                } catch (Exception e) {
                }
            }
            i++;
        }
        // When every part parsed, the filled array is returned as is; otherwise only the first
        // count slots are copied into a shorter array.
        if (count == parts.length) {
            return values;
        }
        int[] trimmed = new int[count];
        System.arraycopy(values, numbers[1], trimmed, numbers[1], count);
        return trimmed;
    }

    private static void initStrings() {
        byte[] data = new byte[]{};
        saveKey = decodeString(data);
        byte[] trueData = new byte[]{};
        trueText = decodeString(trueData);
        byte[] numbersData = new byte[]{};
        numberTable = decodeString(numbersData);
    }

    // Packs every four characters of the table into one int.
    private static void initNumbers() {
        String encoded = numberTable;
        int count = encoded.length() / 4;
        numbers = new int[count];
        int index = 0;
        while (index < count) {
            numbers[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
            index++;
        }
    }

    // Decodes a stored string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int payloadLength = data.length - 2;
        byte[] out = new byte[payloadLength];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < payloadLength) {
            int b = data[i] & 255;
            int m = (i * 13) & 255;
            int k = key[(i * 7 + 3) & 15] & 255;
            int a = key[i & 15] & 255;
            out[i] = (byte) (((b ^ m ^ k) - a) & 255);
            i++;
        }
        int sum = 0;
        int j = 0;
        while (j < payloadLength) {
            sum = ((sum * 31) + (out[j] & 255)) & 65535;
            j++;
        }
        int high = (data[payloadLength] & 255) << 8;
        int low = data[payloadLength + 1] & 255;
        int expected = high | low;
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
