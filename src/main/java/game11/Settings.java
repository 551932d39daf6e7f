package game11;

public class Settings {
    public static int getSecondaryIds() {
        return 0;
    }
    public static void resetSession() {
        
    }
    public static void saveSettings() {
        
    }
    public static int account;
    public static Task currentScreen;
    public static int difficulty;
    public static int enabled;
    public static int lastLevel;
    public static int lives;
    public static int muted;
    public static int primaryList;
    public static int retries;
    public static int score;
    public static int secondaryList;
    public static int sessionTicks;
    public static int startLevel;
    public static int tempA;
    public static int tempB;
    public static long timestamp;
    public static int volume;
}
