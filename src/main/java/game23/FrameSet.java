package game23;

public class FrameSet {
    public Cell[] cells;
}
