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

    // Names are kept as they were typed, so the key of a name is the name itself.
    public static String normalizeName(String name) {
        return name;
    }

    public static String toKey(String name) {
        return normalizeName(name);
    }

    // A packet from the server: which opcode carries what stood in the stripped tables, so none is told apart.
    public int handlePacket(PacketBuffer a0) {
        return 0;
    }

    public int notifyClosed() {
        // The connection was lost: the automatic play stops and the game goes back to its main scene.
        Task.finish(true);
        MainScene.getInstance().activate();
        return 0;
    }

    public void run() {
    }
}
