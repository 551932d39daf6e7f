package game24;

import javax.microedition.lcdui.Image;

/** Makes images from the bytes the record stores and the server hand over; holds the chat filter's terms. */
public final class ImageDecoder {
    public static SyncVector filterTerms = new SyncVector();

    public static Image decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
