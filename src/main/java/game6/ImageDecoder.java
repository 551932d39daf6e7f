package game6;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class ImageDecoder implements Runnable {
    public static java.util.Vector filters;
    public static Image decode(byte[] p0) {
        return null;
    }
    public void handleMessage(MessageBuffer p0) {
    }
    public void onConnectionLost() {
    }
    public void run() {
    }
}
