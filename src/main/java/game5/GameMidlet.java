package game5;

public class GameMidlet {
    // ---- members its callers use (generated; see report)
    public static lib.MIDlet instance;
    public static int getResourceText(String arg0) { return 0; }
    public static int F;
    public static int levelFile;
    public static int[] levelFiles;
    public static int levelSize;
    public static int[] levelSizes;
    public static int levelTime;
    public static int[] levelTimes;
    public static int[] levelSlots;
    public static int[] levelNames;
    public static lib.MIDlet midlet;
    public static int hintX;
    public static int[] names;
    public static String[] titles;
    public static short[] scores;
    public static int[] flags;
    public static int[] indexes;
    public static byte[] levels;
    public static void initialize() { }
    public static int[] entryNames;
    public static int[] entryValues;
    public static int[] entryIds;
    public static byte[] entryKinds;
    public static int[] entryNumbers;
    public static int[] entryFlags;
    public static int currentServer;
    public static String[] servers;
    public static void openRequest(String arg0) { }
    public static int clientType;
    public static int clientVersion;
    public static int storageMode;
    public static int buildNumber;
    public static int versionName;
    public static int[] serverNames;
    public static int ready;
    public static int[] entryTypes;
}
