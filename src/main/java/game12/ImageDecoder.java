package game12;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Turns stored bytes into images, holds the word filter, and is the connection's listener (the
 * connection hands it each packet that arrives and tells it when connecting fails).
 */
public class ImageDecoder implements Runnable {
    public static Vector filterWords = new Vector();

    /** Makes an image of encoded bytes; no bytes or bad bytes give no image. */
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

    public static Image createImage(byte[] data) {
        return decode(data);
    }

    // The packet type of the map's regions (a hidden value).
    private static byte regionsType;

    /** A packet from the server goes to the handler its type names: the map's regions to Region. */
    public void handlePacket(Packet2 packet) {
        if (packet.type == regionsType) {
            Region.loadRegions(packet);
        }
        packet.close();
    }

    /** The connection failed or closed: the queued and running automatic tasks stop. */
    public void onConnectionFailed() {
        Notifier.halt();
    }

    /** The loader thread (GameScreen): builds the cosine and tangent tables TrigLookup reads. */
    public void run() {
        TrigLookup.buildTables();
    }
}
