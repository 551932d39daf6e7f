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
        if (eventType == 9996 || eventType == 10792) {
            // the canvas's own commands: these two open the board screen
            new GameScreen4().show();
            return;
        }
        pendingEvent = eventType;
        if (dialogScreen != null) {
            dialogScreen.dismiss();
        }
    }

    public static void clearActionFlags() {
        for (int i = 0; i < actionFlags.length; i++) {
            actionFlags[i] = false;
        }
    }

    public static void clearKeys() {
        for (int i = 0; i < keyLatched.length; i++) {
            keyLatched[i] = false;
        }
        keyPressed = false;
    }

    public static void clearInputs() {
        clearKeys();
        clearActionFlags();
        pointerDragged = false;
        pointerPressed = false;
    }

    public static boolean isPointerInside(int x, int y, int width, int height) {
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    public static boolean isPointerInRect(int x, int y, int width, int height) {
        return isPointerInside(x, y, width, height);
    }

    public static boolean isInsideViewport(int x, int y) {
        return x >= 0 && x < screenWidth && y >= 0 && y < screenHeight;
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One frame: the current screen updates, takes its input and draws; then the running effects, the
     * subtitles, the caption and the message box; then the layer over it.
     */
    public static void paintContent(ScaledGraphics g) {
        LicenseChecker.pollPending();
        if (gameScreen != null) {
            gameScreen.cleanup();
            gameScreen.handleInput();
            gameScreen.render(g);
        } else {
            drawBackground(g);
        }
        for (int i = 0; i < Renderable.activeList.size(); i++) {
            Renderable effect = (Renderable) Renderable.activeList.elementAt(i);
            effect.update();
            effect.draw(g);
        }
        SubtitleQueue.update();
        SubtitleQueue.render(g);
        CaptionOverlay.draw(g);
        DialogBox.update();
        DialogBox.render(g);
        if (currentScreen != null) {
            currentScreen.updateSlots();
            currentScreen.draw(g);
        }
        if (GameCanvas2.instance != null) {
            GameCanvas2.instance.repaint();
        }
    }

    public static void drawBackground(ScaledGraphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /** Shows a message with one action on a layer over the screen. */
    public static int showDialogWithAction(String message, MenuItem action) {
        return showDialogWithButtons(message, action, null);
    }

    /** Shows a message with two actions on a layer over the screen. */
    public static int showDialogWithButtons(String message, MenuItem first, MenuItem second) {
        SpeechBubble bubble = new SpeechBubble();
        bubble.setText(message, second, first, null);
        currentScreen = bubble;
        dialogScreen = bubble;
        return 0;
    }

    public static void showErrorDialog(String message) {
        showDialogWithAction(message, new MenuItem(StringTable.okLabel, instance, 0, null));
    }

    public static void showMessage(String message) {
        DialogBox.enqueue(message);
    }

    /** The loading screen: it sets up the screens and goes on to the game screen. */
    public static void showLoadingScreen(String message) {
        if (message != null) {
            DialogBox.enqueue(message);
        }
        new LoadingScreen().show();
    }

    public static void showMainMenu() {
        if (mainMenu == null) {
            mainMenu = new MainMenu();
        }
        mainMenu.show();
    }

    /** Makes the screens and layers the canvas hands on. */
    public static void initScreens() {
        if (mainMenu == null) {
            mainMenu = MainMenu.instance != null ? MainMenu.instance : new MainMenu();
        }
        if (menuScreen == null) {
            menuScreen = new MainMenuScreen();
        }
        if (textPanel == null) {
            textPanel = new TextDialog();
        }
        if (messageBox == null) {
            messageBox = new ItemListView();
        }
        if (effectsManager == null) {
            effectsManager = new MenuRenderer();
        }
        Board.getTimerScreen();
    }

    public static void setPausedState() {
        paused = true;
    }

    /** Lays the screens out for the stage mode the screen was opened in. */
    public static void loadStageLayout(int mode) {
        layoutMode = mode;
        MenuScreen3.updateLayoutMode();
    }

    public static void setTheme(int mode) {
        stageId = mode;
    }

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
    public static GameScreen2 timerScreen;
    /** The spinner's frame of this tick, centred on (x, y): its image is a column of square frames. */
    public static void drawSpinner(int x, int y, ScaledGraphics g, boolean outlined) {
        if (spinnerImage == null) {
            spinnerImage = loadImage(spinnerPath);
            if (spinnerImage == null) {
                return;
            }
        }
        int size = spinnerImage.getWidth();
        int frame = frameTick % Math.max(1, spinnerImage.getHeight() / size);
        g.drawRegion(spinnerImage, 0, frame * size, size, size, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
    private static Image spinnerImage;
    /** The spinner image's path: one of the hidden texts. */
    private static String spinnerPath;
    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }
    /** Connects to the chosen server (its address and port, picked in the server menu). */
    public static void reportScore(int tag) {
        ServerConnection.getInstance().connect(connectPrefix + GameMidlet.activeAddress + ":" + GameMidlet.activePort);
    }
    /** The connection's scheme: one of the hidden texts. */
    private static String connectPrefix;
}
