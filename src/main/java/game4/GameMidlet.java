package game4;

import java.io.DataInputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    /** The running MIDlet; callers also name it app and midlet. */
    public static GameMidlet instance;
    public static GameMidlet app;
    public static GameMidlet midlet;
    public static int clientBuild;
    public static int clientVersion;
    public static String[] colorTable;
    public static int[] constants;
    public static int currentLevelCode;
    public static int currentLevelKind;
    public static int currentLevelSize;
    /** The server list as loaded (GameLoader), one field per column. */
    public static String[] entryCodes;
    public static byte[] entryFlags;
    public static short[] entryIds;
    public static String[] entryNames;
    public static int[] entryOrder;
    public static byte[] entryTypes;
    /** The server list the game reads (EntryStore, menus). */
    public static String[] names;
    public static String[] texts;
    public static short[] ids;
    public static byte[] flags;
    public static int[] indices;
    public static byte[] extras;
    public static int hintX;
    public static int[] levelCodes;
    public static int[] levelKinds;
    public static String[] levelNames;
    public static int[] levelSizes;
    public static int[] levelStartIndices;
    public static byte mode;
    public static int platformCode;
    public static int platformVersion;
    public static byte[] recordFlags;
    public static short[] recordIds;
    public static byte[] recordKinds;
    public static String[] recordNames;
    public static int[] recordSizes;
    public static String[] recordValues;
    public static String serverUrl;
    public static String[] serverUrls;
    public static int y;

    public GameMidlet() {
        GameCanvas.instance = new GameCanvas();
        ServerConnection.getInstance().setListener(KeyCodec.getInstance());
        instance = this;
        app = this;
        midlet = this;
        GameScreen.getInstance().startGameThread();
        PeriodicTick.tickCounter = 0;
        GameScreen.activeScreen = new SplashScreen();
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    /** The loaded server list becomes the list the game reads. */
    public static void initialize() {
        names = entryCodes;
        texts = entryNames;
        ids = entryIds;
        flags = entryTypes;
        indices = entryOrder;
        extras = entryFlags;
    }

    /** Opens the address on the phone and closes the MIDlet. */
    public static void handleRequest(String url) {
        if (url != null && !url.equals("")) {
            try {
                instance.platformRequest(url);
                instance.notifyDestroyed();
            } catch (Exception ignored) {
            }
        }
    }

    /** The text of a resource in the jar, or null where there is none. */
    public static String readRecordText(String name) {
        InputStream in = "".getClass().getResourceAsStream("/" + name);
        if (in == null) {
            return null;
        }
        try {
            byte[] data = new byte[in.available()];
            new DataInputStream(in).readFully(data);
            return new String(data, "UTF-8");
        } catch (Exception ignored) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Loading failed past recovery: the MIDlet closes. */
    public void reportError() {
        notifyDestroyed();
    }
}
