package game23;

public class ImageCodec {
    /** The image the bytes hold (PNG), or null where they hold none. */
    public static javax.microedition.lcdui.Image decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static javax.microedition.lcdui.Image createImage(byte[] data) {
        return decode(data);
    }

// GEN-BEGIN
    public static java.util.Vector filterWords = new java.util.Vector();
    /** The key a name is listed under in the saved lists (ImageLoader.normalize). */
    public static String encode(String a0) {
        return ImageLoader.normalize(a0);
    }
    // A packet from the server: which opcode carries what stood in the stripped tables, so none is told apart.
    public void handleMessage(PacketBuffer a0) {
    }
    public static String key(String a0) {
        return ImageLoader.normalize(a0);
    }
    /** The connection was lost: the automatic play stops and the game goes back to its start screen. */
    public void onDisconnect() {
        Task2.stop(true);
        GameScreen.currentOverlay = null;
        if (GameScreen.listScreen != null) {
            GameScreen.listScreen.activate();
        }
    }
// GEN-END
}
