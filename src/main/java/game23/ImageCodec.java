package game23;

public class ImageCodec {
    /** The image the bytes hold (PNG), or null where they hold none. */
    public static javax.microedition.lcdui.Image decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static javax.microedition.lcdui.Image createImage(byte[] data) {
        return decode(data);
    }

    public static java.util.Vector filterWords = new java.util.Vector();
    /** The key a name is listed under in the saved lists (ImageLoader.normalize). */
    public static String encode(String name) {
        return ImageLoader.normalize(name);
    }
    /** The packet types handed on, in the order of the handlers below. */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the player's items and stats,
     * rewards, the route nodes, and the images asked for (an id, then the bytes GameUtils.readBytes
     * reads) to the icon, bank, page and item-image stores.
     */
    public void handleMessage(PacketBuffer packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            Unit.getInstance().readUpdatePacket(packet);
        } else if (packet.type == packetTypes[1]) {
            Unit.getInstance().moveItem(packet);
        } else if (packet.type == packetTypes[2]) {
            Unit.getInstance().applySlotMove(packet);
        } else if (packet.type == packetTypes[3]) {
            Unit.getInstance().applyUpdate(packet);
        } else if (packet.type == packetTypes[4]) {
            Unit.handleItemReward(packet, true);
        } else if (packet.type == packetTypes[5]) {
            Unit.handleItemReward(packet, false);
        } else if (packet.type == packetTypes[6]) {
            GraphNode.loadAll(packet);
        } else if (packet.type == packetTypes[7]) {
            IconLoader.storeIcon(packet.getInput().readShort(), GameUtils.readBytes(packet));
        } else if (packet.type == packetTypes[8]) {
            Animation.storeBank(packet.getInput().readShort(), GameUtils.readBytes(packet));
        } else if (packet.type == packetTypes[9]) {
            Animation.loadPage(packet.getInput().readShort(), GameUtils.readBytes(packet));
        } else if (packet.type == packetTypes[10]) {
            FrameCache.cacheImageData(packet.getInput().readInt(), GameUtils.readBytes(packet));
        }
    }
    public static String key(String name) {
        return ImageLoader.normalize(name);
    }
    /** The connection was lost: the automatic play stops and the game goes back to its start screen. */
    public void onDisconnect() {
        Task2.stop(true);
        GameScreen.currentOverlay = null;
        if (GameScreen.listScreen != null) {
            GameScreen.listScreen.activate();
        }
    }
}
