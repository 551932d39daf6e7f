package game5;

public class GameMain {
    // ---- members its callers use (generated; see report)
    public static BaseTask screen;
    public static int currentValue;
    public static void showMessage(String arg0) { }
    public static boolean noticePending;
    public static String[] split(String arg0, String arg1) { return null; }
    public static int[] currentValues;
    public static boolean settingEnabled;
    public static int availableSlots() { return 0; }
}
