package game14;

import javax.microedition.lcdui.Image;

/**
 * Turns stored or received bytes into images and names into their compared form, and listens to
 * the server connection: it is handed every packet read and told when the connection fails.
 */
public class ImageDecoder implements Runnable {
    /** Words that texts may not contain (NameFilter, StringUtil). */
    public static SyncVector filterWords = new SyncVector();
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

    /** The form a name is compared in: trimmed, lower case. */
    public static String decode(String name) {
        return name == null ? null : name.trim().toLowerCase();
    }

    /** The last packet read. */
    public PacketBuffer lastPacket;

    public void onPacket(PacketBuffer packet) {
        this.lastPacket = packet;
    }

    /** The connection failed: the game leaves the map for the menu. */
    public void onConnectionFailed() {
        World.running = false;
        if (GameScreen.menuScreen != null) {
            GameScreen.menuScreen.show();
        }
    }

    /** The loader thread (GameScreen2): the sprite sheets are read in the background. */
    public void run() {
        SpriteSheet2.loadSheets();
    }
}
