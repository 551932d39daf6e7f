package game8;

/** Moves the played-back run to the zone of its frame (PlaybackTask runs it when the zone differs). */
public class Downloader {
    private final int frame;
    private final boolean detail;

    public Downloader(int frame, boolean detail) {
        this.frame = frame;
        this.detail = detail;
    }

    /** Asks for the frame's zone on the current map and, with detail, waits up to ten seconds until it is there. */
    public void run() {
        if (TileMap.fadeAlpha == this.frame) {
            return;
        }
        World.requestRefresh(TileMap.animPhase, this.frame, 0);
        if (this.detail) {
            long start = System.currentTimeMillis();
            while (TileMap.fadeAlpha != this.frame && System.currentTimeMillis() - start < 10000L) {
                SessionManager.sleepFor(200L);
            }
        }
    }
}
