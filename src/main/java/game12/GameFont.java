package game12;

public class GameFont {
    public static int warning;
    public static BitmapFont normal;
}
