package game8;

import javax.microedition.lcdui.Image;

/**
 * Receives the connection's packets and turns stored image bytes into images. The packet types it
 * would dispatch on are among the stripped constants, so incoming packets are not dispatched here.
 */
public class ImageDecoder implements Runnable {
    private static ImageDecoder instance;
    /** Words the chat filter masks. */
    public static SyncVector filterWords = new SyncVector();

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    public void handlePacket(DataPacket packet) {
    }

    public void onConnectionLost() {
        Session.stopAuto();
    }

    /** The image held in the bytes, or null when there are none or they are not an image. */
    public static Image createImage(byte[] data) {
        if (data == null) {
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

    public static Image decodeImage(byte[] data) {
        return createImage(data);
    }

    public void run() {
    }
}
