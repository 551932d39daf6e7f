package game7;

/** Takes the player into another zone of the map it stands on and, when asked, waits until it is there. */
public class Downloader {
    private final int zone;
    private final boolean wait;

    public Downloader(int zone, boolean wait) {
        this.zone = zone;
        this.wait = wait;
    }

    public void run() {
        if (MapRenderer.direction == this.zone) {
            return;
        }
        World.configure(MapRenderer.animationPhase, this.zone, 0);
        if (this.wait) {
            long start = System.currentTimeMillis();
            while (MapRenderer.direction != this.zone && System.currentTimeMillis() - start < 10000L) {
                Session.sleepMs(200L);
            }
        }
    }
}
