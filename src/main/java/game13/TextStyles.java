package game13;

public class TextStyles {
// GEN-BEGIN
    public static Object descStyle;
    public static Object invStyle;
// GEN-END
}
