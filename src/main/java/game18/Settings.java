package game18;

public class Settings {
    public static int[] getSecondaryIds() { // int[] ids = Settings.getSecondaryIds();
        return secondaryIds;
    }
    public static void resetPending() { // Settings.resetPending();
        // STUB
    }
    public static void save() { // Settings.save();
        // STUB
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
