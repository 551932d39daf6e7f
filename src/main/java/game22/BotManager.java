package game22;

public class BotManager {
    /** a name of the source settings' name list is left alone */
    public static boolean isIgnored(String name) {
        return name != null && Settings.names.contains(name);
    }
    /** the bot's running task starts afresh (its time and experience counted from now) */
    public static void reset() {
        if (Config.currentTask != null) {
            Config.currentTask.reset();
        }
    }
    public static void showMessage(String text) {
        Config.showMessage(text);
    }
}
