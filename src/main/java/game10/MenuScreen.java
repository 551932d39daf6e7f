package game10;

public class MenuScreen {
// GEN-BEGIN
    public static javax.microedition.lcdui.Image bannerImage;
    public static String title;
// GEN-END
}
