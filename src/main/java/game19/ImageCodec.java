package game19;

import javax.microedition.lcdui.Image;

public class ImageCodec implements Runnable {
    private static ImageCodec instance;
    public static SyncVector filters = new SyncVector();

    public static ImageCodec getInstance() {
        if (instance == null) {
            instance = new ImageCodec();
        }
        return instance;
    }

    // Makes an image of encoded bytes; no bytes or bad bytes give no image.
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

    // A name is its own key: it is used as typed.
    public static String normalizeName(String name) {
        return name;
    }

    /** The packet types handed on, in the order of the handlers below; hidden with the constants. */
    private static int[] packetTypes = new int[0];

    /**
     * One packet from the server goes to the handler its type names: the stage's routes to
     * StageTable, and the images and sprite data asked for (an id, then the bytes GameUtil reads) to
     * Animation2, ImageStore and SpriteAtlas.
     */
    public void handlePacket(PacketBuffer packet) throws java.io.IOException {
        if (packet.type == packetTypes[0]) {
            StageTable.load(packet);
        } else if (packet.type == packetTypes[1]) {
            Animation2.storeData(packet.getInput().readShort(), GameUtil.readBytes(packet));
        } else if (packet.type == packetTypes[2]) {
            Animation2.loadSprite(packet.getInput().readShort(), GameUtil.readBytes2(packet));
        } else if (packet.type == packetTypes[3]) {
            ImageStore.storeImage(packet.getInput().readShort(), GameUtil.readBytes(packet));
        } else if (packet.type == packetTypes[4]) {
            SpriteAtlas.storeImageBytes(packet.getInput().readInt(), GameUtil.readBytes(packet));
        }
    }

    public int notifyClosed() {
        // The connection was lost: the automatic play stops and the game goes back to its main scene.
        Task.finish(true);
        MainScene.getInstance().activate();
        return 0;
    }

    // The loader thread the main scene starts builds the cosine and tangent tables TrigMath's
    // cos and atan2 read (TrigMath.initTables).
    public void run() {
        TrigMath.initTables();
    }
}
