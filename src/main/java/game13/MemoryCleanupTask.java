package game13;

public class MemoryCleanupTask implements Runnable {
// GEN-BEGIN
    public MemoryCleanupTask() {
    }
    public MemoryCleanupTask(int a0) {
    }
    public void run() {
    }
// GEN-END
}
