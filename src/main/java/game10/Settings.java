package game10;

public class Settings {
// GEN-BEGIN
    public static int bonus;
    public static game10.BaseTask currentScreen;
    public static int dragCount;
    public static long elapsedMillis;
    public static int frameIndex;
    public static int idleTicks;
    public static int level;
    public static int lives;
    public static boolean musicEnabled;
    public static String profileName;
    public static int score;
    public static boolean sfxEnabled;
    public static String slotsCsv;
    public static int syncStep;
    public static int tickCount;
    public static int touchCount;
    public static String unitsCsv;
    public static int[] getUnits() { return null;
    }
    public static void resetCounters() {
    }
    public static void saveSettings() {
    }
// GEN-END
}
