package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Turns stored bytes into images, holds the word filter, and is the connection's listener (the
 * connection hands it each packet that arrives and tells it when connecting fails).
 */
public class BackgroundLoader implements Runnable {
    public static Vector filterWords = new Vector();

    /** Makes an image of encoded bytes; no bytes or bad bytes give no image. */
    public static Image decodeImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image load(byte[] data) {
        return decodeImage(data);
    }

    public static Image toImage(byte[] data) {
        return decodeImage(data);
    }

    /** The form in which a name is kept in the name lists. */
    public static String lookup(String name) {
        return name;
    }

    public static String normalizeName(String name) {
        return lookup(name);
    }

    public static String toKey(String name) {
        return lookup(name);
    }

    // No server is reached, so no packet arrives and no failure needs handling here.
    public void handlePacket(PacketStream packet) {
    }

    public void onConnectionFailed() {
    }

    public void run() {
    }
}
