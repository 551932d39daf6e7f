package game18;

import javax.microedition.lcdui.Image;

/** Images from stored bytes, and the form names are compared in. */
public class ImageLoader {
    public static Image createImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static String normalize(String name) {
        return name == null ? "" : name.trim();
    }
}
