package game21;

public class GcTask implements Runnable {
    public GcTask(int p0) {
    }
    public void run() {}
}
