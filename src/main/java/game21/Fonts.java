package game21;

public class Fonts {
    public static BitmapFont Font;
    public static BitmapFont Wrapper;
}
