package game3;

import javax.microedition.lcdui.Image;

public class TileMap {
    // The map node the player travels to; the travel itself goes through the server.
    public static int routeTarget = -1;

    public static void findRoute(int node) {
        routeTarget = node;
        routing = node != animFlag;
    }
    public static boolean hasTileFlag(int x, int y, int flag) {
        return (getTileFlags2(x, y) & flag) == flag;
    }
    public static boolean isGameKey(int code) {
        return contains(gameKeys, code);
    }
    public static boolean isInertCode(int code) {
        return contains(inertCodes, code);
    }
    public static boolean isSpecialKey(int code) {
        return contains(specialKeys, code);
    }
    public static void loadImages() { }
    public static void releaseTileImage() { }
    public static void selectLayerImages() { }
    public static int snapToTile(int value) {
        return tileSize > 0 ? value - value % tileSize : value;
    }
    public static int affixCode;
    public static short animFlag;
    public static Image backgroundImage;
    public static int difficulty;
    public static java.util.Hashtable enemyBot;
    public static SyncVector eventQueue = new SyncVector();
    public static String[] labels;
    public static int menuIndex;
    public static String message;
    public static int pauseTicks;
    public static boolean routing;
    public static int scoreMultiplier;
    public static byte soundVolume;
    public static String statusText;

    public static int getTileFlags2(int x, int y) {
        if (tileFlags == null || tileSize <= 0) {
            return 0;
        }
        int row = y / tileSize;
        int column = x / tileSize;
        return row >= 0 && row < tileFlags.length && column >= 0 && column < tileFlags[row].length ? tileFlags[row][column] : 0;
    }
    public static boolean isAlternate(short code) {
        return contains(alternateCodes, code);
    }

    // The map nodes of each kind are hidden tables.
    private static int[] gameKeys;
    private static int[] inertCodes;
    private static int[] specialKeys;
    private static int[] validCodes;
    private static int[] alternateCodes;

    private static boolean contains(int[] table, int code) {
        for (int i = 0; table != null && i < table.length; i++) {
            if (table[i] == code) {
                return true;
            }
        }
        return false;
    }

    // The flags of each tile of the map, row by row, as the map's data fills them.
    public static byte[][] tileFlags;
    public static boolean isValid(int code) {
        return contains(validCodes, code);
    }
    public static int tileSize;
}
