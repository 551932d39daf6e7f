package game22;

public class ImageStore {
    public static javax.microedition.lcdui.Image backgroundImage;
    public static java.util.Hashtable frameBufferB;
}
