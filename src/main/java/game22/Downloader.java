package game22;

/**
 * Moves the player to another zone of the map node it stands on (SyncTask runs it when the zone
 * differs) and, when asked, waits up to ten seconds until it is there.
 */
public class Downloader {
    private int zone;
    private boolean wait;

    public Downloader() {
    }
    public Downloader(int zoneId, boolean waitForIt) {
        zone = zoneId;
        wait = waitForIt;
    }
    public void run() {
        if (AssetTable.fadeLevel == zone) {
            return;
        }
        NetworkSender.getInstance().sendThreeBytesG(AssetTable.animState, zone, 0);
        long start = System.currentTimeMillis();
        while (wait && AssetTable.fadeLevel != zone && System.currentTimeMillis() - start < 10000L) {
            Launcher.sleep(200L);
        }
    }
}
