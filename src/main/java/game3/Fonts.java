package game3;

public class Fonts {
    public static BitmapFont fontCaption;
    public static BitmapFont fontFooter;
    public static BitmapFont fontLarge;
    public static BitmapFont fontTitle;
    public static BitmapFont highlightFont;
    public static BitmapFont normalFont;
    public static BitmapFont tipFont;
}
