package game4;

public class Downloader {

    public Downloader(int a0, boolean a1) {
    }

    public int run() {
        return 0;
    }
}
