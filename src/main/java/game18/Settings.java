package game18;

public class Settings {
    /** the ids entered in secondaryIds (comma separated); none when empty */
    public static int[] getSecondaryIds() {
        return parseIds(secondaryIds);
    }
    /** the ids entered in primaryIds (comma separated); none when empty */
    public static int[] getPrimaryIds() {
        return parseIds(primaryIds);
    }
    private static int[] parseIds(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Network.split(text.trim(), ",");
        int[] ids = new int[parts.length];
        int n = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                ids[n] = Integer.parseInt(parts[i].trim());
                n++;
            } catch (NumberFormatException e) {
            }
        }
        if (n < ids.length) {
            int[] shorter = new int[n];
            System.arraycopy(ids, 0, shorter, 0, n);
            ids = shorter;
        }
        return ids;
    }
    /** the last send's result is forgotten: its kind, its count and its retry counter start again */
    public static void resetPending() {
        pendingA = constants[0];
        pendingB = constants[1];
        pendingC = constants[1];
    }
    /** the settings' constant table: hidden data, no values */
    private static int[] constants;
    /** the record the settings are stored under (its name is among the hidden strings) */
    private static String storeKey;
    /** the settings form's values, stored together as one record */
    public static void save() {
        RMS.save(storeKey, new StringBuffer().append(soundEnabled).append(';').append(autoSave).append(';')
                .append(profileName).append(';').append(primaryIds).append(';').append(secondaryIds).append(';')
                .append(highScore).append(';').append(selectedLevel).append(';').append(coins).append(';')
                .append(lastChapter).toString());
    }
    public static boolean autoSave;
    public static int coins;
    public static BaseTask currentScreen;
    public static int highScore;
    public static int lastChapter;
    public static long lastSaveTime;
    public static int pendingA;
    public static int pendingB;
    public static int pendingC;
    public static String primaryIds;
    public static String profileName;
    public static String secondaryIds;
    public static int selectedLevel;
    public static boolean soundEnabled;
    public static int stageCounter;
    public static int stageLimit;
    public static int stateFlag;

}
