package game3;

public class Selection {
    public static void clearSelection() { }  // ZoneTrackerTask.java:50
    public static boolean isDead(Creature p0) { return false; }  // TrialSession.java:94
    public static void release(Unit p0) { }  // Unit.java:2391
    public static void reset() { }  // ZoneTrackerTask.java:527
    public static void select(Unit p0) { }  // Unit.java:410
    public static Actor3 currentActor;  // TaskRunner.java:47
    public int startElapsed;  // SleepOverlayBridge.java:95
    public int startScore;  // SleepOverlayBridge.java:93
    public int startTime;  // SleepOverlayBridge.java:85
}
