package game10;

public class GameMidlet {
// GEN-BEGIN
    public static byte F;
    public static int activeAddress;
    public static int activePort;
    public static int activeTag;
    public static int[] addressList;
    public static lib.MIDlet app;
    public static int clientMode;
    public static int distributorId;
    public static int[] entryFlags;
    public static byte[] entryLevels;
    public static int[] entryNames;
    public static short[] entryScores;
    public static int[] entryTemplates;
    public static String[] entryValues;
    public static int[] flags;
    public static int[] indexes;
    public static lib.MIDlet instance;
    public static String[] levelNames;
    public static int[] levels;
    public static int[] menuPositions;
    public static lib.MIDlet midlet;
    public static int[] names;
    public static int platformId;
    public static int[] portList;
    public static byte[] recordFlags;
    public static int[] recordIds;
    public static byte[] recordLevels;
    public static String[] recordNames;
    public static short[] recordScores;
    public static String[] recordUnits;
    public static int[] scores;
    public static int[] servers;
    public static int storageMode;
    public static int[] tagList;
    public static String[] types;
    public static void prepare() {
    }
    public static String readText(String a0) { return null;
    }
// GEN-END
}
