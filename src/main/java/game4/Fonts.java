package game4;

public class Fonts {
    public static Object bigFont;
    public static int levelFont;
    public static Object lifeFont;
    public static Object menuFont;
    public static Object nameFont;
    public static Object titleFont;
}
