package game23;

public class FrameSet {
// GEN-BEGIN
    public int[] cells;
// GEN-END
}
