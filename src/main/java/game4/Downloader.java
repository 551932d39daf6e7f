package game4;

/**
 * Asks the server to move the player into another zone of the node it stands on (PollingTask) and,
 * when asked, waits up to ten seconds until the player is there.
 */
public class Downloader {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        if (TileMap.musicTrack == zone) {
            return;
        }
        PacketSender.getInstance().sendThreeBytesG(TileMap.cellType, zone, 0);
        for (int i = 0; wait && TileMap.musicTrack != zone && i < 100; i++) {
            GameEngine.sleepQuietly(100L);
        }
    }
}
