package app.strings;

import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

/**
 * The game's MIDlet: it makes the game canvas and the main loop (MainCanvas) and shows the
 * loading scene first; startApp puts the canvas on the display. The static arrays hold the entries
 * (levels) the start-up task reads from the server's list and the saved ones RecordMenu loads.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    public static int clientType;
    public static int clientVersion;
    public static byte defaultMode;
    public static int runMode;
    public static int hintX;

    /** Entries of the start-up list: key, value, number, type and flag, and their order. */
    public static String[] entryKeys;
    public static String[] entryValues;
    public static int[] entryCounts;
    public static short[] entryNumbers;
    public static byte[] entryTypes;
    public static byte[] entryFlags;
    public static int[] entryOrder;
    /** Saved entries (RecordMenu). */
    public static String[] entryNames;
    public static String[] entryTexts;
    public static byte[] entryBytes;
    public static byte[] entryStates;

    /** The entry lists; EntryTable appends the added entries to them. */
    public static String[] names;
    public static String[] titles;
    public static short[] levels;
    public static byte[] kinds;
    public static int[] codes;
    public static byte[] extras;
    public static String[] hosts;

    /** The levels the main menu offers, in list order, and the chosen one. */
    public static String[] levelNames;
    public static String[] levelData;
    public static byte[] levelExtras;
    public static short[] levelOptions;
    public static int[] levelListPositions;
    public static String currentData;
    public static byte currentExtra;
    public static short currentOption;

    public GameMidlet() {
        instance = this;
        GameCanvas.instance = new GameCanvas();
        MainCanvas.getInstance().startThread();
        CacheCleanupTask.tickCounter = 0;
        MainCanvas.currentScene = new LoadingScreen();
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        MainCanvas.running = false;
        RMS.closeStore();
    }

    /** A step of the game failed: the dialogs and input are reset so the game goes on. */
    public void handleException() {
        MainCanvas.resetDialogs();
    }

    /**
     * Puts the entries in the order of their numbers and makes them the levels of the main menu:
     * name from the key, data from the value, option from the number, extra from the type.
     */
    public static void onEntriesLoaded() {
        int count = entryKeys == null ? 0 : entryKeys.length;
        for (int i = 1; i < count; i++) {
            int order = entryOrder[i];
            int j = i - 1;
            while (j >= 0 && entryNumbers[entryOrder[j]] > entryNumbers[order]) {
                entryOrder[j + 1] = entryOrder[j];
                j--;
            }
            entryOrder[j + 1] = order;
        }
        levelNames = new String[count];
        levelData = new String[count];
        levelExtras = new byte[count];
        levelOptions = new short[count];
        levelListPositions = new int[count];
        for (int i = 0; i < count; i++) {
            int e = entryOrder[i];
            levelNames[i] = entryKeys[e];
            levelData[i] = entryValues[e];
            levelExtras[i] = entryTypes[e];
            levelOptions[i] = entryNumbers[e];
            levelListPositions[i] = i;
        }
    }

    /** The text of the jar's resource of that name, or null when the jar has none. */
    public static String readData(String name) {
        InputStream in = GameMidlet.class.getResourceAsStream("/" + name);
        if (in == null) {
            return null;
        }
        try {
            byte[] data = new byte[in.available()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            in.close();
            return new String(data, 0, off, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
