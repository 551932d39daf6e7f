package game24;

/** Shared drawing constants (anchors); their values are hidden, like the game's other tables. */
public final class Palette {
    public static int topRightAnchor;
    public static int topCenterAnchor;
    public static int centerAnchor;
    public static int leftCenterAnchor;
    public static int bottomLeftAnchor;
    public static int bottomRightAnchor;
    public static int color;
    public static int maxHeight;
}
