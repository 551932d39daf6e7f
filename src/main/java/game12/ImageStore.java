package game12;

import javax.microedition.lcdui.Image;

public class ImageStore {
    public static Image projectileSheet;
}
