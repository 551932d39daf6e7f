package game22;

public class ImageResources {
    public static javax.microedition.lcdui.Image loadImage(String path) {
        return GameCanvas.loadImage(path);
    }
}
