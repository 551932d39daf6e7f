package game23;

public class GameScreen {
// GEN-BEGIN
    public static MenuScreen2 activeScreen;
    public static boolean blockInput;
    public static boolean[] chunkFlags;
    public static int crossStartX;
    public static Object currentOverlay;
    public static boolean debugMode;
    public static Object dialogScreen;
    public static boolean effectTick;
    public static int frameCount;
    public static int frameCounter;
    public static int frameHeight;
    public static javax.microedition.lcdui.Image[] frameImages;
    public static int halfHeight;
    public static int halfWidth;
    public static boolean hasPointerMode;
    public static Object helpScreen;
    public static Object inputPanel;
    public static Object instance;
    public static boolean[] keyHeldFlags;
    public static int lastFrameTime;
    public static Object layout;
    public static int levelTheme;
    public static Object listScreen;
    public static boolean lowMemMode;
    public static Object mainMenu;
    public static Object messagePanel;
    public static int noticeTimer;
    public static boolean pausedFlag;
    public static boolean pointerActive;
    public static boolean pointerDeviceMode;
    public static int pointerStartX;
    public static int pointerStartY;
    public static int pointerX;
    public static int pointerY;
    public static boolean regenTick;
    public static int screenHeight;
    public static int screenWidth;
    public static boolean selectionActive;
    public static boolean sessionReady;
    public static boolean shakeMode;
    public static void clearBlockedKeys() {
    }
    public static void clearInputFields() {
    }
    public static void clearKeyStates() {
    }
    public static void drawBackground(ScaledGraphics a0) {
    }
    public static int drawCursor(int a0, int a1, ScaledGraphics a2, boolean a3) { return 0;
    }
    public void enqueueTap(int a0, int a1, int a2) {
    }
    private static GameScreen instance0;
    public static GameScreen getInstance() {
        if (instance0 == null) {
            instance0 = new GameScreen();
        }
        return instance0;
    }
    public static void initGameSession() {
    }
    public static boolean isPointInLevelArea(int a0, int a1) { return false;
    }
    public static boolean isPointerInRegion(int a0, int a1, int a2, int a3) { return false;
    }
    public static boolean isPointerWithinBounds(int a0, int a1, int a2, int a3) { return false;
    }
    public static javax.microedition.lcdui.Image loadImage(String a0) { return null;
    }
    public static void loadLevelTheme(byte a0) {
    }
    public static void loadLevelTheme(int a0) {
    }
    public static void openDeathDialog() {
    }
    public static void refreshAll() {
    }
    public static void resetInput() {
    }
    public static void resetScreen() {
    }
    public static void setPaused(int a0) {
    }
    public static void showAlert(String a0) {
    }
    public static void showAlertText(int a0) {
    }
    public static void showDialogWithAction(String a0, Widget a1) {
    }
    public static void showDialogWithId(int a0, int a1, Object a2) {
    }
    public static void showDialogWithTwoActions(String a0, Widget a1, Widget a2) {
    }
    public static void showMessage(String a0) {
    }
    public static void showMessage(String a0, Widget a1) {
    }
    public static void showVersionLabel(int a0) {
    }
    public void spawnDust(int a0, int a1, int a2) {
    }
    public void startThread() {
    }
// GEN-END
}
