package game9;

/** Moves the player into another zone of the node it stands on. */
public class Downloader {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        World.navigate(TileMap.currentNode, this.zone);
        if (this.wait) {
            TileMap.waitForNotify();
        }
    }
}
