package game3;

// Takes the player into another zone of the map it stands on and, when asked, waits until it is there.
public class SeekTask {
    private final int zone;
    private final boolean wait;

    public SeekTask(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public int run() {
        if (TileMap.difficulty == zone) {
            return 0;
        }
        World.adjust(TileMap.animFlag, zone, 0);
        if (wait) {
            long start = System.currentTimeMillis();
            while (TileMap.difficulty != zone && System.currentTimeMillis() - start < 10000L) {
                SessionManager.sleepFor(200L);
            }
        }
        return 0;
    }
}
