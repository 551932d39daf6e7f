package game5;

import javax.microedition.lcdui.Image;

/**
 * Turns stored bytes into images, keeps the words the chat filter masks, gives the form of a name that the
 * saved lists compare, and is the connection's listener (registered by GameMidlet).
 */
public class ImageLoader implements Runnable {
    /** Words that TextFilter masks; filled where the server sends them. */
    public static java.util.Vector blockedWords = new java.util.Vector();
    /** Packets received and not yet handled. */
    public static final SyncVector received = new SyncVector();
    public static boolean connectionClosed;

    /** The image held in the bytes, or null when there are none or they are not an image. */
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

    public static Image fromBytes(byte[] data) {
        return createImage(data);
    }

    /** The form of a name that saved lists keep and compare. */
    public static String normalize(String name) {
        return name == null ? "" : name.trim();
    }

    public static String encode(String name) {
        return normalize(name);
    }

    /** The packet types handed on, in the order of the handlers below; hidden with the other constants. */
    private static int[] packetTypes = new int[0];

    /** One packet from the server goes to the handler its type names: the map's layers to LayerLoader. */
    public void onMessage(PacketBuffer packet) {
        if (packet.type == packetTypes[0]) {
            LayerLoader.loadLayers(packet);
        }
    }

    /** The connection was closed. */
    public void notifyClosed() {
        connectionClosed = true;
    }

    /** The loader thread GameScreen3 starts: it drops the packets of a connection that has closed. */
    @Override
    public void run() {
        if (connectionClosed) {
            received.removeAllElements();
        }
    }
}
