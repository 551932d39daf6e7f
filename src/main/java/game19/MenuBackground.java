package game19;

public class MenuBackground {
    public static Object overlay;
    public static int scrollPos;
    public static int viewHeight;

    public static void setFrameVisible(boolean a0) {
    }
}
