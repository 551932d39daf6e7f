package game18;

public class Scheduler {
    public static void clearLog(String arg0) {
        // STUB
    }
    public static Player findTaskByName(String arg0) {
        // STUB
        return null;
    }
    public static void onCountdownEnd() {
        // STUB
    }
    public static void reconnect() {
        // STUB
    }
    public static void sleep(int arg0) {
        // STUB
    }
    public static void sleep(long arg0) {
        // STUB
    }
    public static void start33() {
        // STUB
    }
    public static void tick() {
        // STUB
    }
    public static void trigger() {
        // STUB
    }
    public static boolean flagged;
    public static boolean paused;
    public static boolean pending;
    public static boolean reconnectRequested;
    public static boolean started;
    public static boolean stopped;
    public static void refreshTasks() {
        // STUB
    }
    public static void start() {
        // STUB
    }
    public static void update() {
        // STUB
    }
}
