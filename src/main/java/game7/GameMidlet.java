package game7;

import lib.Display;
import lib.MIDlet;

/**
 * The game's start: creates the canvas, registers the connection's listener, starts the game
 * loop with the intro (AnimationTicker, which sets the screens up and opens the first one), then
 * shows the canvas. The static tables are filled by the loaders (GameLoader, RecordMenu,
 * EntryTable); the hidden ones hold nothing.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static String D;
    public static String i;
    public static byte stateFlag;
    public static int storageMode;
    public static int platformType;
    public static String serverAddress;
    public static String[] serverAddresses;
    public static String[] serverNames;
    public static String[] levelNames;
    public static String[] levelFiles;
    public static byte[] levelKinds;
    public static byte[] levelModes;
    public static int[] levelSlots;
    public static String selectedFile;
    public static byte selectedKind;
    public static byte selectedMode;
    public static String[] itemNames;
    public static String[] itemLabels;
    public static short[] itemCodes;
    public static byte[] itemKinds;
    public static int[] itemIndices;
    public static byte[] itemFlags;
    public static String[] entryNames;
    public static String[] entryTexts;
    public static short[] entryIds;
    public static byte[] entryKinds;
    public static int[] entryValues;
    public static byte[] entryFlags;
    /** The items in use: names, labels, codes, kinds, indices and flags (see applyItems). */
    public static String[] currentNames;
    public static String[] currentLabels;
    public static short[] currentCodes;
    public static byte[] currentKinds;
    public static int[] currentIndices;
    public static byte[] currentFlags;

    public GameMidlet() {
        Session.redirectOutput();
        GameScreen3.instance = new GameScreen3();
        ServerConnection.getInstance().setListener(new ImageDecoder());
        instance = this;
        new MainGameCanvas().startThread();
        MainGameCanvas.currentScreen = new AnimationTicker();
    }

    /** A map could not be built: the game loop stops and the MIDlet closes. */
    public final void handleError() {
        MainGameCanvas.gameLoopRunning = false;
        System.gc();
        notifyDestroyed();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameScreen3.instance);
    }

    /** Opens the address in the platform's browser and closes the game. */
    public static void openLink(String url) {
        if (url != null && !url.equals("")) {
            try {
                instance.platformRequest(url);
                instance.notifyDestroyed();
            } catch (Exception ignored) {
            }
        }
    }

    /** A property of the suite's descriptor or manifest, or null. */
    public static String getProperty(String key) {
        return instance.getAppProperty(key);
    }

    /** Makes the item tables just loaded the ones in use. */
    public static void applyItems() {
        currentNames = itemNames;
        currentLabels = itemLabels;
        currentCodes = itemCodes;
        currentKinds = itemKinds;
        currentIndices = itemIndices;
        currentFlags = itemFlags;
    }
}
