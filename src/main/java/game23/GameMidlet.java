package game23;

import java.io.DataInputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    /** The running MIDlet; callers also name it midlet. */
    public static GameMidlet instance;
    public static GameMidlet midlet;
    public static int clientType;
    public static int clientVersion;
    public static byte currentMode;
    public static int hintX;
    public static int storageMode;
    public static String[] servers;
    /** The server list as loaded (GameBootstrap), one field per column. */
    public static String[] entryCodes;
    public static byte[] entryTypes;
    public static int[] entryOrder;
    /** The server list the game reads (EntryStore, menus). */
    public static String[] entryNames;
    public static String[] entryTitles;
    public static short[] entryLevels;
    public static byte[] entryFlags;
    public static int[] entryIds;
    public static byte[] entryExtras;
    public static int[] entries;
    public static int currentEntry;
    public static String[] levelNames;
    public static int[] levelCodes;
    public static int[] levelData;
    public static int[] levelExtras;
    public static int[] levelListPositions;
    public static int currentLevelCode;
    public static int currentLevelData;
    public static int currentLevelExtra;

    public GameMidlet() {
        GameCanvas.current = new GameCanvas();
        ServerConnection.getInstance().setHandler(new ImageCodec());
        instance = this;
        midlet = this;
        GameScreen.getInstance().startThread();
        GameTimer.tickCounter = 0;
        // The first screen's step makes the session's screens and opens the start screen.
        GameScreen.activeScreen = new AppLauncher();
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.current);
    }

    /** A map could not be built: the game loop stops and the MIDlet closes. */
    public final void handleError() {
        GameScreen.running = false;
        System.gc();
        notifyDestroyed();
    }

    /**
     * The loaded server list becomes the list the game reads: the code column gives the names, the
     * name column the titles, the ids the levels, the types the flags, the order the ids and the
     * flags the extras (the columns EntryStore appends its own rows under).
     */
    public static void applyEntries() {
        String[] names = entryNames;
        entryNames = entryCodes;
        entryTitles = names;
        short[] levels = new short[entryIds.length];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = (short) entryIds[i];
        }
        byte[] extras = entryFlags;
        entryLevels = levels;
        entryFlags = entryTypes;
        entryIds = entryOrder;
        entryExtras = extras;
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
    public static String readText(String name) {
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
}
