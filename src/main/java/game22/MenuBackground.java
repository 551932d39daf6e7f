package game22;

public class MenuBackground {
    public static Object pendingScene;
    public static int scrollOffset;
    public static int viewHeight;
    public static void setActive(boolean p0) {}
}
