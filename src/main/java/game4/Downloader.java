package game4;

/**
 * Asks the server to move the player into another zone of the node it stands on (PollingTask).
 * The request's opcode was among the stripped tables, so no packet can be built for it.
 */
public class Downloader {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
    }
}
