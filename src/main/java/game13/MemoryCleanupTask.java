package game13;

public class MemoryCleanupTask implements Runnable {
    public MemoryCleanupTask() {
    }
    public MemoryCleanupTask(int a0) {
    }
    public void run() {
    }
}
