package game21;

public class Downloader {
    public Downloader(int p0, boolean p1) {
    }
    public int run() { return 0; }
}
