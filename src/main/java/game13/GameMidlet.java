package game13;

public class GameMidlet {
// GEN-BEGIN
    public static int activeAddress;
    public static int activeHost;
    public static int activePort;
    public static int clientType;
    public static int deviceType;
    public static byte[] entryFlags;
    public static int[] entryIndices;
    public static String[] entryNames;
    public static short[] entryNumbers;
    public static byte[] entryTypes;
    public static String[] entryValues;
    public static int[] extras;
    public static int hintX;
    public static int[] ids;
    public static lib.MIDlet instance;
    public static int[] kinds;
    public static int[] labels;
    public static int[] levelAddresses;
    public static int[] levelHosts;
    public static int[] levelListPositions;
    public static int[] levelNames;
    public static int[] levelPorts;
    public static int[] levels;
    public static int loginSource;
    public static lib.MIDlet midlet;
    public static int[] names;
    public static byte protocol;
    public static byte[] recordFlags;
    public static int[] recordIds;
    public static byte[] recordLevels;
    public static String[] recordNames;
    public static short[] recordScores;
    public static String[] recordValues;
    public static int selectedServer;
    public static int serverHost;
    public static int serverPort;
    public static int[] servers;
    public static void applyEntries() {
    }
    public static Object getProperty(String a0) { return null;
    }
    public static void openLink(String a0) {
    }
// GEN-END
}
