package game3;

import javax.microedition.lcdui.Image;

public class TileMap {
    public static void findRoute(int p0) { }  // PlaybackController.java:283
    public static boolean hasTileFlag(int p0, int p1, int p2) { return false; }  // Unit.java:1246
    public static boolean isGameKey(int p0) { return false; }  // StallWatcher.java:104
    public static boolean isInertCode(int p0) { return false; }  // WaitForLoadTask.java:68
    public static boolean isSpecialKey(int p0) { return false; }  // WaitForLoadTask.java:68
    public static void loadImages() { }  // MainCanvas.java:199
    public static void releaseTileImage() { }  // LevelSelectScreen.java:166
    public static void selectLayerImages() { }  // TaskRunner.java:264
    public static int snapToTile(int p0) { return 0; }  // Unit.java:1248
    public static int affixCode;  // WaitForLoadTask.java:52
    public static short animFlag;  // StallWatcher.java:104
    public static Image backgroundImage;  // GameScreen2.java:602
    public static int difficulty;  // StallWatcher.java:109
    public static java.util.Hashtable enemyBot;  // Sprite2.java:41
    public static SyncVector eventQueue = new SyncVector();  // GameScreen2.java:790
    public static String[] labels;  // GameScreen2.java:836
    public static int menuIndex;  // BattleScreen2.java:248
    public static String message;  // Tooltip.java:67
    public static int pauseTicks;  // BattleScreen2.java:248
    public static boolean routing;  // PlaybackController.java:130
    public static int scoreMultiplier;  // GameScreen2.java:704
    public static byte soundVolume;  // SplashScene.java:177
    public static String statusText;  // GameScreen2.java:818


















    public static int getTileFlags2(int p0, int p1) { return 0; }  // Unit.java:1529
    public static boolean isAlternate(short p0) { return false; }  // SettingsForm3.java:305
    public static boolean isValid(int p0) { return false; }  // SettingsForm3.java:295
    public static int tileSize;  // Unit.java:1935
}
