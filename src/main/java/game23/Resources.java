package game23;

public class Resources {
    public static Board[] boards;
    public static javax.microedition.lcdui.Image effectImage;
}
