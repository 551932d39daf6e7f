package game5;

public class PlaybackTask extends BaseTask {
    public int configure() {
        reset();
        return 0;
    }
}
