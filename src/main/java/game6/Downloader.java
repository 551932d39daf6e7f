package game6;

public class Downloader {
    public Downloader(int p0, boolean p1) {
    }
    public Downloader() {
    }
    public void run() {
    }
}
