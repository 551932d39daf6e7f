package game3;

public class BotTask {
    public static boolean isActive() { return false; }  // Settings3.java:175
    public static boolean isCached(Creature p0) { return false; }  // PlaybackController.java:153
    public static boolean isIdle() { return false; }  // PlaybackController.java:115
    public static boolean isRunning() { return false; }  // StallWatcher.java:70
    public static void setActive(boolean p0) { }  // PlaybackController.java:156
    public static Actor3 currentTarget;  // CombatTask.java:166
    public int levelId;  // PlaybackController.java:177
    public static SyncVector selectedTargets;  // CombatTask.java:182
    public static SyncVector selectedUnits;  // CombatTask.java:181
    public boolean variant;  // PlaybackController.java:174
    public int bounceCounter;  // PlaybackController.java:178
    public int frameDurations;  // PlaybackController.java:176
}
