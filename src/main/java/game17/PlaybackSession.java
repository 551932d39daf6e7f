package game17;

public class PlaybackSession {
    public Object prepare() { return null; }
}
