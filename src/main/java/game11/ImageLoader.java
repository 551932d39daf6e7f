package game11;

import javax.microedition.lcdui.Image;

public class ImageLoader {
    public static Image loadFromBytes(byte[] p0) {
        return null;
    }
}
