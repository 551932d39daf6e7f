package game8;

public class Downloader {
    public Downloader(int p0, boolean p1) {
    }
    public static int run() {
        return 0;
    }
}
