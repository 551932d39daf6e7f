package game23;

public class ImageCodec {
// GEN-BEGIN
    public static java.util.Vector filterWords;
    public static javax.microedition.lcdui.Image createImage(byte[] a0) { return null;
    }
    public static javax.microedition.lcdui.Image decode(byte[] a0) { return null;
    }
    public static int encode(String a0) { return 0;
    }
    public void handleMessage(PacketBuffer a0) {
    }
    public static int key(String a0) { return 0;
    }
    public void onDisconnect() {
    }
// GEN-END
}
