package game23;

public class FrameSet {
// GEN-BEGIN
    public Cell[] cells;
// GEN-END
}
