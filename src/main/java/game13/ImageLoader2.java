package game13;

public class ImageLoader2 implements Runnable {
    /** The image the bytes encode, or null where there are none or they don't decode. */
    public static javax.microedition.lcdui.Image createImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static javax.microedition.lcdui.Image toImage(byte[] data) {
        return createImage(data);
    }

    public static java.util.Vector filters;
    /** The packet types handed on, in the order of the handlers below; among the hidden constants. */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the map's levels to
     * LevelData, and the images and sprite data asked for (an id, then the bytes GameUtil reads) to
     * AnimatedEffect, ImageLoader and SpriteCache.
     */
    public void handlePacket(PacketBuffer packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            LevelData.loadLevels(packet);
        } else if (packet.type == packetTypes[1]) {
            AnimatedEffect.storeImage(packet.getInput().readShort(), GameUtil.readBlock(packet));
        } else if (packet.type == packetTypes[2]) {
            AnimatedEffect.storeData(packet.getInput().readShort(), GameUtil.readData(packet));
        } else if (packet.type == packetTypes[3]) {
            ImageLoader.putImage(packet.getInput().readShort(), GameUtil.readBlock(packet));
        } else if (packet.type == packetTypes[4]) {
            SpriteCache.store(packet.getInput().readInt(), GameUtil.readBlock(packet));
        }
    }
    /** The connection failed or closed: the world is offline and the automatic task stops. */
    public void onConnectionFailed() {
        World.connected = false;
        World.online = false;
        AutoPlay.setTask(null);
    }
    /** The loader thread (GameScene): builds the cosine and tangent tables TrigMath reads. */
    public void run() {
        TrigMath.buildTables();
    }
}
