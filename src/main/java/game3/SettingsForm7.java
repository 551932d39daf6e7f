package game3;

public class SettingsForm7 {
    public static boolean depthSetting;  // CollectTask.java:21
    public static int heightSetting;  // CollectTask.java:22
    public static int speedSetting;  // CollectTask.java:23
    public static int volumeSetting;  // CollectTask.java:24
}
