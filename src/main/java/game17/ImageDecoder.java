package game17;
import javax.microedition.lcdui.Image;

public class ImageDecoder {
    public static SyncVector blockedWords;
    public static Image decode(byte[] p0) { return null; }
    public void handlePacket(DataPacket p0) {}
    public static Object normalize(String p0) { return null; }
    public void onConnectionLost() {}
}
