package game8;

/** Fetches what a played-back frame needs; the request itself is among the stripped constants. */
public class Downloader {
    private final int frame;
    private final boolean detail;

    public Downloader(int frame, boolean detail) {
        this.frame = frame;
        this.detail = detail;
    }

    public void run() {
    }
}
