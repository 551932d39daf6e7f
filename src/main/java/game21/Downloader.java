package game21;

public class Downloader implements Runnable {
    public Downloader(int p0, boolean p1) {
    }
    public void run() {}
}
