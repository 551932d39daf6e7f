package game6;

/**
 * Moves the player to another zone of the map node it stands on (WorkerTask runs it when the zone
 * differs) and, when asked, waits up to ten seconds until it is there.
 */
public class Downloader {
    private int zone;
    private boolean wait;

    public Downloader(int zoneId, boolean waitFlag) {
        zone = zoneId;
        wait = waitFlag;
    }
    public Downloader() {
    }
    public void run() {
        if (TileMap.alphaLevel == zone) {
            return;
        }
        PacketSender.getInstance().sendThreeBytesB(TileMap.currentCell, zone, 0);
        long start = System.currentTimeMillis();
        while (wait && TileMap.alphaLevel != zone && System.currentTimeMillis() - start < 10000L) {
            GameEngine.sleepMillis(200L);
        }
    }
}
