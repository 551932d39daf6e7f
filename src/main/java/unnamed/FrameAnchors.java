package unnamed;

public class FrameAnchors {
    public static Object bottomLeft;
    public static Object bottomRight;
    public static int topCenter;
    public static Object topRight;
}
