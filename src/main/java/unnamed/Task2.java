package unnamed;

/**
 * Takes the player to another zone of the map it stands on (SyncWorker runs it when the zone
 * differs): asks for the zone and, when asked, waits up to ten seconds until the player is there.
 */
public class Task2 {
    private final int zone;
    private final boolean wait;

    public Task2(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    /** The zone request is the three-byte packet sendByteAg (map, zone, 0). */
    public void run() {
        if (TileMap.modeByte == zone) {
            return;
        }
        GameSender.getInstance().sendByteAg(TileMap.animMode, zone, 0);
        for (int i = 0; wait && TileMap.modeByte != zone && i < 100; i++) {
            AppLauncher.sleepQuietly(100L);
        }
    }
}
