package game12;

public class BaseScreen2 {
    public static int itemWidth;
    public static int lineHeight;
}
