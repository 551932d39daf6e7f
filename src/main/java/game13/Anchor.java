package game13;

public class Anchor {
    public static int CENTER;
    public static int LEFT_CENTER;
    public static int TOP_CENTER;
}
