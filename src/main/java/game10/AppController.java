package game10;

public class AppController {
// GEN-BEGIN
    public static boolean active;
    public static boolean paused;
    public static boolean ready;
    public static boolean running;
    public static boolean stopped;
    public static void dispatchState() {
    }
    public static Unit findSessionByName(String a0) { return null;
    }
    public static void onMessage(String a0) {
    }
    public static boolean saveStatus(boolean a0, String a1, String a2) { return false;
    }
    public static void sleepFor(long a0) {
    }
    public static void startWorker() {
    }
// GEN-END
}
