package game9;

import javax.microedition.lcdui.Image;

/**
 * Turns received or stored bytes into images, and listens to the server connection: it is handed
 * every message read and is told when the connection is lost.
 */
public class ImageDecoder implements Runnable {
    /** Words that addresses may not contain (see UrlFilter). */
    public static SyncVector blockedTerms = new SyncVector();
    private static ImageDecoder instance;

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    /** The image in the bytes (PNG), or null where there are none or they hold no image. */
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

    /** The key a name is stored under: trimmed and in lower case. */
    public static String keyOf(String name) {
        return name == null ? null : name.trim().toLowerCase();
    }

    /**
     * A message from the server. Which type carries what was in the stripped tables, so no type
     * is told apart here.
     */
    public void handleMessage(PacketBuffer packet) {
    }

    /** The connection is gone: back to the main menu. */
    public void onConnectionLost() {
        if (MainCanvas.mainMenu != null) {
            MainCanvas.mainMenu.activate();
        }
    }

    /** The loading screen's preloading thread; what it loaded was named in the stripped tables. */
    public void run() {
    }
}
