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
    public void handlePacket(PacketBuffer a0) {
    }
    /** The connection failed or closed: the world is offline and the automatic task stops. */
    public void onConnectionFailed() {
        World.connected = false;
        World.online = false;
        AutoPlay.setTask(null);
    }
    public void run() {
    }
}
