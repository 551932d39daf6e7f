package game17;

public class Viewport {
    public static boolean currentScreen;
    public static boolean hasKeyboard;
    public static Image screenHeight;
    public static int screenWidth;
}
