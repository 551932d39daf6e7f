package game5;

public class ImageLoader implements Runnable {
    // ---- members its callers use (generated; see report)
    public static java.util.Vector blockedWords;
    public static javax.microedition.lcdui.Image createImage(byte[] arg0) { return null; }
    public static javax.microedition.lcdui.Image decodeImage(byte[] arg0) { return null; }
    public void onMessage(PacketBuffer arg0) { }
    public void notifyClosed() { }
    public static String normalize(String arg0) { return null; }
    public static javax.microedition.lcdui.Image fromBytes(byte[] arg0) { return null; }
    public static String encode(String arg0) { return null; }
}
