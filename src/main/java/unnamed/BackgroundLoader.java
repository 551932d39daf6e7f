package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class BackgroundLoader {
    public static Vector filterWords;
    public static Image decodeImage(byte[] a0) { return null; }
    public void handlePacket(PacketStream a0) {}
    public static String load(byte[] a0) { return null; }
    public static String lookup(String a0) { return null; }
    public void onConnectionFailed() {}
    public static Image toImage(Object a0) { return null; }
}
