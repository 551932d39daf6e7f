package game24;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game loop and the input state: it is the scene the canvas paints and hands its keys and pointer to;
 * once a frame it runs the current screen and its overlay. It also creates the shared screens and dialogs.
 */
public final class GameScreen extends ScreenView implements Callback, Runnable {
    private static final int KEY_COUNT = 32;

    public static GameScreen instance;
    public static boolean isRunning;

    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    public static int fontWidth;
    public static int fontHeight;

    public static int frameCounter;
    public static int frameTick;
    public static int frameSeq;
    public static boolean flashToggle;
    public static boolean slowToggle;

    public static boolean[] keyHeld = new boolean[KEY_COUNT];
    public static boolean[] keyEnabled = new boolean[KEY_COUNT];
    public static boolean[] keys = new boolean[KEY_COUNT];

    public static boolean hasPointerEvents;
    public static boolean IS_TOUCH;
    public static boolean isNoTouch;
    public static boolean hasLeftZone;
    public static boolean pointerDown;
    public static boolean inputLocked;
    public static boolean wasDragged;
    public static int pointerX;
    public static int pointerY;
    public static int touchStartX;
    public static int touchStartY;

    public static boolean isTestBuild;
    public static boolean isSuspended;
    public static boolean soundOn;
    public static boolean isTimed;
    public static int stageId;

    public static MenuScreen2 currentScreen;
    public static InputHandler activeOverlay;
    /** the level (server) and login menu, the scene the game goes back to when it starts again */
    public static MenuScreen2 menuScreen;
    /** the main screen: the account, options and more that the level menu opens */
    public static MenuScreen2 mainScreen;
    public static ListScreen hudPanel;
    public static ListMenu messageBox;
    public static MessageBox dialogScreen;
    public static MessageBox2 inputForm;
    /** the two-field input dialog (made with the other shared dialogs) */
    public static ChoiceDialog choiceDialog;
    public static FramePainter resourceCache;
    public static Image[] hudImages;

    /** the seconds left before the automatic tasks are looked at again, counted down by the loop */
    public static int turnsLeft;
    /** when the countdown last ticked, and when it was set */
    public static long lastWakeTime;
    public static long scheduledTime;
    /** the key presses waiting for the screen (none once the tasks stop) */
    public static int pendingCount;
    /** while set, the screen takes no input; ready: the game goes back to the level menu next frame */
    public static boolean paused;
    public static boolean ready;

    /** Maps keys to keyHeld/keyEnabled when no overlay takes them. */
    private static final InputHandler keyInput = new InputHandler() {
    };

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public GameScreen() {
        instance = this;
        GameCanvas.instance.setScene(this);
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        hasPointerEvents = GameCanvas.instance.hasPointerEvents();
        IS_TOUCH = hasPointerEvents;
        isNoTouch = !hasPointerEvents;
    }

    /** Creates the shared screens and dialogs. */
    public static void initGameState() {
        screenWidth = GameCanvas.instance.getColumns();
        screenHeight = GameCanvas.instance.getRows();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        resourceCache = new FramePainter();
        messageBox = new ListMenu();
        dialogScreen = new MessageBox();
        inputForm = new MessageBox2();
        choiceDialog = new ChoiceDialog();
        new MenuScreen();
        hudPanel = new ListScreen();
        mainScreen = new Device();
        menuScreen = new LevelMenu();
        activeOverlay = null;
        clearInputs();
    }

    public void startThread() {
        new Thread(this).start();
    }

    public void run() {
        isRunning = true;
        while (isRunning) {
            long start = System.currentTimeMillis();
            try {
                frameCounter++;
                frameTick++;
                frameSeq = (frameSeq + 1) % KEY_COUNT;
                flashToggle = (frameCounter & 4) != 0;
                slowToggle = (frameCounter & 16) != 0;
                MenuScreen2 screen = currentScreen;
                if (screen != null) {
                    screen.onEnter();
                    if (activeOverlay != null) {
                        activeOverlay.update();
                    } else if (messageBox != null && messageBox.active) {
                        messageBox.tick();
                        messageBox.animate();
                    } else if (!paused) {
                        screen.handleInput();
                    }
                }
                if (ready) {
                    syncState();
                }
                TokenGuard.checkDeadline();
                if (turnsLeft > 0 && start - lastWakeTime >= 1000L) {
                    lastWakeTime = start;
                    if (--turnsLeft == 0) {
                        Bootstrap.update();
                    }
                }
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
            } catch (Exception e) {
            }
            long elapsed = System.currentTimeMillis() - start;
            try {
                Thread.sleep(elapsed < 50L ? 50L - elapsed : 1L);
            } catch (InterruptedException e) {
            }
        }
    }

    /** whether the map's event is running (units show its caption instead of their names) */
    public boolean eventActive;

    /** the last step or landing mark on each side (-1: left, else right): where, and the frame it was made */
    public static final int[] sampleFrames = {-1, -1};
    public static final int[] sampleXs = new int[2];
    public static final int[] sampleYs = new int[2];

    /** Marks a step at (x, y) on the side kind names (-1: left, any other: right). */
    public void addPointerSample(int kind, int x, int y) {
        int slot = kind == -1 ? 0 : 1;
        sampleFrames[slot] = frameCounter;
        sampleXs[slot] = x;
        sampleYs[slot] = y;
    }

    /** before an item request goes out: the message dialog, if it is open, closes */
    public void prepareItemRequest() {
        if (activeOverlay == dialogScreen) {
            activeOverlay = null;
        }
    }

    /** starts the game again: back to the level menu, with no input pending */
    public void syncState() {
        ready = false;
        pendingCount = 0;
        clearInputs();
        if (menuScreen != null) {
            menuScreen.show();
        }
    }

    /** lets the game go on: it takes input again and goes back to the level menu next frame */
    public void continueTurn() {
        paused = false;
        ready = true;
    }

    /** an item with no listener fired: the screen's own commands, then the command menu's */
    public void onEvent(int code, Object data) {
        if (code == 9996 || code == 10792) {
            // the canvas's own commands: these two open the town screen
            new GameScreen4().show();
            return;
        }
        activeOverlay = null;
        if (currentScreen instanceof Callback) {
            ((Callback) currentScreen).onEvent(code, data);
        }
        CommandMenu.getInstance().handleCommand(code, data);
    }

    protected void paint(Graphics g) {
        MenuScreen2 screen = currentScreen;
        if (screen != null) {
            ScaledGraphics sg = new ScaledGraphics(g);
            screen.render(sg);
            if (activeOverlay != null) {
                activeOverlay.render(sg);
            } else if (messageBox != null && messageBox.active) {
                messageBox.paint(sg);
            }
        }
    }

    protected void onKeyPressed(int keyCode) {
        (activeOverlay != null ? activeOverlay : keyInput).onKeyCode(keyCode);
    }

    protected void onKeyReleased(int keyCode) {
        clearKeyEnabled();
    }

    protected void onPointerPressed(int x, int y) {
        pointerX = touchStartX = x;
        pointerY = touchStartY = y;
        pointerDown = true;
        inputLocked = false;
        wasDragged = false;
    }

    protected void onPointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void onPointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDown = false;
        inputLocked = true;
        wasDragged = true;
    }

    public static void addTouchPress(int x, int y) {
        onTouch(x, y);
    }

    private static void onTouch(int x, int y) {
        pointerX = touchStartX = x;
        pointerY = touchStartY = y;
        inputLocked = true;
        wasDragged = true;
    }

    /** asks the canvas to draw the game again */
    public void refresh() {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.repaint();
        }
    }

    public static void clearKeys() {
        for (int i = 0; i < KEY_COUNT; i++) {
            keyHeld[i] = false;
            keys[i] = false;
        }
        inputLocked = false;
        wasDragged = false;
    }

    public static void clearKeyEnabled() {
        for (int i = 0; i < KEY_COUNT; i++) {
            keyEnabled[i] = false;
        }
    }

    public static void clearInputs() {
        clearKeys();
        clearKeyEnabled();
        pointerDown = false;
    }

    public static boolean isInsideBox(int x, int y, int width, int height) {
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    public static boolean isInsideRect(int x, int y, int width, int height) {
        return isInsideBox(x, y, width, height);
    }

    public static boolean isInView(int x, int y) {
        return x >= 0 && x < screenWidth && y >= 0 && y < screenHeight;
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Picks the stage whose background the screens paint. */
    public static void loadStage(int stage) {
        stageId = stage;
    }

    public static void paintBackground(ScaledGraphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (Device.backgroundImage != null) {
            g.drawImage(Device.backgroundImage, halfWidth, halfHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private static void drawHudImage(int index, int x, int y, ScaledGraphics g) {
        if (hudImages != null && index < hudImages.length && hudImages[index] != null) {
            g.drawImage(hudImages[index], x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public static void drawTitleBar(int x, int y, ScaledGraphics g, boolean focused) {
        drawHudImage(focused ? 1 : 0, x, y, g);
    }

    public static void drawMarker(int x, int y, ScaledGraphics g, boolean focused) {
        drawHudImage(focused ? 3 : 2, x, y, g);
    }

    public static void drawIndicator(int x, int y, ScaledGraphics g, boolean focused) {
        drawHudImage(focused ? 5 : 4, x, y, g);
    }

    private static void showDialog(String text, MenuItem lower, MenuItem upper) {
        dialogScreen.setContent(text, lower, upper, null);
        activeOverlay = dialogScreen;
    }

    public static void showMessage(String text) {
        showDialog(text, null, null);
    }

    public static void showNotice(String text) {
        showDialog(text, null, null);
    }

    public static void showError(String text) {
        showDialog(text, null, null);
    }

    public static void showDialogWith(String text, MenuItem item) {
        showDialog(text, item, null);
    }

    public static void showChoiceDialog(String text, MenuItem first, MenuItem second) {
        showDialog(text, first, second);
    }

    public static void showTimedDialog(String text, int actionId, Object data) {
        showDialog(text, new MenuItem(StringTable.okLabel, instance, actionId, data), null);
    }

    /** the scheme part of the server address (hidden) */
    public static String serverPrefix;

    /** Connects to the server the level menu chose: its address and port (the argument is not used). */
    public static void sendKeyLabel(int key) {
        NetworkClient.getInstance().connect(serverPrefix + GameMidlet.activeSetting + ":" + GameMidlet.activeParam);
    }
}
