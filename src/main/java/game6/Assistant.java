package game6;

public class Assistant {
    public static boolean autoLoot;
    public static boolean logEnabled;
    public static void names(String p0) {
        Settings.names(p0);
    }
    public static void persist() {
        Settings.saveSettings();
    }
}
