package game24;

import lib.Display;
import lib.MIDlet;

/**
 * The start of the game: it quiets the output, creates the canvas, hands the connection its listener,
 * starts the game loop and sets the first scene (SceneSwitcher) that sets up the game state and opens the
 * loading screen.
 * It also holds the level and entry lists that the menus read.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    // the level list, as GameBootstrap parses it and EntryStore extends it
    public static String[] names;
    public static String[] descriptions;
    public static short[] values;
    public static byte[] flags;
    public static int[] ids;
    public static byte[] extras;

    // the same list as the level menu reads it (set by init)
    public static String[] levelNames;
    public static String[] levelSettings;
    public static short[] levelParams;
    public static byte[] levelOptions;
    public static int[] levelMenuPositions;
    public static String activeSetting;
    public static short activeParam;
    public static byte activeOption;

    // the saved profile list (ProfileListScreen)
    public static String[] entryNames;
    public static String[] entryCodes;
    public static short[] entryLevels;
    public static byte[] entryFlags;
    public static int[] entryScores;
    public static byte[] entryStatuses;

    public static String[] servers;
    public static String activeServer;
    public static byte storageMode;
    public static byte loginFlag;
    public static byte clientType;
    public static byte platform;
    public static int hintX;

    public GameMidlet() {
        Bootstrap.silenceOutput();
        instance = this;
        GameCanvas.instance = new GameCanvas();
        NetworkClient.getInstance().setListener(ImageDecoder.getInstance());
        GameScreen.getInstance().startThread();
        GameScreen.currentScreen = new SceneSwitcher();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    /** Hands the parsed level list to the level menu. */
    public static void init() {
        levelNames = names;
        levelSettings = descriptions;
        levelParams = values;
        levelOptions = flags;
        levelMenuPositions = ids;
    }

    public static String getProperty(String key) {
        return instance.getAppProperty(key);
    }

    public static void openLink(String url) {
        if (url != null && !url.equals("")) {
            try {
                instance.platformRequest(url);
                instance.notifyDestroyed();
            } catch (Exception ignored) {
            }
        }
    }

    /** A fault in the game loop ends the MIDlet. */
    public void onError() {
        GameScreen.isRunning = false;
        notifyDestroyed();
    }
}
