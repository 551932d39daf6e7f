package game5;

public class ImageLoader {
    // ---- members its callers use (generated; see report)
    public void onMessage(PacketBuffer arg0) { }
    public void notifyClosed() { }
    public static int fromBytes(byte[] arg0) { return 0; }
    public static int normalize(String arg0) { return 0; }
    public static java.util.Vector blockedWords;
    public static int encode(String arg0) { return 0; }
    public static int createImage(byte[] arg0) { return 0; }
    public static int decodeImage(int arg0) { return 0; }
}
