package game17;

public class AppController {
    public static Object active;
    public static boolean flagged;
    public static Object paused;
    public static boolean started;
    public static Object suspended;
    public static void checkState() {}
    public static Actor findByName(String p0) { return null; }
    public static boolean isIdPresent(int p0) { return false; }
    public static void logMessage(String p0) {}
    public static void refreshAll() {}
    public static void shutdown() {}
    public static void sleepFor(long p0) {}
    public static void startWorker() {}
}
