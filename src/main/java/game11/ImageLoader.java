package game11;

import javax.microedition.lcdui.Image;

// Images from stored bytes.
public class ImageLoader {
    public static Image loadFromBytes(byte[] data) {
        return Encoder.createImage(data);
    }
}
