package game21;

import javax.microedition.lcdui.Image;

public class Decoder implements Runnable {
    public static SyncVector filterWords;
    public static Decoder createDecoder() { return new Decoder(); }
    /** Makes an image of stored or received image bytes. */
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
    /** The packet types handed on, in the order of the handlers below (hidden numbers: no values). */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the world's regions to
     * WorldData, and the images and pages asked for (an id, then the bytes GameUtil reads) to
     * AnimatedEffect, ImageLoader and SpriteCache.
     */
    public void dispatch(PacketBuffer packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            WorldData.load(packet);
        } else if (packet.type == packetTypes[1]) {
            AnimatedEffect.storeBody(packet.getInput().readShort(), GameUtil.readBytes(packet));
        } else if (packet.type == packetTypes[2]) {
            AnimatedEffect.loadPage(packet.getInput().readShort(), GameUtil.readBytes(packet));
        } else if (packet.type == packetTypes[3]) {
            ImageLoader.putIcon(packet.getInput().readShort(), GameUtil.readBytes(packet));
        } else if (packet.type == packetTypes[4]) {
            SpriteCache.storeEntry(packet.getInput().readInt(), GameUtil.readBytes(packet));
        }
    }
    /** The loader thread the splash scene starts: the saved settings are read back meanwhile. */
    public void run() {
        AppHost.loadSaveState();
    }
    /** The connection closed: the game goes back to its main menu. */
    public void stop() {
        GameScreen.showMainMenu();
    }
}
