package game23;

public class GameMidlet {
// GEN-BEGIN
    public static int clientType;
    public static int clientVersion;
    public static int currentEntry;
    public static int currentLevelCode;
    public static int currentLevelData;
    public static int currentLevelExtra;
    public static byte currentMode;
    public static int[] entries;
    public static String[] entryCodes;
    public static int[] entryExtras;
    public static int[] entryFlags;
    public static int[] entryIds;
    public static int[] entryLevels;
    public static int[] entryNames;
    public static int[] entryOrder;
    public static int[] entryTitles;
    public static byte[] entryTypes;
    public static int hintX;
    public static lib.MIDlet instance;
    public static int[] levelCodes;
    public static int[] levelData;
    public static int[] levelExtras;
    public static int[] levelListPositions;
    public static String[] levelNames;
    public static lib.MIDlet midlet;
    public static String[] servers;
    public static int storageMode;
    public static void applyEntries() {
    }
    public static void handleRequest(String a0) {
    }
    public static Object readText(String a0) { return null;
    }
// GEN-END
}
