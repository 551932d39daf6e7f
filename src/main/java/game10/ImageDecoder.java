package game10;

public class ImageDecoder {
// GEN-BEGIN
    public static java.util.Vector blocked = new java.util.Vector();
    public static javax.microedition.lcdui.Image createImage(byte[] a0) { return null;
    }
    public static javax.microedition.lcdui.Image decode(byte[] a0) { return null;
    }
    public void onConnectionLost() {
    }
    public void onPacket(PacketBuffer a0) {
    }
// GEN-END
}
