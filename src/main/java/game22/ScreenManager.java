package game22;

public class ScreenManager {
    public static boolean anyPressed;
    public static int centerX;
    public static int centerY;
    public static GameMenu currentScene;
    public static Object dialog;
    public static int frameTick;
    public static boolean hasPointer;
    public static Object instance;
    public static boolean isDemo;
    public static int layoutMode;
    public static ItemMenu messageBox;
    public static boolean[] sceneDirty;
    public static Object sceneOverlay;
    public static Object screen;
    public static int screenHeight;
    public static int screenWidth;
    public static Object textPanel;
    public static void clearInputs() {}
    public static void getInstance() {}
    public static boolean isPointerInRect(int p0, int p1, int p2, int p3) { return false; }
    public static void loadLayout(int p0) {}
    public static void resetKeys() {}
    public static void sendStatus(int p0) {}
    public static void showCommand(String p0) {}
    public static void showCommand(String p0) {}
    public static void showCommand(String p0) {}
    public static void showDialogWithButtons(String p0, MenuItem p1, MenuItem p2) {}
    public static void showInfo(String p0) {}
    public static void showInfo(String p0) {}
    public static void showInfo(String p0) {}
    public static void showInfo(String p0) {}
    public static void showInfo(String p0) {}
    public static void showInfo(String p0) {}
    public static void showWithData(String p0, int p1, Object p2) {}
}
