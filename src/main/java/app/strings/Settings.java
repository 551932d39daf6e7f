/*
 * Holds game preferences and session values as static fields and persists them as one text record
 * under recordKey. saveSettings joins nine fields with the separator char constants[2], and
 * loadSettings splits the record on ";" and reads the fields back in the same order, so a round
 * trip works only when that separator is ';'. parseIntList turns the comma lists levelIds and
 * scoreIds into int arrays. The constants table is filled in the static block at the end and then
 * supplies the defaults and the index base.
 */
package app.strings;

public class Settings {
    /**
     * Static initializers run in textual order, so these decodes finish before the static block
     * below calls initConstants on constantData.
     */
    private static String recordKey = Settings.deobfuscate(new byte[]{});
    private static String flagToken = Settings.deobfuscate(new byte[]{});
    private static String constantData = Settings.deobfuscate(new byte[]{});
    private static int[] constants;

    public static boolean soundEnabled;
    public static String playerName;
    public static String levelIds;
    public static String scoreIds;
    public static boolean musicEnabled;
    public static int volume;
    public static int difficulty;
    public static int lives;
    public static int score;
    public static int dirtyFlag;
    /**
     * volatile makes each single read and write visible across threads, but updates such as
     * increments are not atomic.
     */
    public static volatile int tickCounter;
    public static volatile int stateA;
    public static volatile long lastSaveTime;
    public static volatile int stateD;
    public static volatile Task currentScreen;
    public static volatile int flagA;
    public static volatile int stateB;
    public static volatile int stateC;

    // Never differs from itself; the guard blocks below never run.
    private static int opaqueGuard;

    public static int[] getLevelIds() {
        if (opaqueGuard != opaqueGuard) {
        }

        return parseIntList(levelIds);
    }

    /**
     * A missing or empty record leaves every field unchanged. A parse failure stops reading:
     * fields read before it keep their loaded values, and later ones keep their old values.
     */
    public static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }

        String data;
        if ((data = RMS.loadString(recordKey)) != null && data.length() != 0) {
            try {
                String[] parts = Console.split(data, ";");
                int index;
                // Index starts at constants[1], the same base parseIntList uses, and advances one
                // step per field read.
                index = constants[1];
                if (parts.length > 0) {
                    // Flag fields become true only when their text equals flagToken exactly.
                    soundEnabled = parts[constants[1]].equals(flagToken);
                    index = constants[1] + 1;
                }

                if (parts.length > index) {
                    playerName = parts[index++];
                }

                if (parts.length > index) {
                    levelIds = parts[index++];
                }

                if (parts.length > index) {
                    scoreIds = parts[index++];
                }

                if (parts.length > index) {
                    musicEnabled = parts[index++].equals(flagToken);
                }

                if (parts.length > index) {
                    // A non-numeric entry throws NumberFormatException, which is swallowed below
                    // and abandons the remaining fields.
                    volume = Integer.parseInt(parts[index++]);
                }

                if (parts.length > index) {
                    difficulty = Integer.parseInt(parts[index++]);
                }

                if (parts.length > index) {
                    lives = Integer.parseInt(parts[index++]);
                }

                if (parts.length > index) {
                    score = Integer.parseInt(parts[index]);
                }
            } catch (Exception e) {
            }
        }

    }

    public static int[] getScoreIds() {
        if (opaqueGuard != opaqueGuard) {
        }

        return parseIntList(scoreIds);
    }

    /**
     * Nulls are written as empty text. Booleans are written as "true" or "false", so on reload
     * they count as true only if that text equals flagToken.
     */
    public static void saveSettings() {
        if (opaqueGuard != opaqueGuard) {
        }

        StringBuilder builder;
        (builder = new StringBuilder()).append(soundEnabled).append((char) constants[2]);
        builder.append(playerName == null ? "" : playerName).append((char) constants[2]);
        builder.append(levelIds == null ? "" : levelIds).append((char) constants[2]);
        builder.append(scoreIds == null ? "" : scoreIds).append((char) constants[2]);
        builder.append(musicEnabled).append((char) constants[2]);
        builder.append(volume).append((char) constants[2]);
        builder.append(difficulty).append((char) constants[2]);
        builder.append(lives).append((char) constants[2]);
        builder.append(score);
        RMS.saveString(recordKey, builder.toString());
        // Resets dirtyFlag to constants[0] once the record is written.
        dirtyFlag = constants[0];
    }

    public static void resetSession() {
        if (opaqueGuard != opaqueGuard) {
        }

        flagA = constants[0];
        stateB = constants[1];
        stateC = constants[1];
    }

    /**
     * Null or blank text yields an array of length constants[1]. Blank or non-numeric entries are
     * skipped: " 3, ,x,7" splits into 4 parts and yields {3, 7}.
     */
    public static int[] parseIntList(String text) {
        if (opaqueGuard != opaqueGuard) {
        }

        if (text != null && text.trim().length() != 0) {
            String[] parts = Console.split(text, ",");
            int[] values = new int[parts.length];
            int count = constants[1];

            for (int i = constants[1]; i < parts.length; ++i) {
                String part;
                if ((part = parts[i].trim()).length() != 0) {
                    try {
                        values[count++] = Integer.parseInt(part);
                    } catch (Exception e) {
                    }
                }
            }

            // The full array is returned only when every part parsed; otherwise the filled front
            // is copied into an array of exactly count entries.
            if (count == parts.length) {
                return values;
            } else {
                int[] trimmed = new int[count];
                System.arraycopy(values, constants[1], trimmed, constants[1], count);
                return trimmed;
            }
        } else {
            return new int[constants[1]];
        }
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" on mismatch.
    private static String deobfuscate(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }

        // The two trailing bytes are the checksum and are not part of the decoded text.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keyBase = {};

        for (int i = 0; i < len; i++) {
            int dataByte = data[i] & 0xFF;
            int posNoise = (i * 13) & 0xFF;
            int idx1 = (i * 7 + 3) & 0xF;
            int idx2 = i & 0xF;
            int keyByte1 = keyBase[idx1] & 0xFF;
            int keyByte2 = keyBase[idx2] & 0xFF;

            int t = dataByte ^ posNoise;
            t ^= keyByte1;
            t -= keyByte2;
            out[i] = (byte) (t & 0xFF);
        }

        int calc = 0;
        for (int i = 0; i < len; i++) {
            // For decoded bytes {1, 2}: 0*31+1 = 1, then 1*31+2 = 33.
            calc = (calc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (calc != stored) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        String blob = constantData;
        // One int per four chars, big-endian; any leftover chars are dropped.
        constants = new int[blob.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((int) blob.charAt(i * 4) << 24)
                    | ((int) blob.charAt(i * 4 + 1) << 16)
                    | ((int) blob.charAt(i * 4 + 2) << 8)
                    | ((int) blob.charAt(i * 4 + 3));
        }
    }

    static {
        // The string fields were already decoded by the field initializers above. The defaults
        // below read indexes up to 4, so constants needs at least five entries.
        initConstants();
        soundEnabled = constants[1] != 0;
        playerName = "";
        levelIds = "";
        scoreIds = "";
        musicEnabled = constants[1] != 0;
        volume = constants[1];
        difficulty = constants[1];
        lives = constants[3];
        score = constants[4];
        dirtyFlag = constants[0];
        tickCounter = constants[0];
        stateA = constants[1];
        lastSaveTime = 0L;
        stateD = constants[1];
        currentScreen = null;
        flagA = constants[0];
        stateB = constants[1];
        stateC = constants[1];
    }

    // ---- members its callers use ----
    public static int themeIndex;
}
