package game19;

public class MenuBackground {
    public static Object overlay;
    public static int scrollPos;
    public static int viewHeight;

    public static void setFrameVisible(boolean visible) {
        // The main menu's reset sets whether the world runs, as the other screens' World.setActive.
        World.running = visible;
    }
}
