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
    public static String encode(String a0) {
        return ImageLoader.normalize(a0);
    }
    /** The packet types handed on, in the order of the handlers below. */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the player's items and stats,
     * rewards, the route nodes, and the images asked for (an id, then the bytes GameUtils.readBytes
     * reads) to the icon, bank, page and item-image stores.
     */
    public void handleMessage(PacketBuffer a0) throws java.io.IOException {
        if (a0.type == packetTypes[0]) {
            Unit.getInstance().readUpdatePacket(a0);
        } else if (a0.type == packetTypes[1]) {
            Unit.getInstance().moveItem(a0);
        } else if (a0.type == packetTypes[2]) {
            Unit.getInstance().applySlotMove(a0);
        } else if (a0.type == packetTypes[3]) {
            Unit.getInstance().applyUpdate(a0);
        } else if (a0.type == packetTypes[4]) {
            Unit.handleItemReward(a0, true);
        } else if (a0.type == packetTypes[5]) {
            Unit.handleItemReward(a0, false);
        } else if (a0.type == packetTypes[6]) {
            GraphNode.loadAll(a0);
        } else if (a0.type == packetTypes[7]) {
            IconLoader.storeIcon(a0.getInput().readShort(), GameUtils.readBytes(a0));
        } else if (a0.type == packetTypes[8]) {
            Animation.storeBank(a0.getInput().readShort(), GameUtils.readBytes(a0));
        } else if (a0.type == packetTypes[9]) {
            Animation.loadPage(a0.getInput().readShort(), GameUtils.readBytes(a0));
        } else if (a0.type == packetTypes[10]) {
            FrameCache.cacheImageData(a0.getInput().readInt(), GameUtils.readBytes(a0));
        }
    }
    public static String key(String a0) {
        return ImageLoader.normalize(a0);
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
