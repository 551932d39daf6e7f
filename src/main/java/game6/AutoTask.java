package game6;

public class AutoTask {
    public static void flushTasks() {
    }
    public static boolean isConnected() {
        return false;
    }
    public void resetBase() {
    }
    protected void update() {
    }
}
