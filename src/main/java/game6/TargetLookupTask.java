package game6;

public class TargetLookupTask implements Runnable {
    public TargetLookupTask(int p0) {
    }
    public TargetLookupTask() {
    }
    public void run() {
    }
}
