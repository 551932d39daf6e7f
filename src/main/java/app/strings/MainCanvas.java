package app.strings;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.util.Vector;

/**
 * The game's main loop and the state of the screen it draws on. GameCanvas hands its paint, key and
 * pointer calls on to the one MainCanvas (its listener); the loop thread runs the current scene
 * (MenuScreen4) and the open dialog (KeyController) each frame and has GameCanvas repaint. Keys and
 * touches are held as flags (keyHeld, keyPressedFlags, pointer*) that the scenes read and clear.
 * Commands of the scene buttons (ScreenItem) land in accept and go on to the current scene.
 */
public class MainCanvas extends InputRenderer implements Runnable, Consumer {
    /** Number of key flags: one per game key the dialogs and scenes map key codes to. */
    private static final int KEY_SLOTS = 32;
    /** Frame time used when frameTime is not set. */
    private static final long DEFAULT_FRAME_MS = 50L;

    public static MainCanvas instance;
    public static KeyController activeDialog;
    public static MenuScreen4 currentScene;
    public static MenuScreen4 homeScreen;
    public static MenuScreen4 menuScreen;
    public static MenuScreen4 levelScreen;
    public static MenuScreen4 popup;
    public static SingleLineDialog inputScreen;
    public static TextBox2 messageBox;
    public static PageListView overlayStack;
    public static BorderRenderer effects;
    public static Vector names = new Vector();

    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int spriteWidth;
    public static int spriteHeight;
    public static Image[] spriteImages;
    public static int backgroundId;
    public static int layoutMode;
    public static int screenMode;

    public static int frameCounter;
    public static int frameReady;
    public static int frameTime;
    public static long currentTick;
    public static long lastSecondTick;
    public static int timeRemaining;
    public static boolean gameStarted;
    public static boolean isPaused;
    public static boolean isShaking;
    public static boolean lowMemory;
    public static boolean running;

    public static boolean[] keyHeld = new boolean[KEY_SLOTS];
    public static boolean[] keyPressedFlags = new boolean[KEY_SLOTS];
    public static boolean keyLocked;
    public static boolean touchEnabled;
    public static boolean touchLeftSide;
    public static boolean pointerDown;
    public static boolean pointerHeld;
    public static boolean pointerMoved;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;

    /** Settings the settings and source forms edit. */
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int combinedValue;
    public static boolean settingsEnabled;
    public static boolean settingsActive;
    public static boolean flagEnabled;
    public static boolean vibrationOn;
    public static int sourceMode;
    public static String selectedName;

    private static final String SOURCE_KEY = "source";
    private static final String SOURCE_NAME_KEY = "sourceName";
    private static final String SOURCE_LIST_KEY = "sourceList";

    /** Maps key codes to the game-key flags when no dialog is open. */
    private static final KeyController keyMap = new KeyController() {
    };

    private final ScaledGraphics scaledGraphics = new ScaledGraphics();

    public MainCanvas() {
        instance = this;
        GameCanvas.instance.setListener(this);
        screenWidth = GameCanvas.instance.columns();
        screenHeight = GameCanvas.instance.rows();
        canvasWidth = GameCanvas.instance.getWidth();
        canvasHeight = GameCanvas.instance.getHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        touchEnabled = GameCanvas.instance.hasPointerEvents();
        effects = new BorderRenderer();
        overlayStack = new PageListView();
        inputScreen = new SingleLineDialog();
        messageBox = new TextBox2();
    }

    /** The one MainCanvas, made on first use. */
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public final void startThread() {
        running = true;
        new Thread(this).start();
    }

    /** The frame loop: dialog, scene, repaint, then wait out the frame time. */
    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                currentTick = start;
                frameCounter++;
                if (start - lastSecondTick >= 1000L) {
                    lastSecondTick = start;
                    if (timeRemaining > 0) {
                        timeRemaining--;
                    }
                }
                if (SpeechBubble.current != null && start > SpeechBubble.current.until) {
                    SpeechBubble.current = null;
                }
                if (ScreenHooks.active) {
                    Bootstrap.flushPending();
                }
                if (!isPaused) {
                    if (activeDialog != null) {
                        activeDialog.updateFrame();
                    }
                    MenuScreen4 scene = currentScene;
                    if (scene != null) {
                        scene.update();
                        scene.handleInput();
                    }
                }
                frameReady++;
                GameCanvas.instance.repaint();
                GameCanvas.instance.serviceRepaints();
            } catch (Exception e) {
                Delay.log(String.valueOf(e));
            }
            long frame = frameTime > 0 ? frameTime : DEFAULT_FRAME_MS;
            long spent = System.currentTimeMillis() - start;
            Delay.sleep(spent < frame ? frame - spent : 1L);
        }
    }

    protected void paint(Graphics g) {
        this.scaledGraphics.graphics = g;
        try {
            MenuScreen4 scene = currentScene;
            if (scene != null) {
                scene.paint(this.scaledGraphics);
            } else {
                paintBackground(this.scaledGraphics);
            }
            this.scaledGraphics.translate(-this.scaledGraphics.getScaledTranslateX(), -this.scaledGraphics.getScaledTranslateY());
            this.scaledGraphics.setClip(0, 0, screenWidth, screenHeight);
            if (activeDialog != null) {
                activeDialog.render(this.scaledGraphics);
            } else if (popup != null) {
                popup.paint(this.scaledGraphics);
            }
        } catch (Exception e) {
            Delay.log(String.valueOf(e));
        }
    }

    protected void onKeyPressed(int keyCode) {
        if (keyLocked) {
            return;
        }
        if (activeDialog != null) {
            activeDialog.onKeyPressed(keyCode);
        } else {
            // The scenes read the same game-key flags the dialogs set.
            keyMap.onKeyPressed(keyCode);
            if (currentScene != null) {
                currentScene.onKey(keyCode);
            }
        }
    }

    protected void onKeyReleased(int keyCode) {
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
        }
    }

    protected void onPointerPress(int x, int y) {
        pointerDown = true;
        pointerHeld = true;
        pointerMoved = false;
        touchLeftSide = x < halfWidth;
        pointerX = x;
        pointerY = y;
        pressX = x;
        pressY = y;
    }

    protected void onDrag(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    /** The pointer was let go: a tap at x, y is complete. */
    protected void onPointerRelease(int x, int y) {
        pointerMoved = true;
        pointerX = x;
        pointerY = y;
    }

    /**
     * A button's command: the session prompt's own commands go to Bootstrap (send the channel,
     * ask again after a warning, close after a notice); the others go on to the current scene.
     */
    public void accept(int code, Object data) {
        if (ScreenHooks.active) {
            if (code == Bootstrap.channelCode) {
                Bootstrap.scheduleStart();
                return;
            }
            if (code == Bootstrap.warnCode) {
                Bootstrap.restartSession();
                return;
            }
            if (code == Bootstrap.infoCode || code == Bootstrap.errorCode) {
                Bootstrap.stopSession();
                return;
            }
        }
        if (currentScene instanceof Consumer) {
            ((Consumer) currentScene).accept(code, data);
        }
    }

    /** Makes the scenes the menus switch between, once. */
    public static void initScreens() {
        if (levelScreen == null) {
            levelScreen = LevelScreen.getInstance();
        }
        if (menuScreen == null) {
            menuScreen = MenuScreen.getInstance();
        }
        if (homeScreen == null) {
            homeScreen = new MainMenu();
        }
    }

    public static void showMainMenu() {
        initScreens();
        activeDialog = null;
        homeScreen.enter();
    }

    public static void clearKeyStates() {
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
            keyPressedFlags[i] = false;
        }
    }

    public static void clearTouchFlags() {
        pointerDown = false;
        pointerHeld = false;
        pointerMoved = false;
    }

    public static void resetState() {
        clearKeyStates();
        clearTouchFlags();
        activeDialog = null;
        popup = null;
        isPaused = false;
    }

    public static void clearDialogs() {
        activeDialog = null;
        popup = null;
    }

    public static void resetDialogs() {
        clearDialogs();
        clearKeyStates();
        clearTouchFlags();
    }

    /** True when the pointer is down or held inside the rectangle. */
    public static boolean isPointerInRectBoth(int x, int y, int width, int height) {
        if (!pointerDown && !pointerHeld) {
            return false;
        }
        return pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
    }

    public static boolean isPointerInside(int x, int y, int width, int height) {
        return isPointerInRectBoth(x, y, width, height);
    }

    public static boolean isInPlayArea(int x, int y) {
        return x >= 0 && y >= 0 && x < screenWidth && y < screenHeight;
    }

    /** The image the suite's jar holds under the name, or null. */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name.startsWith("/") ? name : "/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    public static void paintBackground(ScaledGraphics g) {
        g.setColor(backgroundId);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    public static void applyTheme(int theme) {
        backgroundId = theme;
    }

    /** The two values in one int: the first in the high half, the second in the low half. */
    public static int combineValues(int first, int second) {
        return (first << 16) | (second & 0xFFFF);
    }

    /** Shows the text in the message box, with the given button under it. */
    public static void showDialogWithAction(String text, ScreenItem item) {
        messageBox.setText(text, null, item, null);
        activeDialog = messageBox;
    }

    /** Shows the text with two buttons: the first on the fire key, the second on the left soft key. */
    public static void showMenu(String text, ScreenItem first, ScreenItem second) {
        messageBox.setText(text, second, first, null);
        activeDialog = messageBox;
    }

    public static void showMessage(String text) {
        showDialogWithAction(text, null);
    }

    public static void showInfoDialog(String text) {
        showDialogWithAction(text, null);
    }

    public static void showTextPage(String text) {
        showDialogWithAction(text, null);
    }

    /** Asks the phone to open the link, then runs the button's command. */
    public static void openLink(String url, ScreenItem item) {
        try {
            if (url != null && url.length() > 0) {
                GameMidlet.instance.platformRequest(url);
            }
        } catch (Exception e) {
            Delay.log(String.valueOf(e));
        }
        if (item != null) {
            item.dispatchEvent();
        }
    }

    public static void reportScore(int score) {
        MessageSender.getInstance().sendTick(score);
    }

    /** Keeps the chosen source (mode, name and list of names) in the record store. */
    public static void saveSource() {
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            list.append(names.elementAt(i)).append('\n');
        }
        RMS.setInt(SOURCE_KEY, sourceMode);
        RMS.setString(SOURCE_NAME_KEY, selectedName == null ? "" : selectedName);
        RMS.setString(SOURCE_LIST_KEY, list.toString());
    }

    /** The chosen source is the one in use from now on. */
    public static void applySource() {
        settingsActive = true;
    }

    /** Loads the layout of the level: the level screen shows it. */
    public static void loadLevelLayout(int level) {
        initScreens();
        TileMap.typeByte = (byte) level;
        levelScreen.enter();
    }

    /** Draws the marker frame of the sprite strip at x, y, mirrored when asked. */
    public static void drawHud(int x, int y, ScaledGraphics g, boolean mirror) {
        if (spriteImages == null || spriteImages.length == 0) {
            return;
        }
        Image image = spriteImages[frameCounter % spriteImages.length];
        if (image != null) {
            g.drawRegion(image, 0, 0, ScaledGraphics.getImageWidth(image), ScaledGraphics.getImageHeight(image),
                    mirror ? 2 : 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void pauseGame() {
        isPaused = true;
    }

    /** Back to the start: dialogs closed, the home screen shown. */
    public void resetGame() {
        resetState();
        showMainMenu();
    }
}
