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
    /** The map's constant table (its ids), one of the hidden tables. */
    private static int[] constants = new int[0];
    private static final Object lock = new Object();

    /** Whether the id is one of the three link nodes. */
    public static boolean isLinkTile(int a0) {
        if (a0 != constants[32] && a0 != constants[133] && a0 != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }
    /** Whether the id is one of the listed keys. */
    public static boolean isSpecialKey(int a0) {
        if (a0 != constants[47] && a0 != constants[48] && a0 != constants[49] && a0 != constants[50]
                && a0 != constants[115] && a0 != constants[117] && a0 != constants[51] && a0 != constants[121]
                && a0 != constants[104] && a0 != constants[105] && a0 != constants[79] && a0 != constants[80]
                && a0 != constants[88] && a0 != constants[89] && a0 != constants[53] && a0 != constants[84]
                && a0 != constants[85] && a0 != constants[86] && a0 != constants[65] && a0 != constants[156]
                && a0 != constants[157] && a0 != constants[158]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }
    /** Whether the id is one of the special tiles. */
    public static boolean isSpecialTile(int a0) {
        if (a0 == constants[27] || a0 == constants[63] || a0 == constants[44] || a0 == constants[29]
                || a0 == constants[59] || a0 == constants[38] || a0 == constants[137] || a0 == constants[109]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }
    /*
     * The start loads the map's tile images (loadImages, loadLayerImages), the map and item screens free them
     * (releaseTileImage) and load them back (releaseImages), and getTile reads a cell's flags. The game keeps no
     * map cells and draws no tiles from those images, and the images' names are among its hidden strings, so these
     * do nothing.
     */
    public static void loadImages() {
    }
    public static void loadLayerImages() {
    }
    public static void releaseImages() {
    }
    public static void releaseTileImage() {
    }
    /** Whether the cell at the point has every bit of the flag (as Actor2's tick tests getTile). */
    public static boolean hasTileFlag(int x, int y, int flag) {
        return (getTile(x, y) & flag) == flag;
    }
    /** The coordinate put down to its cell's edge. */
    public static int alignToTile(int v) {
        return v / tileSize * tileSize;
    }
    /** Waits for the next frame, five seconds at most. */
    public static void waitForFrame() {
        synchronized (lock) {
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
