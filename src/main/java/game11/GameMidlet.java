package game11;

import lib.Display;
import lib.MIDlet;

// The game's start: makes the host canvas and the main canvas, starts the main
// canvas' thread on the start-up ticker (which goes on to the main menu or the map) and
// shows the host canvas. It also holds the lists the game loads:
// the entries of the server list, the levels made from them and the user's saved entries.
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;

    // Read where the code reads them; nothing here sets them.
    public static byte mode;
    public static String versionName;
    public static String buildName;
    public static int channelId;
    public static int deviceType;
    public static int hintX;
    public static int storageMode;
    public static String[] servers;

    // The entry list, as GameLauncher parses it (name:title:price:level[:flags]) or
    // EntryListScreen reads it from its record; EntryStore appends the user's saved entries.
    public static String[] names;
    public static String[] titles;
    public static short[] prices;
    public static short[] levels;
    public static byte[] flags;
    public static int[] indexes;
    public static byte[] extras;

    // The levels the level menu offers, made from the entry list by prepare().
    public static String[] levelNames;
    public static int[] levelIds;
    public static int[] levelCodes;
    public static int[] levelSizes;
    public static int[] levelStartIndexes;
    public static int currentLevelId;
    public static int currentLevelCode;
    public static int currentLevelSize;

    public GameMidlet() {
        instance = this;
        GameCanvas.instance = new GameCanvas();
        new MainCanvas().startThread();
        new ResourceTicker().enter();
    }

    @Override
    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    // One level per entry: its name, its index in the list, its price as its code and its
    // level as its size; the level menu starts on the entry's own row.
    public static void prepare() {
        int count = names == null ? 0 : names.length;
        levelNames = new String[count];
        levelIds = new int[count];
        levelCodes = new int[count];
        levelSizes = new int[count];
        levelStartIndexes = new int[count];
        for (int i = 0; i < count; i++) {
            levelNames[i] = names[i];
            levelIds[i] = indexes != null && i < indexes.length ? indexes[i] : i;
            levelCodes[i] = prices != null && i < prices.length ? prices[i] : 0;
            levelSizes[i] = levels != null && i < levels.length ? levels[i] : 0;
            levelStartIndexes[i] = i;
        }
        if (count > 0) {
            currentLevelId = levelIds[0];
            currentLevelCode = levelCodes[0];
            currentLevelSize = levelSizes[0];
        }
    }

    // A property of the suite's descriptor or manifest; null when it has none.
    public static String getProperty(String key) {
        return instance == null ? null : instance.getAppProperty(key);
    }

    // A map could not be built: frees what can be freed so the next one may load.
    public void onError() {
        System.gc();
    }
}
