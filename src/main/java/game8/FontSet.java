package game8;

public class FontSet {
    public static int alert;
    public static BitmapFont main;
    public static BitmapFont shadowFont;
    public static BitmapFont mainFont;
}
