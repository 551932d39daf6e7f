package game6;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class ImageDecoder implements Runnable {
    public static java.util.Vector filters = new SyncedList();
    // Makes an image of encoded bytes; no bytes or bad bytes give no image.
    public static Image decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
    public void handleMessage(MessageBuffer p0) {
    }
    public void onConnectionLost() {
    }
    public void run() {
    }
}
