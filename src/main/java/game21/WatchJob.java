package game21;

public class WatchJob implements Runnable {
    public WatchJob(PlayerSlot p0) {
    }
    public void run() {}
}
