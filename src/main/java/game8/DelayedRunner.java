package game8;

public class DelayedRunner implements Runnable {
    public DelayedRunner(int p0) {
    }
    public void run() {
    }
}
