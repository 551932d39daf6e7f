package game3;

import javax.microedition.lcdui.Image;

public class TileMap {
    public static void findRoute(int p0) { }
    public static boolean hasTileFlag(int p0, int p1, int p2) { return false; }
    public static boolean isGameKey(int p0) { return false; }
    public static boolean isInertCode(int p0) { return false; }
    public static boolean isSpecialKey(int p0) { return false; }
    public static void loadImages() { }
    public static void releaseTileImage() { }
    public static void selectLayerImages() { }
    public static int snapToTile(int p0) { return 0; }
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

    public static int getTileFlags2(int p0, int p1) { return 0; }
    public static boolean isAlternate(short p0) { return false; }
    public static boolean isValid(int p0) { return false; }
    public static int tileSize;
}
