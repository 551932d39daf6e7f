package game13;

public class Game {
// GEN-BEGIN
    public static int activeOverlay;
    public static int allKeysClear;
    public static boolean dragged;
    public static boolean hasPointer;
    public static ChatInputHolder inputHandler;
    public static int[] keysDown;
    public static int screenHeight;
    public static int screenWidth;
    private static Game instance0;
    public static Game getInstance() {
        if (instance0 == null) {
            instance0 = new Game();
        }
        return instance0;
    }
    public static boolean inPointerArea(int a0, int a1, int a2, int a3) { return false;
    }
// GEN-END
}
