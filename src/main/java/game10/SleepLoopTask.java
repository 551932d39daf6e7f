package game10;

public class SleepLoopTask {
// GEN-BEGIN
    public SleepLoopTask() {
    }
    public SleepLoopTask(int a0) {
    }
// GEN-END
}
