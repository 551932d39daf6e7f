package game5;

public class PlaybackTask extends BaseTask {
    // ---- members its callers use
    public int configure() {
        reset();
        return 0;
    }
}
