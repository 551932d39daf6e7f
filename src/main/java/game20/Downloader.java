package game20;

/** Goes to another zone of the current map and, when asked, waits until the map tells it arrived. */
public final class Downloader implements Runnable {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        World.travel(TileMap2.cameraOffset, zone, 0);
        if (wait) {
            TileMap2.pause();
        }
    }
}
