package game11;

public class Settings {
    public static int[] getSecondaryIds() {
        return null;
    }
    public static void resetSession() {
        
    }
    public static void saveSettings() {
        
    }
    public static String account;
    public static Task currentScreen;
    public static int difficulty;
    public static boolean enabled;
    public static int lastLevel;
    public static int lives;
    public static boolean muted;
    public static String primaryList;
    public static int retries;
    public static int score;
    public static String secondaryList;
    public static int sessionTicks;
    public static int startLevel;
    public static int tempA;
    public static int tempB;
    public static long timestamp;
    public static int volume;
}
