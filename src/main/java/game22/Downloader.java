package game22;

public class Downloader {
    public Downloader() {
    }
    public Downloader(int p0, boolean p1) {
    }
    public void run() {}
}
