package game11;

public class TitleScreen {
    public static javax.microedition.lcdui.Image logoImage;
    public static String rmsKey;
}
