package game10;

import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The game's MIDlet. It makes the host canvas (GameCanvas2) and the renderer it hands its events to
 * (GameCanvas), and holds the tables the start-up path fills: the game list Bootstrap reads, the entry
 * tables the menus and EntryStore read, the record tables EntryMenu reads, and the server lists.
 */
public class GameMidlet extends MIDlet {
    /** This MIDlet; midlet and app stand for the same one. */
    public static GameMidlet instance;
    public static MIDlet midlet;
    public static MIDlet app;

    /** Connection mode handed to ServerConnection. */
    public static byte connectionMode;
    public static int clientMode;
    public static int storageMode;
    public static int platformId;
    public static int distributorId;

    /** The server chosen on the main menu, and the lists it is chosen from. */
    public static String activeAddress;
    public static int activePort;
    public static String activeTag;
    public static String[] addressList;
    public static int[] portList;
    public static String[] tagList;
    public static String[] servers;
    public static String[] levelNames;
    public static int[] menuPositions;

    /** The game list as Bootstrap parses it. */
    public static String[] names;
    public static String[] types;
    public static short[] scores;
    public static byte[] levels;
    public static int[] indexes;
    public static byte[] flags;

    /** The entry tables the menus show; EntryStore appends the stored entries to them. */
    public static String[] entryNames;
    public static String[] entryValues;
    public static short[] entryScores;
    public static byte[] entryLevels;
    public static int[] entryTemplates;
    public static byte[] entryFlags;

    /** The records EntryMenu reads from its store. */
    public static String[] recordNames;
    public static String[] recordUnits;
    public static short[] recordScores;
    public static byte[] recordFlags;
    public static int[] recordIds;
    public static byte[] recordLevels;

    private boolean started;

    public GameMidlet() {
        instance = this;
        midlet = this;
        app = this;
        TextInputField.midlet = this;
        GameCanvas2.instance = new GameCanvas2();
        TextInputField.canvas = GameCanvas2.instance;
        GameCanvas2.instance.setListener(new GameCanvas());
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas2.instance);
        Settings.loadSettings();
        ServerConnection.getInstance().setListener(new ImageDecoder());
        GameCanvas.initScreens();
        if (!this.started) {
            this.started = true;
            LicenseChecker.resetState();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Called where the client cannot go on: the MIDlet ends. */
    public void onFatalError() {
        this.notifyDestroyed();
    }

    /** Hands the game list Bootstrap parsed on as the entry tables. */
    public static void prepare() {
        entryNames = names;
        entryValues = types;
        entryScores = scores;
        entryLevels = levels;
        entryTemplates = indexes;
        entryFlags = flags;
    }

    /** Reads a text resource of the jar; null where there is none. */
    public static String readText(String path) {
        InputStream in = GameMidlet.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            byte[] data = new byte[in.available()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            in.close();
            return new String(data, 0, n, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
