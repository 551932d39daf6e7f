package game13;

public class TextStyles {
    public static BitmapFont descStyle;
    public static BitmapFont invStyle;
}
