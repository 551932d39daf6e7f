package game13;

public class TileMap {
    /** The lists it holds, made once. */
    public static java.util.Vector regions = new java.util.Vector();
    public static java.util.Hashtable screen = new java.util.Hashtable();

    public static byte alpha;
    public static int cellType;
    public static String currentText;
    public static String[] labels;
    public static String locationName;
    public static int mapPixelWidth;
    public static int mask;
    public static javax.microedition.lcdui.Image overviewImage;
    public static int playerState;
    public static int spawnCount;
    public static int stageId;
    public static String statusText;
    public static int tileSize;
    public static int timeLeft;
    public static int getTile(int a0, int a1) { return 0;
    }
    public static boolean isAllowedMap(int a0) { return false;
    }
    public static boolean isAllowedMapAlt(int a0) { return false;
    }
    public static boolean isLinkTile(int a0) { return false;
    }
    public static boolean isSpecialKey(int a0) { return false;
    }
    public static boolean isSpecialTile(int a0) { return false;
    }
    public static void loadImages() {
    }
    public static void loadLayerImages() {
    }
    public static void releaseImages() {
    }
    public static void releaseTileImage() {
    }
    public static void waitForFrame() {
    }
}
