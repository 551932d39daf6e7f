package game17;

public class MapMarker {
    public FrameSet owner;
    public int x;
    public int y;
}
