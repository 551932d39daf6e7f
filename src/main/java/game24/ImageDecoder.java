package game24;

import javax.microedition.lcdui.Image;

/**
 * Makes images from the bytes the record stores and the server hand over; holds the chat filter's terms; gives
 * the form of a name the saved lists compare; and is the connection's listener (GameMidlet sets it): the packet
 * types it would dispatch on are hidden constants, so incoming packets are handled in arrival order.
 */
public final class ImageDecoder implements Runnable {
    public static SyncVector filterTerms = new SyncVector();
    /** packets received and not yet handled */
    public static final SyncVector received = new SyncVector();
    /** set when the connection was lost */
    public static boolean connectionClosed;
    private static ImageDecoder instance;

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    /** one packet from the server */
    public void onPacket(PacketBuffer packet) {
        connectionClosed = false;
        received.addElement(packet);
    }

    /** the connection was lost */
    public void connectionLost() {
        connectionClosed = true;
    }

    /** drops the packets of a connection that has closed */
    public void run() {
        if (connectionClosed) {
            received.removeAllElements();
        }
    }

    /** the form of a name the saved lists compare */
    public static String decode(String text) {
        return text == null ? null : text.trim().toLowerCase();
    }

    public static Image decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
