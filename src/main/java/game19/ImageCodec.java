package game19;

import javax.microedition.lcdui.Image;

public class ImageCodec {
    private static ImageCodec instance;
    public static SyncVector filters;

    public static ImageCodec getInstance() {
        if (instance == null) {
            instance = new ImageCodec();
        }
        return instance;
    }

    public static Image decode(byte[] a0) {
        return null;
    }

    public static int normalizeName(String a0) {
        return 0;
    }

    public static String toKey(String a0) {
        return null;
    }

    public int handlePacket(PacketBuffer a0) {
        return 0;
    }

    public int notifyClosed() {
        return 0;
    }
}
