package game11;

// Waits, for a while, until the map's page (its mode) is the one asked for; with wait set it
// waits the whole time, else it gives up after the first check.
public class Downloader implements Runnable {
    private final int page;
    private final boolean wait;

    public Downloader(int page, boolean wait) {
        this.page = page;
        this.wait = wait;
    }

    public void run() {
        long until = System.currentTimeMillis() + 10000L;
        while (TileMap.mode != this.page && System.currentTimeMillis() < until) {
            if (!this.wait) {
                return;
            }
            GameRuntime.sleepFor(250L);
        }
    }
}
