package game17;
import javax.microedition.lcdui.Image;

/**
 * The connection's listener (GameState.current), which also turns stored image bytes into
 * images; the game screen starts it as its loader thread. The packet types it would dispatch on
 * are among the stripped constants, so incoming packets are not dispatched here.
 */
public class ImageDecoder implements Runnable {
    /** Words that TextFilter masks; filled where the server sends them. */
    public static SyncVector blockedWords = new SyncVector();

    /** The image held in the bytes, or null when there are none or they are not an image. */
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

    /** One packet from the server (its dispatch table was stripped). */
    public void handlePacket(DataPacket packet) {
    }

    /** The form of a name that saved lists compare. */
    public static String normalize(String name) {
        return name == null ? "" : name.trim();
    }

    /** The connection was closed: the running automatic task stops. */
    public void onConnectionLost() {
        GameState.activeTask = null;
    }

    /** The loader thread: becomes the connection's listener when none is set. */
    public void run() {
        if (GameState.current == null) {
            GameState.current = this;
        }
    }
}
