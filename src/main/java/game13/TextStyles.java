package game13;

public class TextStyles {
// GEN-BEGIN
    public static BitmapFont descStyle;
    public static BitmapFont invStyle;
// GEN-END
}
