package game3;

public class SettingsStore {
    public static void restoreSaved() { }  // PlaybackController.java:173
    public static int savedId;  // PlaybackController.java:104
    public static int[] savedIds;  // PlaybackController.java:105
}
