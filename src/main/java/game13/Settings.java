package game13;

public class Settings {
// GEN-BEGIN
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
    public static int[] getPageIdsB() { return null;
    }
    public static void names(String a0) {
    }
    public static void resetTimers() {
    }
    public static void save() {
    }
    public static void setStatus(String a0) {
    }
// GEN-END
}
