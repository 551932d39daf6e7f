package game19;

public class Fonts {
    public static BitmapFont warning;
}
