package game3;

public class AutoState {
    public static int[] getCompletedLevelIds() { return null; }
    // The count of collected items starts over (callers reset the other fields themselves).
    public static void resetSessionState() {
        cursorState = 0;
    }
    public static Selection currentScene;
    public static int cursorState;
    public static long lastSaveTime;
    public static boolean musicEnabled;
    public static int pauseState;
    public static int saveVersion;
    public static int sessionState;
}
