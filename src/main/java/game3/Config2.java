package game3;

public class Config2 {
    public static int getTileFlags2(int p0, int p1) { return 0; }  // Unit.java:1525
    public static boolean isAlternate(short p0) { return false; }  // SettingsForm3.java:305
    public static int isGameKey(int p0) { return 0; }  // ZoneTrackerTask.java:651
    public static boolean isValid(int p0) { return false; }  // SettingsForm3.java:295
    public static boolean isValid(short p0) { return false; }  // SettingsForm3.java:305
    public static int animFlag;  // TargetMarker.java:9
    public static int difficulty;  // TargetMarker.java:10
    public static String statusText;  // SleepOverlayBridge.java:76
    public static int tileSize;  // Unit.java:1931
    public static boolean isInertCode(boolean p0) { return false; }  // ZoneTrackerTask.java:49
    public static boolean isSpecialKey(boolean p0) { return false; }  // ZoneTrackerTask.java:49
}
