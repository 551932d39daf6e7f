package game10;

public class SleepLoopTask implements Runnable {
// GEN-BEGIN
    public SleepLoopTask() {
    }
    public SleepLoopTask(int a0) {
    }
    public void run() {
    }
// GEN-END
}
