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
    public static int getTile(int x, int y) { return 0;
    }
    /** The map's constant table (its ids), one of the hidden tables. */
    private static int[] constants = new int[0];
    private static final Object lock = new Object();

    /** Whether the id is one of the three link nodes. */
    public static boolean isLinkTile(int tile) {
        if (tile != constants[32] && tile != constants[133] && tile != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }
    /** Whether the id is one of the listed keys. */
    public static boolean isSpecialKey(int tile) {
        if (tile != constants[47] && tile != constants[48] && tile != constants[49] && tile != constants[50]
                && tile != constants[115] && tile != constants[117] && tile != constants[51] && tile != constants[121]
                && tile != constants[104] && tile != constants[105] && tile != constants[79] && tile != constants[80]
                && tile != constants[88] && tile != constants[89] && tile != constants[53] && tile != constants[84]
                && tile != constants[85] && tile != constants[86] && tile != constants[65] && tile != constants[156]
                && tile != constants[157] && tile != constants[158]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }
    /** Whether the id is one of the special tiles. */
    public static boolean isSpecialTile(int tile) {
        if (tile == constants[27] || tile == constants[63] || tile == constants[44] || tile == constants[29]
                || tile == constants[59] || tile == constants[38] || tile == constants[137] || tile == constants[109]) {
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
