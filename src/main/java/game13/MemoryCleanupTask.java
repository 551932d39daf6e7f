package game13;

public class MemoryCleanupTask {
// GEN-BEGIN
    public MemoryCleanupTask() {
    }
    public MemoryCleanupTask(int a0) {
    }
// GEN-END
}
