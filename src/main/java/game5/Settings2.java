package game5;

public class Settings2 {
    // ---- members its callers use (generated; see report)
    public static BaseTask activeTask;
    public static Object pendingTarget;
    public static int settingX;
    public static int settingY;
    public static int settingZ;
    public static int level;
    public static int extra;
    public static int extraMode;
    public static boolean optionsEnabled;
    public static int firstOption;
    public static int secondOption;
    public static int optionsCounter;
    public static boolean customValuesEnabled;
    public static int[] customValues;
    public static int primaryValue;
    public static int secondaryValue;
    public static int tertiaryValue;
    public static String configFile;
    public static int posX;
    public static int posY;
    public static void names(String arg0) { }
    public static void resetCooldown() { }
    public static int getQueueSize() { return 0; }
    public static String[] splitString(String arg0, String arg1) { return null; }
    public static boolean isExcluded(String arg0) { return false; }
    public static void refresh() { }
}
