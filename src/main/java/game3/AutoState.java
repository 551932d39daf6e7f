package game3;

public class AutoState {
    public static int[] getCompletedLevelIds() { return null; }  // WaitForLoadTask.java:87
    public static void resetSessionState() { }  // Camp.java:47
    public static Selection currentScene;  // Camp.java:124
    public static int cursorState;  // Camp.java:114
    public static long lastSaveTime;  // Camp.java:45
    public static boolean musicEnabled;  // WaitForLoadTask.java:158
    public static int pauseState;  // Camp.java:46
    public static int saveVersion;  // Camp.java:42
    public static int sessionState;  // Camp.java:44
}
