package game8;

/**
 * Settings saved to the record store, plus shared runtime flags.
 */
public class Settings {

    private static int[] flagsTable;
    private static String storeKey, trueToken, flagsSource;

    static {
        initStatics();
        initFlags();
    }

    public static boolean soundEnabled = flagsTable[1] != 0;
    public static String playerName = "";
    public static String levelIds = "";
    public static String unlockIds = "";
    public static boolean musicEnabled = flagsTable[1] != 0;
    public static int soundVolume = flagsTable[1], musicVolume = flagsTable[1], difficulty = flagsTable[3],
            lastLevel = flagsTable[4], dirtyFlag = flagsTable[0];

    public static volatile int frameCounter = flagsTable[0];
    public static volatile int touchState  = flagsTable[1];

    public static volatile long lastSavedTime = 0;

    public static volatile int keyState = flagsTable[1];

    public static volatile Selection currentScreen = null;

    public static volatile int fadeTicks = flagsTable[0];
    public static volatile int menuTicks  = flagsTable[1];
    public static volatile int pauseTicks  = flagsTable[1];

    public static int[] getLevelIds() {
        return parseIntList(levelIds);
    }

    public static void loadSettings() {
        String data = RMS.readRecord(storeKey);

        if (data == null || data.length() == 0) {
            return;
        }

        try {
            String[] parts = Session.split(data, ";");

            int index = flagsTable[1];

            if (parts.length > 0) {
                soundEnabled = parts[index++].equals(trueToken);
            }

            if (parts.length > index) {
                playerName = parts[index++];
            }

            if (parts.length > index) {
                levelIds = parts[index++];
            }

            if (parts.length > index) {
                unlockIds = parts[index++];
            }

            if (parts.length > index) {
                musicEnabled = parts[index++].equals(trueToken);
            }

            if (parts.length > index) {
                soundVolume = Integer.parseInt(parts[index++]);
            }

            if (parts.length > index) {
                musicVolume = Integer.parseInt(parts[index++]);
            }

            if (parts.length > index) {
                difficulty = Integer.parseInt(parts[index++]);
            }

            if (parts.length > index) {
                lastLevel = Integer.parseInt(parts[index]);
            }
        } catch (Exception exception) {
            return;
        }
    }

    public static int[] getUnlockIds() {
        return parseIntList(unlockIds);
    }

    public static void saveSettings() {
        StringBuilder sb = new StringBuilder();
        sb.append(soundEnabled).append((char) flagsTable[2]);
        sb.append(playerName == null ? "" : playerName).append((char) flagsTable[2]);
        sb.append(levelIds == null ? "" : levelIds).append((char) flagsTable[2]);
        sb.append(unlockIds == null ? "" : unlockIds).append((char) flagsTable[2]);
        sb.append(musicEnabled).append((char) flagsTable[2]);
        sb.append(soundVolume).append((char) flagsTable[2]);
        sb.append(musicVolume).append((char) flagsTable[2]);
        sb.append(difficulty).append((char) flagsTable[2]);
        sb.append(lastLevel);
        RMS.write(storeKey, sb.toString());
        dirtyFlag = flagsTable[0];
    }

    public static void resetTimers() {
        fadeTicks = flagsTable[0];
        menuTicks = flagsTable[1];
        pauseTicks = flagsTable[1];
    }

    public static int[] parseIntList(String s) {
        if (s == null || s.trim().length() == 0) {
            return new int[flagsTable[1]];
        }

        String[] parts = Session.split(s, ",");

        int[] values = new int[parts.length];

        int count = flagsTable[1];

        for (int i = flagsTable[1]; i < parts.length; i++) {
            String part = parts[i].trim();

            if (part.length() != 0) {
                try {
                    values[count++] = Integer.parseInt(part);
                } catch (Exception exception) {
                }
            }
        }

        if (count == parts.length) {
            return values;
        } else {
            int[] res = new int[count];
            System.arraycopy(values, flagsTable[1], res, flagsTable[1], count);
            return res;
        }
    }

    private static void initStatics() {
        storeKey = decode(new byte[]{});
        trueToken = decode(new byte[]{});
        flagsSource = decode(new byte[]{});
    }

    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        // the last two bytes hold a checksum of the decoded text
        if (hash != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    // every four characters of the source string pack one int
    private static void initFlags() {
        String v = flagsSource;
        int len = v.length() / 4;

        flagsTable = new int[len];

        for (int i = 0; i < len; i++) {
            flagsTable[i] = (v.charAt(i * 4) << 24) | (v.charAt(i * 4 + 1) << 16) | (v.charAt(i * 4 + 2) << 8) | v.charAt(i * 4 + 3);
        }
    }

}
