package game3;

public class AutoState {
    public static int[] getCompletedLevelIds() { return null; }
    public static void resetSessionState() { }
    public static Selection currentScene;
    public static int cursorState;
    public static long lastSaveTime;
    public static boolean musicEnabled;
    public static int pauseState;
    public static int saveVersion;
    public static int sessionState;
}
