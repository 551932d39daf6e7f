package game13;

public class AnimTile4 {
// GEN-BEGIN
    public static boolean allKeysClear;
    public static int frameCounter;
    public static boolean hasPointer;
    public static int[] keysDown;
    public static Object menuScreen;
    public static int screenHeight;
    public static int screenWidth;
    public static void clearKeyAllowed() {
    }
    public static void clearKeys() {
    }
    public static void drawBoard(ScaledGraphics a0) {
    }
    public static int inPointerArea(int a0, int a1, int a2, int a3) { return 0;
    }
// GEN-END
}
