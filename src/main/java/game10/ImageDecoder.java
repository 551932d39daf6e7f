package game10;

public class ImageDecoder {
    public static java.util.Vector blocked = new java.util.Vector();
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
    public static javax.microedition.lcdui.Image decode(byte[] data) {
        return createImage(data);
    }
    public void onConnectionLost() {
        AppController.active = false;
        AppController.dispatchState();
    }
    public void onPacket(PacketBuffer packet) {
        // The handlers of the server's messages are not among the package's files; the packet's type is logged.
        AppController.onMessage(String.valueOf(packet.type));
    }
}
