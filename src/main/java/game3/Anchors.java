package game3;

public class Anchors {
    public static int CENTER;  // GameScreen2.java:822
    public static int LEFT_CENTER;  // GameScreen2.java:828
    public static int TOP_CENTER;  // GameScreen2.java:825
}
