package game3;

public class Delay {
    public static Creature findLevelByName(String p0) { return null; }  // TrialSession.java:39
    public static void onMessage(String p0) { }  // QueueDrainer.java:22
    public static void resumeOrStop() { }  // ZoneTrackerTask.java:135
    public static void sleepFor(int p0) { }  // WaitForLoadTask.java:97
    public static void sleepFor(long p0) { }  // AutoUse.java:32
    public static boolean dirty;  // ZoneTrackerTask.java:167
}
