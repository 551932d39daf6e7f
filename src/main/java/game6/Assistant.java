package game6;

public class Assistant {
    public static boolean autoLoot;
    public static boolean logEnabled;
    public static void names(String text) {
        Settings.names(text);
    }
    public static void persist() {
        Settings.saveSettings();
    }
}
