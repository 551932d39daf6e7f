package game17;

public class Layout {
    public static int menuWidth;
    public static int offsetY;
}
