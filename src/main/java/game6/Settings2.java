package game6;

public final class Settings2 {

    public static long totalNanos = 0L;
    public static int counter = 0;
    public static boolean enabled;

    public static GotoTask current;
    public static int dueTime;
    public static int eventId;
    public static boolean pending;
    public static int pendingFlag;
    // applyFirst and applySecond do nothing: SettingsForm11's third and fourth modes have no work of their own.
    public static void applyFirst() {
    }
    public static void applySecond() {
    }
    public static void logMessage(String text) {
        Settings.logMessage(text);
    }
    public static String[] split(String str, String separator) {
        return Helpers.split(str, separator);
    }
}
