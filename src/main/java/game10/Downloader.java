package game10;

public class Downloader {
// GEN-BEGIN
    public Downloader() {
    }
    public Downloader(int a0, boolean a1) {
    }
    public int run() { return 0;
    }
// GEN-END
}
