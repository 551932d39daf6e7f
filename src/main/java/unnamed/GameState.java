/*
 * Holds the game's shared settings and runtime state in static fields, and saves part of it
 * through RMS under a decoded key. The static initializer decodes the strings, unpacks the number
 * table from one of them, and only then seeds the fields from that table. saveSettings joins nine
 * values with a separator character. loadSettings reads them back in the same order and keeps
 * current values for any that are missing. Rank and session lists are kept as comma-separated text
 * and parsed on demand by parseIntList.
 */
package unnamed;
import java.util.Vector;

public class GameState {
    public static String rankIds;
    public static String sessionIds;
    public static boolean soundOn;
    /**
     * Volatile makes each single write visible to other threads, but updates such as increments
     * are still not atomic.
     */
    public static volatile int stateFlag;
    public static boolean musicOn;
    public static String playerName;
    public static volatile int pauseTicks;
    private static String storageKey;
    public static volatile long elapsedMillis;
    private static String encodedTable;
    private static String trueText;
    public static int highScore;
    public static int levelCount;
    public static volatile int spawnDelay;
    public static volatile int pauseEnd;
    public static volatile int pauseStart;
    public static volatile int tickCount;
    public static volatile BaseTask2 currentScreen;
    public static int lastLevel;
    public static int lastStage;
    private static int opaqueGuard;
    public static int dirtyFlag;
    /**
     * Integers unpacked by initNumbers; the initializer and most methods read their constants from
     * fixed indices here.
     */
    private static int[] tableNumbers;

    static {
        // Order matters: initNumbers reads encodedTable, and the assignments below index
        // tableNumbers.
        initStrings();
        initNumbers();
        soundOn = tableNumbers[1] != 0;
        musicOn = tableNumbers[1] != 0;
        highScore = tableNumbers[1];
        levelCount = tableNumbers[1];
        lastLevel = tableNumbers[3];
        lastStage = tableNumbers[4];
        dirtyFlag = tableNumbers[0];
        stateFlag = tableNumbers[0];
        spawnDelay = tableNumbers[1];
        elapsedMillis = 0L;
        tickCount = tableNumbers[1];
        currentScreen = null;
        pauseTicks = tableNumbers[0];
        pauseStart = tableNumbers[1];
        pauseEnd = tableNumbers[1];
        playerName = "";
        rankIds = "";
        sessionIds = "";
    }

    public static int[] getRankIds() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Parses the stored text on every call, so each caller gets a new array.
        return parseIntList(rankIds);
    }

    public static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data;
        // A missing or empty record leaves every field as it is.
        if ((data = RMS.load(storageKey)) != null && data.length() != 0) {
            // An exception, such as a non-numeric score, stops parsing there: fields already read
            // keep their new values and the rest keep their old ones.
            try {
                String[] parts;
                // Tokens follow saveSettings' order: sound, name, ranks, sessions, music, high
                // score, level count, last level, last stage.
                parts = GameUtils.split(data, ";");
                int index = tableNumbers[1];
                if (parts.length > 0) {
                    int index1 = tableNumbers[1];
                    index++;
                    // A boolean counts as set only when its token equals trueText exactly.
                    soundOn = parts[index1].equals(trueText);
                }
                // Each later field is read only if the record has that many tokens, so a shorter
                // record fills just its leading fields.
                if (parts.length > index) {
                    playerName = parts[index++];
                }
                if (parts.length > index) {
                    rankIds = parts[index++];
                }
                if (parts.length > index) {
                    sessionIds = parts[index++];
                }
                if (parts.length > index) {
                    musicOn = parts[index++].equals(trueText);
                }
                if (parts.length > index) {
                    highScore = Integer.parseInt(parts[index++]);
                }
                if (parts.length > index) {
                    levelCount = Integer.parseInt(parts[index++]);
                }
                if (parts.length > index) {
                    lastLevel = Integer.parseInt(parts[index++]);
                }
                if (parts.length > index) {
                    lastStage = Integer.parseInt(parts[index]);
                }
            } catch (Exception ex) {
            }

        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; ++idx) {
            // Each payload byte is XORed with the low byte of idx*13 and with key byte
            // (idx*7+3)&15; key byte idx&15 is then subtracted, all modulo 256.
            decoded[idx] = (byte) (((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[((idx * 7 + 3) & 15)] & 0xFF)) - (key[(idx & 15)] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < length; ++i) {
            // A 16-bit rolling hash: for bytes 65 and 66 the sum goes 0, 65, then 65*31+66 = 2081.
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The checksum is stored big-endian in the last two bytes, and a mismatch returns an empty
        // string instead of throwing.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getSessionIds() {
        if (opaqueGuard != opaqueGuard) {
        }
        return parseIntList(sessionIds);
    }

    public static void saveSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        StringBuilder builder;
        (builder = new StringBuilder()).append(soundOn).append((char) tableNumbers[2]);
        // A null text field is written as empty, so the token count and order stay fixed.
        builder.append(playerName == null ? "" : playerName).append((char) tableNumbers[2]);
        builder.append(rankIds == null ? "" : rankIds).append((char) tableNumbers[2]);
        builder.append(sessionIds == null ? "" : sessionIds).append((char) tableNumbers[2]);
        builder.append(musicOn).append((char) tableNumbers[2]);
        builder.append(highScore).append((char) tableNumbers[2]);
        builder.append(levelCount).append((char) tableNumbers[2]);
        builder.append(lastLevel).append((char) tableNumbers[2]);
        builder.append(lastStage);
        RMS.write(storageKey, builder.toString());
        dirtyFlag = tableNumbers[0];
    }

    public static void resetPauseState() {
        if (opaqueGuard != opaqueGuard) {
        }
        pauseTicks = tableNumbers[0];
        pauseStart = tableNumbers[1];
        pauseEnd = tableNumbers[1];
    }

    public static int[] parseIntList(String data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Null or blank input returns an array sized by table entry 1 without splitting.
        if (data == null || data.trim().length() == 0) {
            return new int[tableNumbers[1]];
        } else {
            String[] parts;
            int[] values = new int[(parts = GameUtils.split(data, ",")).length];
            int count = tableNumbers[1];
            for (int i = tableNumbers[1]; i < parts.length; ++i) {
                String token;
                // Blank or unparsable tokens are skipped without advancing count, so values fill
                // from the front with no gaps.
                if ((token = parts[i].trim()).length() != 0) {
                    try {
                        values[count++] = Integer.parseInt(token);
                    } catch (Exception ex) {
                    }
                }
            }
            // Shrink the result when some entries were empty or not numbers.
            if (count == parts.length) {
                return values;
            } else {
                int[] result = new int[count];
                // With a start index of 0, "3, ,x,7" gives four tokens, count ends at 2, and the
                // copy returns [3, 7].
                System.arraycopy(values, tableNumbers[1], result, tableNumbers[1], count);
                return result;
            }
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        storageKey = decodeString(new byte[]{});
        trueText = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded table into one int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String table;
        int length = (table = encodedTable).length() / 4;
        tableNumbers = new int[length];
        for (int index = 0; index < length; ++index) {
            // Big-endian packing: character codes 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            tableNumbers[index] = (table.charAt(index * 4) << 24) | (table.charAt(index * 4 + 1) << 16) | (table.charAt(index * 4 + 2) << 8) | table.charAt(index * 4 + 3);
        }
    }
    public static int frameTime;
    public static boolean optionOne;
    public static void showNotice(String text) { GameCanvas.showNotice(text); }
}
