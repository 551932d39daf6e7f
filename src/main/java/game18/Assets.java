package game18;

import javax.microedition.lcdui.Image;

import java.util.Vector;

public class Assets implements Runnable {
    public static Image createImage(byte[] data) {
        return ImageLoader.createImage(data);
    }
    public static Image decodeImage(byte[] data) {
        return ImageLoader.createImage(data);
    }
    /** The packet types handed on, in the order of the handlers below (hidden values, none given). */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the menu data to
     * MenuData, and the images and animation data asked for (an id, then the bytes GameUtils reads) to
     * AnimatedEffect, ImageCache and SpriteCache2.
     */
    public void handlePacket(Packet packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            MenuData.load(packet);
        } else if (packet.type == packetTypes[1]) {
            AnimatedEffect.storeDefinition(packet.getInput().readShort(), GameUtils.readPacketBytesFrom(packet));
        } else if (packet.type == packetTypes[2]) {
            AnimatedEffect.loadAnimation(packet.getInput().readShort(), GameUtils.readPacketBytes(packet));
        } else if (packet.type == packetTypes[3]) {
            ImageCache.storeImage(packet.getInput().readShort(), GameUtils.readPacketBytesFrom(packet));
        } else if (packet.type == packetTypes[4]) {
            SpriteCache2.cacheImageData(packet.getInput().readInt(), GameUtils.readPacketBytesFrom(packet));
        }
    }
    /** The connection failed or closed: the world is offline and the running task stops. */
    public void onConnectionFailed() {
        World.connected = false;
        Network.currentTask = null;
    }
    public static Vector filterWords;

    /** the background loader GameScreen starts: the filter word list stands ready (empty until words are added) */
    public void run() {
        if (filterWords == null) {
            filterWords = new Vector();
        }
    }
}
