package game6;

public class Palette {
    public static int accentColor;
    public static int highlightColor;
    public static int shadowColor;
    public static int textColor;
}
