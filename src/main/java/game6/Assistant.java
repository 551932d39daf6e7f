package game6;

public class Assistant {
    public static boolean autoLoot;
    public static boolean logEnabled;
    public static void logMessage(String text) {
        Settings.logMessage(text);
    }
    public static void persist() {
        Settings.saveSettings();
    }
}
