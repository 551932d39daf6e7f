package game13;

public class Settings {
    /** The ids listed in pageIdsA (comma separated), or none where it is unset: the camp's items. */
    public static int[] getPageIdsA() {
        return ids(pageIdsA);
    }

    /** The ids listed in pageIdsB (comma separated), or none where it is unset. */
    public static int[] getPageIdsB() {
        return ids(pageIdsB);
    }

    private static int[] ids(String list) {
        if (list == null || list.length() == 0) {
            return new int[0];
        }
        String[] parts = Config.split(list, ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                ids[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                ids[i] = -1;
            }
        }
        return ids;
    }

    public static void setStatus(String text) {
        MainCanvas.showDefault(text);
    }

    public static int bonusCount;
    public static Task2 current;
    public static World currentScreen;
    public static boolean fastMode;
    public static int fps;
    public static long lastSaveTime;
    public static int level;
    public static int lives;
    public static int overrideX;
    public static int overrideY;
    public static String pageIdsA;
    public static String pageIdsB;
    public static int phaseA;
    public static int phaseB;
    public static String playerName;
    public static int scoreA;
    public static boolean soundOn;
    public static int speedChoice;
    public static long startedAt;
    public static long timerA;
    public static long timerB;
    public static int timerC;
    public static int timerD;
    public static boolean useOverrideX;
    public static boolean useOverrideY;
    public static boolean vibrateOn;
    /** Shows the status line. */
    public static void names(String text) {
        MessageQueue.show(text);
    }
    /** The store the settings are saved under (its name is one of the hidden strings). */
    private static String storageKey;
    /** Writes the settings the form edits into their record, one per line. */
    public static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append(soundOn).append('\n');
        sb.append(vibrateOn).append('\n');
        sb.append(playerName == null ? "" : playerName).append('\n');
        sb.append(pageIdsA == null ? "" : pageIdsA).append('\n');
        sb.append(pageIdsB == null ? "" : pageIdsB).append('\n');
        sb.append(level).append('\n');
        sb.append(lives).append('\n');
        sb.append(scoreA).append('\n');
        sb.append(bonusCount);
        RMS.saveString(storageKey, sb.toString());
        lastSaveTime = System.currentTimeMillis();
    }
    /** Reads back what save wrote; nothing changes where no record is saved. */
    public static void load() {
        String saved = RMS.loadString(storageKey);
        if (saved == null) {
            return;
        }
        String[] f = Config.split(saved, "\n");
        if (f.length < 9) {
            return;
        }
        try {
            soundOn = f[0].equals("true");
            vibrateOn = f[1].equals("true");
            playerName = f[2];
            pageIdsA = f[3];
            pageIdsB = f[4];
            level = Integer.parseInt(f[5]);
            lives = Integer.parseInt(f[6]);
            scoreA = Integer.parseInt(f[7]);
            bonusCount = Integer.parseInt(f[8]);
        } catch (NumberFormatException e) {
        }
    }
}
