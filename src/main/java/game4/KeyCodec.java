package game4;

import javax.microedition.lcdui.Image;

/**
 * Turns received or stored bytes into images, and listens to the server connection: it is handed
 * every packet read and is told when the connection fails.
 */
public class KeyCodec implements Runnable {
    /** Words that texts may not contain (see WordFilter). */
    public static SyncVector filterWords = new SyncVector();
    private static KeyCodec instance;

    public static KeyCodec getInstance() {
        if (instance == null) {
            instance = new KeyCodec();
        }
        return instance;
    }

    /** The image in the bytes (PNG), or null where there are none or they hold no image. */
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

    public static Image decodeImage(byte[] data) {
        return createImage(data);
    }

    /**
     * A packet from the server. Which type carries what was in the stripped tables, so no type
     * is told apart here.
     */
    public void handlePacket(PacketBuffer packet) {
    }

    /** The connection failed: back to the first screen of the game. */
    public void connectionFailed() {
        GameScreen.currentScreen = null;
        if (GameScreen.startScreen != null) {
            GameScreen.startScreen.activate();
        }
    }

    /** The loader thread (GameScreen2); what it preloaded was named in the stripped tables. */
    public void run() {
    }
}
