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
    public static int useFixedX;
    public static int fixedX;
    public static int useFixedY;
    public static int fixedY;
    public static int primaryChoice;
    public static int modeEnabled;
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
}
