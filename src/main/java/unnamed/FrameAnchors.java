package unnamed;

public class FrameAnchors {
    public static int bottomLeft;
    public static int bottomRight;
    public static int topCenter;
    public static int topRight;
}
