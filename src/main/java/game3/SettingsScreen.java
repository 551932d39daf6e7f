package game3;

public class SettingsScreen {
    public static boolean invertControls;  // StallWatcher.java:70
    public static int retryCount;  // StallWatcher.java:146
    public static boolean showHints;  // StallWatcher.java:157
    public static int timeout;  // StallWatcher.java:145
}
