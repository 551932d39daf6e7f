package game5;

public class PlaybackTask extends BaseTask {
    // ---- members its callers use (generated; see report)
    public int configure() { return 0; }
}
