package game6;

public class MenuBackground {
    public static Button overlay;
    public static int viewHeight;
}
