package game3;

public class SessionManager {
    public static Creature findLevelByName(String p0) { return null; }  // TargetTask.java:117
    public static void onMessage(String p0) { }  // ReceiveLoop.java:53
    public static void reset() { }  // LevelMenu.java:480
    public static void reset3() { }  // MainCanvas.java:374
    public static void resumeOrStop() { }  // ReceiveLoop.java:150
    public static void sleep(long p0) { }  // BattleScreen.java:66
    public static void sleepFor(int p0) { }  // CollectTask.java:105
    public static void sleepFor(long p0) { }  // StallWatcher.java:71
    public static void startSession() { }  // MainCanvas.java:1083
    public static boolean active;  // ReceiveLoop.java:149
    public static boolean finished;  // SettingsForm2.java:82
    public static boolean paused;  // LevelSelectScreen.java:133
    public static boolean running;  // LevelSelectScreen.java:131
    public static boolean started;  // LevelMenu.java:479
}
