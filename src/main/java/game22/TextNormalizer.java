package game22;

/**
 * Turns stored bytes into images, keeps the words BlockList masks, gives the form of a name the saved lists compare,
 * and is the connection's listener (GameMidlet sets it): the packet types it would dispatch on are among the hidden
 * constants, so incoming packets are kept in arrival order for whoever reads them.
 */
public class TextNormalizer implements Runnable {
    public static java.util.Vector blockedWords = new java.util.Vector();
    /** packets received and not yet handled */
    public static final SyncVector received = new SyncVector();
    public static boolean connectionClosed;
    /** the connection was closed */
    public void connectionLost() { connectionClosed = true; }
    public static javax.microedition.lcdui.Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
    public static javax.microedition.lcdui.Image decodeImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
    public static TextNormalizer getInstance() {
        if (instance == null) {
            instance = new TextNormalizer();
        }
        return instance;
    }
    public static String normalize(String text) {
        return text == null ? null : text.trim().toLowerCase();
    }
    /** one packet from the server */
    public void onPacket(Packet packet) { connectionClosed = false; received.addElement(packet); }
    /** drops the packets of a connection that has closed */
    public void run() {
        if (connectionClosed) {
            received.removeAllElements();
        }
    }
    private static TextNormalizer instance;
}
