package game4;

public class GameMidlet extends lib.MIDlet {
    public static MIDlet app;
    public static int clientBuild;
    public static int clientVersion;
    public static Object[] colorTable;
    public static Object constants;
    public static int currentLevelCode;
    public static int currentLevelKind;
    public static int currentLevelSize;
    public static String[] entryCodes;
    public static byte[] entryFlags;
    public static short[] entryIds;
    public static String[] entryNames;
    public static int[] entryOrder;
    public static byte[] entryTypes;
    public static byte[] extras;
    public static byte[] flags;
    public static int hintX;
    public static short[] ids;
    public static int[] indices;
    public static MIDlet instance;
    public static int[] levelCodes;
    public static int[] levelKinds;
    public static int[] levelNames;
    public static int[] levelSizes;
    public static int[] levelStartIndices;
    public static MIDlet midlet;
    public static int mode;
    public static String[] names;
    public static int platformCode;
    public static int platformVersion;
    public static byte[] recordFlags;
    public static short[] recordIds;
    public static byte[] recordKinds;
    public static String[] recordNames;
    public static int[] recordSizes;
    public static String[] recordValues;
    public static int serverUrl;
    public static int[] serverUrls;
    public static String[] texts;
    public static int y;

    public static void handleRequest(String a0) {
    }

    public static void initialize() {
    }

    public static String[] readRecordText(String a0) {
        return null;
    }
}
