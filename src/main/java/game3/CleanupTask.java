package game3;

public class CleanupTask {
    public CleanupTask(int p0) { }
}
