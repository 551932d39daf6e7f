package game13;

public class Engine {
// GEN-BEGIN
    public static int halfWidth;
    public static boolean hasPointer;
    public static boolean running;
    public static int screenHeight;
    public static int screenWidth;
    public static int drawNumber(int a0, int a1, ScaledGraphics a2, boolean a3) { return 0;
    }
// GEN-END
}
