package game13;

import lib.Display;
import lib.MIDlet;

/** The start of the game: sets up the canvas, the connection's listener and the main loop. */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static int activeAddress;
    public static int activeHost;
    public static int activePort;
    public static int clientType;
    public static int deviceType;
    public static byte[] entryFlags;
    public static int[] entryIndices;
    public static String[] entryNames;
    public static short[] entryNumbers;
    public static byte[] entryTypes;
    public static String[] entryValues;
    public static byte[] extras;
    public static int hintX;
    public static int[] ids;
    public static byte[] kinds;
    public static String[] labels;
    public static int[] levelAddresses;
    public static int[] levelHosts;
    public static int[] levelListPositions;
    public static String[] levelNames;
    public static int[] levelPorts;
    public static short[] levels;
    public static int loginSource;
    public static String[] names;
    public static byte protocol;
    public static byte[] recordFlags;
    public static int[] recordIds;
    public static byte[] recordLevels;
    public static String[] recordNames;
    public static short[] recordScores;
    public static String[] recordValues;
    public static int selectedServer;
    public static int serverHost;
    public static int serverPort;
    public static int[] servers;

    public GameMidlet() {
        GameCanvas.instance = new GameCanvas();
        ServerConnection.getInstance().setListener(new ImageLoader2());
        instance = this;
        new MainCanvas().start24();
        Ticker.tickCount = 0;
        MainCanvas.currentScreen = new ResumeScene();
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static String getProperty(String name) {
        return instance.getAppProperty(name);
    }

    public static void openLink(String url) {
        if (!url.equals("")) {
            try {
                instance.platformRequest(url);
                instance.notifyDestroyed();
            } catch (Exception ignored) {
            }
        }
    }

    /** The entries just read become the record list (names, values, scores, flags, ids, levels). */
    public static void applyEntries() {
        recordNames = entryNames;
        recordValues = entryValues;
        recordScores = entryNumbers;
        recordFlags = entryFlags;
        recordIds = entryIndices;
        recordLevels = entryTypes;
    }
}
