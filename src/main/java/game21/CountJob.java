package game21;

public class CountJob implements Runnable {
    public CountJob(int p0) {
    }
    public void run() {}
}
