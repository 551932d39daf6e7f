package game3;

public class BaseScreen2 {
    public static int centerX;  // GameMenuScreen.java:69
    public static int offsetY;  // MenuItem.java:29
    public static int tileSize;  // MenuItem.java:28
    public int reset() { return 0; }  // GameLoader.java:101
    public int show() { return 0; }  // TickTask.java:67
    public int start() { return 0; }  // GameMenuScreen.java:553
    public int switchLevel(int p0) { return 0; }  // EntryMenu2.java:234
    public MenuItem backUnit;  // GameScreen2.java:591
    public MainCanvas canvas;  // LevelMenu.java:74
    public Object centerKey;  // LevelMenu.java:108
    public MenuItem frontUnit;  // GameMenuScreen.java:123
    public MenuItem leftKey;  // LevelMenu.java:107
    public MenuItem rightKey;  // LevelMenu.java:106
    public MenuItem topUnit;  // GameMenuScreen.java:128
    public World world;  // LevelMenu.java:74
}
