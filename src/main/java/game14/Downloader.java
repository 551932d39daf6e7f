package game14;

/** Moves the player to another entry (channel) of the map it is on, and waits for it if asked. */
public class Downloader implements Runnable {
    private final int entry;
    private final boolean wait;

    public Downloader(int entry, boolean wait) {
        this.entry = entry;
        this.wait = wait;
    }

    public void run() {
        if (TileMap.colorMode == this.entry) {
            return;
        }
        World.enterStage(TileMap.animState, this.entry, 0);
        if (this.wait) {
            long start = System.currentTimeMillis();
            while (TileMap.colorMode != this.entry && System.currentTimeMillis() - start < 10000L) {
                RuntimeState.sleepQuietly(200L);
            }
        }
    }
}
