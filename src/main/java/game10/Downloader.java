package game10;

/** Moves the player into another zone of the map it stands on, through the zone's portal. */
public class Downloader {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        if (TileMap.rotation == this.zone) {
            return;
        }
        GameSender.getInstance().sendIndexO(this.zone);
        if (this.wait) {
            TileMap.pauseAndWait();
        }
    }
}
