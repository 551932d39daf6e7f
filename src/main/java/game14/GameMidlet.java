package game14;

import java.io.DataInputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
    /** The running MIDlet; callers also name it midlet. */
    public static GameMidlet instance;
    public static GameMidlet midlet;

    public static String appId;
    public static String appVersion;
    public static byte buildFlags;
    public static byte platformId;
    public static byte mode;
    public static int hintX;

    /** The server list as Bootstrap parses it, one array per column. */
    public static String[] names;
    public static String[] codes;
    public static short[] levels;
    public static byte[] flags;
    public static int[] indices;
    public static byte[] extras;

    /** The server list the game reads (EntryStore, menus). */
    public static String[] entryNames;
    public static String[] entryValues;
    public static short[] entryNumbers;
    public static byte[] entryFlags;
    public static int[] entryIds;
    public static byte[] entryStates;

    public static String[] servers;
    public static String selectedServer;

    public static String[] levelNames;
    public static String[] levelPaths;
    public static int[] levelIds;
    public static byte[] levelFlags;
    public static int[] selections;
    public static String currentLevelPath;
    public static int currentLevelId;
    public static byte currentLevelFlag;

    /** The saved list as EntryListForm reads it. */
    public static String[] recordNames;
    public static String[] recordOwners;
    public static short[] recordLevels;
    public static byte[] recordFlags;
    public static int[] recordCoins;
    public static byte[] recordMarks;

    public GameMidlet() {
        GameCanvas.instance = new GameCanvas();
        SocketClient.getInstance().setListener(ImageDecoder.getInstance());
        instance = this;
        midlet = this;
        GameScreen.getInstance().startLoop();
        TickTask.tickCount = 0;
        GameScreen.currentScene = new TickTask();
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

    /** The parsed server list becomes the list the game reads. */
    public static void initData() {
        entryNames = names;
        entryValues = codes;
        entryNumbers = levels;
        entryFlags = flags;
        entryIds = indices;
        entryStates = extras;
    }

    /** Opens the address on the phone and closes the MIDlet. */
    public static void openLink(String url) {
        if (url != null && !url.equals("")) {
            Utils.openUrl(url);
        }
    }

    /** The text of a resource in the jar, or null where there is none. */
    public static String getString(String name) {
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

    /** Drawing failed past recovery: the MIDlet closes. */
    public void useAltControls() {
        notifyDestroyed();
    }
}
