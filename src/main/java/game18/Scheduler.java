package game18;

public class Scheduler {
    public static void clearLog(String arg0) { // Scheduler.clearLog((new StringBuilder(disconnectLogPrefix)).append(this.connected).append(stoppedLab
        // STUB
    }
    public static Player findTaskByName(String arg0) { // if ((p2 = Scheduler.findTaskByName(targetName)) != null) {
        // STUB
        return null;
    }
    public static void onCountdownEnd() { // Scheduler.onCountdownEnd();
        // STUB
    }
    public static void reconnect() { // Scheduler.reconnect();
        // STUB
    }
    public static void sleep(int arg0) { // Scheduler.sleep(3000);
        // STUB
    }
    public static void sleep(long arg0) { // Scheduler.sleep(100L);
        // STUB
    }
    public static void start33() { // Scheduler.start33();
        // STUB
    }
    public static void tick() { // Scheduler.tick();
        // STUB
    }
    public static void trigger() { // Scheduler.trigger();
        // STUB
    }
    public static boolean flagged;
    public static boolean paused;
    public static boolean pending;
    public static boolean reconnectRequested;
    public static boolean started;
    public static boolean stopped;
    public static void refreshTasks() { // Scheduler.refreshTasks();
        // STUB
    }
    public static void start() { // World.getTimer().start();
        // STUB
    }
    public static void update() { // World.getGameTimer().update();
        // STUB
    }
}
