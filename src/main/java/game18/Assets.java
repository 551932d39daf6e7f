package game18;

import javax.microedition.lcdui.Image;

import java.util.Vector;

public class Assets implements Runnable {
    public static Image createImage(byte[] data) {
        return ImageLoader.createImage(data);
    }
    public static Image decodeImage(byte[] data) {
        return ImageLoader.createImage(data);
    }
    public void handlePacket(Packet arg0) {
        // STUB
    }
    public void onConnectionFailed() {
        // STUB
    }
    public static Vector filterWords;
    // nested class Image

    /** the background loader GameScreen starts: the filter word list stands ready (empty until words are added) */
    public void run() {
        if (filterWords == null) {
            filterWords = new Vector();
        }
    }
}
