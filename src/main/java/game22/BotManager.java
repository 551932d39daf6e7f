package game22;

public class BotManager {
    public static Object currentTask;
    /** a name of the source settings' name list is left alone */
    public static boolean isIgnored(String name) {
        return name != null && Settings.names.contains(name);
    }
    public static void reset() {}
    public static void showMessage(String text) {
        Config.showMessage(text);
    }
}
