package game21;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game loop and the input state: it is the screen the canvas paints and hands its keys and pointer to,
 * and it runs the current scene once a frame.
 */
public class GameScreen extends Component implements Callback, Runnable {
    public static int bannerHeight;
    public static int bgType;
    public static int cellHeight;
    public static int cellWidth;
    public static int centerY;
    public static MenuScreen chatPanel;
    public static Widget currentPopup;
    public static MenuScreen3 currentScene;
    public static TextPanel dialogScreen;
    public static FrameRenderer effectsManager;
    public static Unit4[] entries;
    public static int escapeTest;
    public static int frameCounter;
    public static int frameTick;
    public static int frameTime;
    public static boolean hasPointerEvents;
    public static GameScreen instance;
    public static boolean isDragging;
    public static boolean isLowMemory;
    public static boolean isPaused;
    public static boolean isPointerDown;
    public static boolean isPointerHeld;
    public static boolean isRunning;
    public static boolean isSimpleMode;
    public static boolean[] keyEnabled;
    public static boolean[] keyLatched;
    public static boolean largeLayout;
    public static long lastSyncTime;
    public static long lastTickTime;
    public static Image[] loadingImages;
    public static MenuScreen3 mainMenu;
    public static MainMenuScreen mapScreen;
    public static SingleOptionDialog nameInput;
    public static int nextTick;
    public static int pauseTimer;
    public static int pendingState;
    public static SyncVector players;
    public static boolean pointerActive;
    public static boolean pointerEnabled;
    public static boolean pointerPressed;
    public static int pointerStartX;
    public static int pointerStartY;
    public static boolean pointerTapped;
    public static int pointerX;
    public static int pointerY;
    public static boolean pressed;
    public static int screenHeight;
    public static BookmarkScreen screenTransition;
    public static int screenWidth;
    public static boolean showMapFrame;
    public static int titleX;
    public static boolean touchEnabled;
    public static SyncVector units;
    public static void clearDisabledKeys() {
        if (keyEnabled != null) {
            for (int i = 0; i < keyEnabled.length; i++) {
                keyEnabled[i] = false;
            }
        }
    }
    public static void clearInputs() {
        clearKeys();
        clearDisabledKeys();
    }
    public static void clearKeys() {
        if (keyLatched != null) {
            for (int i = 0; i < keyLatched.length; i++) {
                keyLatched[i] = false;
            }
        }
        pointerTapped = pointerPressed = false;
    }
    /** Clears the screen behind a scene to black. */
    public static void drawBackground(ScaledGraphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }
    /** Draws the spinner's frame of this tick at (x, y); its image path and numbers are hidden. */
    public static void drawBanner(int x, int y, ScaledGraphics graphics, boolean flag) {
        if (spinnerImage == null) {
            spinnerImage = loadImage(spinnerPath);
        }
        int frame = frameCounter % numbers[13];
        graphics.drawRegion(spinnerImage, numbers[2], frame << numbers[18], numbers[22], numbers[22], numbers[2], x, y, numbers[13]);
    }
    private static Image spinnerImage;
    /** The spinner image's path: one of the hidden texts. */
    private static String spinnerPath;
    /** The numbers the spinner reads (hidden: no values). */
    private static int[] numbers = new int[0];
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }
    /** The world scene. */
    public static World getTransition() {
        return World.getInstance();
    }
    public void handle(int actionId, Object data) {
        currentPopup = null;
        if (currentScene instanceof Callback) {
            ((Callback) currentScene).handle(actionId, data);
        }
    }
    public static void initScreens() {
        mainMenu = new MainMenuScreen2();
        nameInput = new SingleOptionDialog();
        mapScreen = new MainMenuScreen();
    }

    private static void showDialog(String text, UiElement lower, UiElement upper) {
        dialogScreen.layout(text, lower, upper, null);
        currentPopup = dialogScreen;
    }
    public static boolean isPointerInBox(int x, int y, int width, int height) {
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
    /** Asks the server for the place (its entry and choice), as World's place requests do. */
    public static void loadLevel(int place, int entry, int choice) {
        World.requestAction(place, entry, choice);
    }
    /** Back to the start menu with an empty map, as the automatic play starts over. */
    public void resetGame() {
        showMainMenu();
        SyncVector[] lists = {World.actors, World.units, World.players, World.characters, World.movers,
                World.objects, World.groundItems, World.sprites, World.entities};
        for (int i = 0; i < lists.length; i++) {
            if (lists[i] != null) {
                lists[i].removeAllElements();
            }
        }
        clearInputs();
        InfoBanner.reset();
    }
    public void resumeGame() {
        isPaused = false;
    }
    /** The parts of the game server's address (hidden texts: declared, no values). */
    private static String serverPrefix, serverHost, serverPort;

    /** Connects to the game server, as the login screen asks. */
    public static void sendPlatformInfo(int code) {
        AppInfo.getInstance().connect(serverPrefix + serverHost + ":" + serverPort);
    }
    public static void setBackgroundType(int type) {
        bgType = type;
    }
    public static void showConfirmDialog(String text) {
        showDialog(text, null, null);
    }
    public static void showDialogWithAction(String text, UiElement action) {
        showDialog(text, action, null);
    }
    public static void showDialogWithActions(String text, UiElement first, UiElement second) {
        showDialog(text, first, second);
    }
    public static void showDialogWithData(String text, int actionId, Object data) {
        showDialog(text, new UiElement(StringTable.okLabel, instance, actionId, data), null);
    }
    public static void showMainMenu() {
        if (mainMenu != null) {
            mainMenu.show();
        }
    }
    public static void showMessage(String text) {
        showDialog(text, null, null);
    }
    public static void showTextDialog(String text) {
        showDialog(text, null, null);
    }
    public GameScreen() {
        instance = this;
        GameCanvas.current.setFullScreenMode(true);
        GameCanvas.current.setScreen(this);
        screenWidth = GameCanvas.current.getColumns();
        screenHeight = GameCanvas.current.getRows();
        hasPointerEvents = GameCanvas.current.hasPointerEvents();
        dialogScreen = new TextPanel();
        effectsManager = new FrameRenderer();
    }

    public void startThread() {
        new Thread(this).start();
    }

    public void run() {
        isRunning = true;
        while (isRunning) {
            long frameStart = System.currentTimeMillis();
            try {
                frameCounter++;
                if (currentScene != null) {
                    if (!isPaused) {
                        currentScene.update();
                    }
                    currentScene.handleInput();
                }
                SystemMonitor.refreshIfDue();
                GameCanvas.current.repaint();
                GameCanvas.current.serviceRepaints();
            } catch (Exception e) {
            }
            lastTickTime = System.currentTimeMillis();
            long elapsed = lastTickTime - frameStart;
            try {
                Thread.sleep(elapsed < 35L ? 35L - elapsed : 1L);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics graphics) {
        if (currentScene != null) {
            currentScene.paint(new ScaledGraphics(graphics));
        }
    }

    private static void setKey(int keyCode, boolean down) {
        int action = GameCanvas.current.getGameAction(keyCode);
        if (keyLatched != null && action >= 0 && action < keyLatched.length) {
            keyLatched[action] = down;
        }
    }

    protected void setAlpha(int keyCode) {
        setKey(keyCode, true);
    }

    protected void setPage(int keyCode) {
        setKey(keyCode, false);
    }

    protected void scrollTo(int x, int y) {
        pointerX = pointerStartX = x;
        pointerY = pointerStartY = y;
        isPointerDown = pointerPressed = pointerActive = true;
    }

    protected void setPosition(int x, int y) {
        pointerX = x;
        pointerY = y;
        isDragging = true;
    }

    protected void resize(int x, int y) {
        pointerX = x;
        pointerY = y;
        isPointerDown = pointerPressed = isDragging = false;
        pointerTapped = true;
    }
}
