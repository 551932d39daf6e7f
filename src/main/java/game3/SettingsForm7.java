package game3;

public class SettingsForm7 {
    public static int depthSetting;  // CollectTask.java:21
    public static int heightSetting;  // CollectTask.java:22
    public static boolean speedSetting;  // CollectTask.java:23
    public static boolean volumeSetting;  // CollectTask.java:24
}
