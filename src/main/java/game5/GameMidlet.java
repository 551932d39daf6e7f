package game5;

import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The start of the game: MicroEmulator creates it, it makes the drawing surface and the game canvas that
 * runs on it, and shows the surface. The static tables below are filled by the loaders that read them
 * (GameBootstrap, RecordMenu, HighScores); those that nothing fills are empty, their data being hidden.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    /** The same MIDlet as {@link #instance}, under the name some callers use. */
    public static GameMidlet midlet;
    public static Object ready;

    public static String[] names;
    public static String[] titles;
    public static short[] scores;
    public static byte[] flags;
    public static int[] indexes;
    public static byte[] levels;

    public static String[] entryNames;
    public static String[] entryValues;
    public static short[] entryIds;
    public static byte[] entryKinds;
    public static int[] entryNumbers;
    public static byte[] entryTypes;
    public static byte[] entryFlags;

    public static String levelFile;
    public static int levelSize;
    public static int levelTime;
    public static String[] levelFiles;
    public static int[] levelSizes;
    public static int[] levelTimes;
    public static int[] levelSlots;
    public static String[] levelNames;

    public static String currentServer;
    public static String[] servers;
    public static String[] serverNames;

    public static byte F;
    public static int clientType;
    public static int clientVersion;
    public static int storageMode;
    public static String versionName;
    public static int buildNumber;
    public static int hintX;

    public GameMidlet() {
        instance = this;
        midlet = this;
        GameCanvas2.instance = new GameCanvas2();
        GameCanvas.getInstance().startThread();
        ServerConnection.getInstance().setListener(new ImageLoader());
    }

    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas2.instance);
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    /** A start-up step failed (TileMap's loading): the game cannot go on, so the MIDlet closes. */
    public void handleError() {
        notifyDestroyed();
    }

    /** Marks the game data as loaded (GameBootstrap calls it once the lists above are filled). */
    public static void initialize() {
        ready = instance;
    }

    /** Asks the platform to open a URL, then closes, as MIDP asks of a MIDlet that hands over. */
    public static void openRequest(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            if (instance.platformRequest(url)) {
                instance.notifyDestroyed();
            }
        } catch (Exception ignored) {
        }
    }

    /** Reads a text resource of the jar (UTF-8); null where it is missing. */
    public static String getResourceText(String name) {
        InputStream in = GameMidlet.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
        if (in == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[512];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
