package game21;

/** Moves the player to another zone of the map node it stands on (SyncTask runs it when the zone differs) and, when asked, waits up to ten seconds until it is there. */
public class Downloader implements Runnable {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        if (TileMap.fadeLevel == zone) {
            return;
        }
        World.requestAction(TileMap.currentNode, zone, 0);
        long start = System.currentTimeMillis();
        while (wait && TileMap.fadeLevel != zone && System.currentTimeMillis() - start < 10000L) {
            AppHost.sleepQuietly(200L);
        }
    }
}
