package game3;

public class Fonts {
    public static int fontCaption;  // Tile.java:166
    public static int fontFooter;  // Tile.java:166
    public static int fontLarge;  // Tile.java:105
    public static int fontTitle;  // Tile.java:105
    public static int highlightFont;  // GameMenuScreen.java:328
    public static int normalFont;  // GameMenuScreen.java:326
    public static int tipFont;  // GameMenuScreen.java:217
}
