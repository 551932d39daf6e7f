package game22;

public class BotManager {
    public static Object currentTask;
    public static boolean isIgnored(String p0) { return false; }
    public static void reset() {}
    public static void showMessage(String p0) {}
}
