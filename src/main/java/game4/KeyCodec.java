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

    /** The packet types handed on, in the order of the handlers below: hidden constants, so the table is empty. */
    private static int[] packetTypes = new int[0];

    /** A packet from the server goes to the handler its type names: the map's regions to Region. */
    public void handlePacket(PacketBuffer packet) {
        if (packet.type == packetTypes[0]) {
            Region.load(packet);
        }
    }

    /** The connection failed: back to the first screen of the game. */
    public void connectionFailed() {
        GameScreen.currentScreen = null;
        if (GameScreen.startScreen != null) {
            GameScreen.startScreen.activate();
        }
    }

    /** The loader thread (GameScreen2): builds the cosine and tangent tables FastTrig reads. */
    public void run() {
        FastTrig.buildTables();
    }
}
