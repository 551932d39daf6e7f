package game6;

public class TargetLookupTask {
    public TargetLookupTask(int p0) {
    }
    public TargetLookupTask() {
    }
}
