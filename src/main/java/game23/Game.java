package game23;

public class Game {
// GEN-BEGIN
    public static boolean blockInput;
    public static int[] chunkFlags;
    public static Object currentOverlay;
    public static int halfWidth;
    public static boolean hasPointerMode;
    public static int instance;
    public static int levelTheme;
    public static Object mainMenu;
    public static int pointerY;
    public static int screenHeight;
    public static int screenWidth;
    public static boolean selectionActive;
    public static void clearBlockedKeys() {
    }
    public static void drawBackground(ScaledGraphics a0) {
    }
    public static void initGameSession() {
    }
    public static int isPointerWithinBounds(int a0, int a1, int a2, int a3) { return 0;
    }
    public static void loadLevelTheme(int a0) {
    }
// GEN-END
}
