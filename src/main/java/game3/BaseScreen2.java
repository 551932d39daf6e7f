package game3;

public class BaseScreen2 {
    public static int centerX;  // GameMenuScreen.java:69
    public static int offsetY;  // MenuItem.java:29
    public static int tileSize;  // MenuItem.java:28
}
