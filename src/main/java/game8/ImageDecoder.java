package game8;

import javax.microedition.lcdui.Image;

/**
 * Receives the connection's packets and turns stored image bytes into images.
 */
public class ImageDecoder implements Runnable {
    private static ImageDecoder instance;
    /** Words the chat filter masks. */
    public static SyncVector filterWords = new SyncVector();

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    /** The packet types handed on, in the order of the handlers below (hidden). */
    private static int[] packetTypes = new int[0];

    /** One packet from the server goes to the handler its type names: the map's regions to Level2. */
    public void handlePacket(DataPacket packet) {
        if (packet.type == packetTypes[0]) {
            Level2.load(packet);
        }
    }

    public void onConnectionLost() {
        Session.stopAuto();
    }

    /** The image held in the bytes, or null when there are none or they are not an image. */
    public static Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image decode(byte[] data) {
        return createImage(data);
    }

    public static Image decodeImage(byte[] data) {
        return createImage(data);
    }

    /** The loader thread (GameScene): builds the cosine and tangent tables Trig reads (nothing else built them). */
    public void run() {
        Trig.initTables();
    }
}
