package game10;

public class MenuScreen {
    public static javax.microedition.lcdui.Image bannerImage;
    public static String title;
}
