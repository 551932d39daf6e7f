package game9;

import javax.microedition.lcdui.Image;

/**
 * Turns received or stored bytes into images, and listens to the server connection: it is handed
 * every message read and is told when the connection is lost.
 */
public class ImageDecoder implements Runnable {
    /** Words that addresses may not contain (see UrlFilter). */
    public static SyncVector blockedTerms = new SyncVector();
    private static ImageDecoder instance;

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    /** The image in the bytes (PNG), or null where there are none or they hold no image. */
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

    /** The key a name is stored under: trimmed and in lower case. */
    public static String keyOf(String name) {
        return name == null ? null : name.trim().toLowerCase();
    }

    /** The packet types handed on, in the order of the handlers below; hidden. */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the world map to
     * WorldMapLoader, and the images and sprite data asked for (an id, then the bytes GameUtils reads)
     * to AnimatedSprite, ImageCache and TileSheet2.
     */
    public void handleMessage(PacketBuffer packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            WorldMapLoader.load(packet);
        } else if (packet.type == packetTypes[1]) {
            AnimatedSprite.cacheImage(packet.getInput().readShort(), GameUtils.readBytes(packet));
        } else if (packet.type == packetTypes[2]) {
            AnimatedSprite.storeData(packet.getInput().readShort(), GameUtils.readPrefixedBytes(packet));
        } else if (packet.type == packetTypes[3]) {
            ImageCache.storeImage(packet.getInput().readShort(), GameUtils.readBytes(packet));
        } else if (packet.type == packetTypes[4]) {
            TileSheet2.storeImage(packet.getInput().readInt(), GameUtils.readBytes(packet));
        }
    }

    /** The connection is gone: back to the main menu. */
    public void onConnectionLost() {
        if (MainCanvas.mainMenu != null) {
            MainCanvas.mainMenu.activate();
        }
    }

    /** The loading screen's preloading thread: builds the cosine and tangent tables Trig reads. */
    public void run() {
        Trig.buildTables();
    }
}
