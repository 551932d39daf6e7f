package game6;

public class MenuBackground {
    public static Button overlay;
    public static int scrollPos;
    public static int viewHeight;
    public static void setScrollEnabled(boolean p0) {
    }
}
