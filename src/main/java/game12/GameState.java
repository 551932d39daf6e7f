package game12;

public class GameState {
    public static int paused;
    public static MenuScreen3 activeScreen;
    public static int[] keyHeld;
    public static int touchDown;
    public static Object currentScreen;
    public static int screenWidth;
    public static int screenHeight;
    public static int dragged;
    public static Object messageBox;
    public static boolean useFixedX;
    public static int fixedX;
    public static boolean useFixedY;
    public static int fixedY;
    public static boolean primaryChoice;
    public static boolean modeEnabled;
    public static int level;
    public static int elapsedTime;
    public static long pausedTime;
    public static long startTime;
    public static int frameTime;
    public static int hidden;

    public static void clearKeyStates() {
    }

    public static void clearTouchFlags() {
    }

    public static void names(String p0) {
    }

    public static void setStatus(String p0) {
    }

    public static void isPointerInBounds(int p0, int p1, int p2, int p3) {
    }
}
