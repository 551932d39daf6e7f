package game23;

public class Resources {
// GEN-BEGIN
    public static Board[] boards;
    public static javax.microedition.lcdui.Image effectImage;
// GEN-END
}
