package game11;

public class Fonts {
    public static BitmapFont FONT_SCORE;
    public static BitmapFont Font;
    public static BitmapFont fontCaption;
    public static BitmapFont fontMenu;
    public static javax.microedition.lcdui.Image fontScore;
    public static BitmapFont fontTag;
}
