package game11;

public class GameMidlet {
    public static String[] getProperty(String p0) {
        return null;
    }
    public static void prepare() {
        
    }
    public static MIDlet app;
    public static int buildName;
    public static int channelId;
    public static int currentLevelCode;
    public static int currentLevelId;
    public static int currentLevelSize;
    public static int deviceType;
    public static byte[] entryFlags;
    public static int[] entryIds;
    public static String[] entryNames;
    public static short[] entryPorts;
    public static byte[] entryStates;
    public static String[] entryUrls;
    public static int[] extras;
    public static int[] flags;
    public static int hintX;
    public static int[] ids;
    public static int[] indexes;
    public static MIDlet instance;
    public static int[] labels;
    public static int[] levelCodes;
    public static int[] levelIds;
    public static int[] levelNames;
    public static int[] levelSizes;
    public static int[] levelStartIndexes;
    public static int[] levels;
    public static MIDlet midlet;
    public static int mode;
    public static int[] names;
    public static short[] prices;
    public static String[] servers;
    public static int storageMode;
    public static String[] titles;
    public static int versionName;
    public void notifyDestroyed() {
        
    }
    public void onError() {
        
    }
    public void platformRequest(String p0) {
        
    }
}
