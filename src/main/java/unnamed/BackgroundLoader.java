package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Turns stored bytes into images, holds the word filter, and is the connection's listener (the
 * connection hands it each packet that arrives and tells it when connecting fails).
 */
public class BackgroundLoader implements Runnable {
    public static Vector filterWords = new Vector();

    /** Makes an image of encoded bytes; no bytes or bad bytes give no image. */
    public static Image decodeImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image load(byte[] data) {
        return decodeImage(data);
    }

    public static Image toImage(byte[] data) {
        return decodeImage(data);
    }

    /** The form in which a name is kept in the name lists. */
    public static String lookup(String name) {
        return name;
    }

    public static String normalizeName(String name) {
        return lookup(name);
    }

    public static String toKey(String name) {
        return lookup(name);
    }

    /**
     * Hands each packet to the handler its type names: the level to MapLoader, and the images and
     * map data asked for (an id, then the bytes GameUtils reads) to AnimationTask, ImageCache and
     * SpriteCache2.
     */
    public void handlePacket(PacketStream packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            MapLoader.loadLevel(packet);
        } else if (packet.type == packetTypes[1]) {
            AnimationTask.putResource(packet.getInput().readShort(), GameUtils.readPayload(packet));
        } else if (packet.type == packetTypes[2]) {
            AnimationTask.loadMap(packet.getInput().readShort(), GameUtils.readFrame(packet));
        } else if (packet.type == packetTypes[3]) {
            ImageCache.putImage(packet.getInput().readShort(), GameUtils.readPayload(packet));
        } else if (packet.type == packetTypes[4]) {
            SpriteCache2.storeEntryData(packet.getInput().readInt(), GameUtils.readPayload(packet));
        }
    }

    /** The connection failed or closed: the game is offline and the running task stops. */
    public void onConnectionFailed() {
        Game.connected = false;
        BaseTask2.currentTask = null;
    }

    /** The loader thread (GameView): builds the cosine and tangent tables FastTrig reads. */
    public void run() {
        FastTrig.buildTables();
    }

    // Hidden values: left empty.
    private static int[] packetTypes = new int[0];
}
