package game17;

public class Viewport {
    public static Object currentScreen;
    public static boolean hasKeyboard;
    public static int screenHeight;
    public static int screenWidth;
}
