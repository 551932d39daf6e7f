package app.strings;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** Images from the bytes the record stores and the server hand over, and the words the name filter blocks. */
public class ImageDecoder {
    public static Vector blockedWords = new Vector();

    /** The image the PNG bytes hold, or null when there are none or they don't decode. */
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

    public static Image decode(byte[] data) {
        return createImage(data);
    }
}
