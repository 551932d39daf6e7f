package game22;

public class ScrollLayer {
    public static Object cachedSprite;
    public static int scrollX;
    public static int viewHeight;
    public static void setWrapping(boolean p0) {}
}
