package game6;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class ImageDecoder implements Runnable {
    public static java.util.Vector filters = new SyncedList();
    // Makes an image of encoded bytes; no bytes or bad bytes give no image.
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
    /** The packet types handed on, in the order of the handlers below; hidden with the constants. */
    private static int[] packetTypes = new int[0];

    /** One packet from the server goes to the handler its type names: the map's levels to LevelMap. */
    public void handleMessage(MessageBuffer message) {
        if (message.type == packetTypes[0]) {
            LevelMap.load(message);
        }
    }
    /** The connection failed or closed at once: the running task stops. */
    public void onConnectionLost() {
        Settings.activeTask = null;
    }
    /** The loader thread (GameScreen): builds the cosine and tangent tables Trig reads (nothing built them). */
    public void run() {
        Trig.initTables();
    }
}
