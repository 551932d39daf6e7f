package game11;

public class Fonts {
    public static Object FONT_SCORE;
    public static Object Font;
    public static Object fontCaption;
    public static Object fontMenu;
    public static javax.microedition.lcdui.Image fontScore;
    public static int fontTag;
}
