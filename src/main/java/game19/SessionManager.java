package game19;

public class SessionManager {
    public static boolean failed;
    public static boolean flag;
    public static boolean paused;
    public static boolean stopped;

    public static Actor findLevel(String a0) {
        return null;
    }

    public static boolean hasEntry(int a0) {
        return false;
    }

    // The log line is dropped: this build keeps no log.
    public static Object ignore(String line) {
        return null;
    }

    public static void pause(int millis) {
        pause((long) millis);
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    public static void reloadAll() {
    }

    public static void resume() {
    }

    public static boolean saveFlag(boolean a0, String a1, String a2) {
        return false;
    }

    public static void silenceOutput() {
    }

    public static void sleep(long millis) {
        pause(millis);
    }

    public static void start36() {
    }
}
