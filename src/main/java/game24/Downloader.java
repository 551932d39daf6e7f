package game24;

/** Takes the player into another zone of the map it stands on and, when asked, waits until it is there. */
public class Downloader {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        if (TileMap.currentLayer == zone) {
            return;
        }
        World.travelTo(TileMap.currentIndex, zone, 0);
        if (wait) {
            long start = System.currentTimeMillis();
            while (TileMap.currentLayer != zone && System.currentTimeMillis() - start < 10000L) {
                Bootstrap.pause(200L);
            }
        }
    }
}
