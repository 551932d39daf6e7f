package unnamed;

public class FrameRect {
    public int height;
    public int left;
    public int top;
    public int width;
}
