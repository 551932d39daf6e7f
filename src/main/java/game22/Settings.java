package game22;

public class Settings {
    public static boolean autoLoad;
    public static boolean categoryFirst;
    public static boolean debugMode;
    public static int firstValue;
    public static int fourthValue;
    public static java.util.Vector names;
    public static boolean rangeActive;
    public static boolean rangeEnabled;
    public static int rangeResult;
    public static int secondValue;
    public static int sourceMode;
    public static String sourceName;
    public static int thirdValue;
    public static boolean useSimpleAssets;
    public static void applySource() {}
    public static int computeRange(int p0, int p1) { return 0; }
    public static void notify(String text) { Config.names(text); }
    public static void persist() {}
    public static void saveSource() {}
    public static void showMessage(String text) { Config.showMessage(text); }
}
