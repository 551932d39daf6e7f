package game10;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's renderer: GameCanvas2 (the host canvas) hands it paint, key and pointer events. It holds
 * the input state the screens read, the screens themselves, and draws the current screen and the
 * layer (dialog) over it.
 */
public class GameCanvas extends Renderer implements Listener {
    private static final int KEY_SLOTS = 32;

    public GameCanvas() {
        instance = this;
        instance0 = this;
        keyLatched = new boolean[KEY_SLOTS];
        actionFlags = new boolean[KEY_SLOTS];
    }

    /** GameCanvas2 hands pointer drags here. */
    protected void setSize(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDragged = true;
        isInputIdle = false;
    }

    /** GameCanvas2 paints through here: the current screen, then the layer over it. */
    protected void paintContent(Graphics g) {
        frameTick++;
        screenWidth = GameCanvas2.instance != null ? GameCanvas2.instance.columns() : screenWidth;
        screenHeight = GameCanvas2.instance != null ? GameCanvas2.instance.rows() : screenHeight;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        paintContent(new ScaledGraphics(g));
    }

    /** Key presses go to the layer on screen, else to the current screen. */
    protected void onKeyPressed(int keyCode) {
        isInputIdle = false;
        if (currentScreen != null) {
            currentScreen.onKeyPressed(keyCode);
        } else if (gameScreen != null) {
            gameScreen.handleKey(keyCode);
        }
    }

    /** GameCanvas2 hands pointer releases here. */
    protected void onPointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerPressed = false;
        keyPressed = true;
    }

    /** GameCanvas2 hands key releases here. */
    protected void onPointerPressed(int keyCode) {
        clearKeys();
    }

    /** GameCanvas2 hands pointer presses here. */
    protected void onPointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerStartX = x;
        pointerStartY = y;
        pointerPressed = true;
        pointerDragged = false;
        keyPressed = false;
        isInputIdle = false;
    }

    public void onEvent(int eventType, Object data) {
        pendingEvent = eventType;
        if (dialogScreen != null) {
            dialogScreen.dismiss();
        }
    }

// GEN-BEGIN
    public static boolean[] actionFlags;
    public static int barX;
    public static int centerX;
    public static int centerY;
    public static int countdownSeconds;
    public static GameLayer currentScreen;
    public static GameLayer dialogScreen;
    public static MenuRenderer effectsManager;
    public static int frameTick;
    public static MenuScreen3 gameScreen;
    public static boolean hasPointer;
    public static javax.microedition.lcdui.Image[] headerImages;
    public static GameCanvas instance;
    public static boolean isInputIdle;
    public static boolean[] keyLatched;
    public static boolean keyPressed;
    public static int layoutMode;
    public static boolean lowMemory;
    public static MainMenu mainMenu;
    public static MenuScreen3 menuScreen;
    public static ItemListView messageBox;
    public static boolean paused;
    public static int pendingEvent;
    public static boolean pointerDragged;
    public static boolean pointerPressed;
    public static int pointerStartX;
    public static int pointerStartY;
    public static int pointerX;
    public static int pointerY;
    public static MenuScreen3 screen;
    public static int screenHeight;
    public static int screenWidth;
    public static boolean sfxEnabled;
    public static boolean shakeActive;
    public static boolean showMenuHint;
    public static boolean soundActive;
    public static int stageId;
    public static int statusBarHeight;
    public static TextDialog textPanel;
    public static TimerScreen timerScreen;
    public static void clearActionFlags() {
    }
    public static void clearInputs() {
    }
    public static void clearKeys() {
    }
    public static void drawBackground(ScaledGraphics a0) {
    }
    public static int drawSpinner(int a0, int a1, ScaledGraphics a2, boolean a3) { return 0;
    }
    private static GameCanvas instance0;
    public static GameCanvas getInstance() {
        if (instance0 == null) {
            instance0 = new GameCanvas();
        }
        return instance0;
    }
    public static void initScreens() {
    }
    public static boolean isInsideViewport(int a0, int a1) { return false;
    }
    public static boolean isPointerInRect(int a0, int a1, int a2, int a3) { return false;
    }
    public static boolean isPointerInside(int a0, int a1, int a2, int a3) { return false;
    }
    public static javax.microedition.lcdui.Image loadImage(String a0) { return null;
    }
    public static void loadStageLayout(byte a0) {
    }
    public static void loadStageLayout(int a0) {
    }
    public static void paintContent(ScaledGraphics a0) {
    }
    public static void reportScore(int a0) {
    }
    public void setPausedState() {
    }
    public static void setTheme(byte a0) {
    }
    public static void setTheme(int a0) {
    }
    public static int showDialogWithAction(String a0, MenuItem a1) { return 0;
    }
    public static void showDialogWithButtons(String a0, MenuItem a1, MenuItem a2) {
    }
    public static void showErrorDialog(String a0) {
    }
    public static void showLoadingScreen(String a0) {
    }
    public static void showMainMenu() {
    }
    public static void showMessage(String a0) {
    }
// GEN-END
}
