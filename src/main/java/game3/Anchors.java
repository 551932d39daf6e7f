package game3;

public class Anchors {
    public static int CENTER;
    public static int LEFT_CENTER;
    public static int TOP_CENTER;
}
