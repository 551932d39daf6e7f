package game13;

public class ImageLoader2 implements Runnable {
// GEN-BEGIN
    public static java.util.Vector filters;
    public static javax.microedition.lcdui.Image createImage(byte[] a0) { return null;
    }
    public void handlePacket(PacketBuffer a0) {
    }
    public void onConnectionFailed() {
    }
    public void run() {
    }
    public static javax.microedition.lcdui.Image toImage(byte[] a0) { return null;
    }
// GEN-END
}
