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

    public static Object ignore(String a0) {
        return null;
    }

    public static void pause(int a0) {
    }

    public static void pause(long a0) {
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

    public static void sleep(long a0) {
    }

    public static void start36() {
    }
}
