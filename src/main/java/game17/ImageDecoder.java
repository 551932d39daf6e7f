package game17;
import javax.microedition.lcdui.Image;

/**
 * The connection's listener (GameState.current), which also turns stored image bytes into
 * images; the game screen starts it as its loader thread.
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

    /** The packet types handed on, in the order of the handlers below. */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names; the images and
     * sprite data asked for (an id, then the bytes GameUtil reads) go to AnimatedEffect, ImageCache
     * and SpriteCache, answering the requests those caches send.
     */
    public void handlePacket(DataPacket packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            LevelLoader.load(packet);
        } else if (packet.type == packetTypes[1]) {
            Actor.getInstance().readStats(packet);
        } else if (packet.type == packetTypes[2]) {
            Actor.getInstance().loadState(packet);
        } else if (packet.type == packetTypes[3]) {
            Actor.getInstance().onUnequip(packet);
        } else if (packet.type == packetTypes[4]) {
            Actor.getInstance().readPackedItems(packet);
        } else if (packet.type == packetTypes[5]) {
            Actor.getInstance().onSwapItems(packet);
        } else if (packet.type == packetTypes[6]) {
            Actor.readState(packet, true);
        } else if (packet.type == packetTypes[7]) {
            Actor.readState(packet, false);
        } else if (packet.type == packetTypes[8]) {
            AnimatedEffect.cacheSprite(packet.getInput().readShort(), GameUtil.readPacket(packet));
        } else if (packet.type == packetTypes[9]) {
            AnimatedEffect.loadSequence(packet.getInput().readShort(), GameUtil.readPacketData(packet));
        } else if (packet.type == packetTypes[10]) {
            ImageCache.storeImage(packet.getInput().readShort(), GameUtil.readPacket(packet));
        } else if (packet.type == packetTypes[11]) {
            SpriteCache.storeImageBytes(packet.getInput().readInt(), GameUtil.readPacket(packet));
        }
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
