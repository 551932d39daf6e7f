package game3;

public class Fonts {
    public static BitmapFont fontCaption;  // Tile.java:166
    public static BitmapFont fontFooter;  // Tile.java:166
    public static BitmapFont fontLarge;  // Tile.java:105
    public static BitmapFont fontTitle;  // Tile.java:105
    public static BitmapFont highlightFont;  // GameMenuScreen.java:328
    public static BitmapFont normalFont;  // GameMenuScreen.java:326
    public static BitmapFont tipFont;  // GameMenuScreen.java:217
}
