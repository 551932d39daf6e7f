package game6;

public class GameMidlet {
    public static int app;
    public static int clientType;
    public static int colorTable;
    public static int currentMode;
    public static int flags;
    public static TextInputField host;
    public static int[] ids;
    public static Hero instance;
    public static byte[] kinds;
    public static int[][] levels;
    public static MIDlet midlet;
    public static int[] modes;
    public static String[] names;
    public static int networkMode;
    public static int platformId;
    public static int port;
    public static int recordFlags;
    public static int recordLevels;
    public static int recordNames;
    public static int recordOwners;
    public static int recordScores;
    public static int recordTimes;
    public static int servers;
    public static int storageMode;
    public static int tags;
    public static int[] texts;
    public static byte[] types;
    public static int versionCode;
    public static int versionName;
    public static int worldCode;
    public static int[] worldCodes;
    public static int[] worldHosts;
    public static int[] worldMenuPositions;
    public static ObjectMap[] worldNames;
    public static int[] worldPorts;
    public static String b(String p0) {
        return null;
    }
    public void notifyDestroyed() {
    }
    public static void openUrl(String p0) {
    }
    public void platformRequest(String p0) {
    }
    public static void refresh() {
    }
}
