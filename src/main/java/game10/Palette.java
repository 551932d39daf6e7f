package game10;

public class Palette {
    public static int bottomLeftAnchor;
    public static int bottomRightAnchor;
    public static int topCenterAnchor;
    public static int topRightAnchor;
}
