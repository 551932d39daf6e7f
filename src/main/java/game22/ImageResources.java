package game22;

public class ImageResources {
    public static javax.microedition.lcdui.Image loadImage(String p0) { return null; }
}
