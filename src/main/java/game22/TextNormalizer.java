package game22;

public class TextNormalizer {
    public static java.util.Vector blockedWords;
    public void connectionLost() {}
    public static javax.microedition.lcdui.Image createImage(byte[] p0) { return null; }
    public static javax.microedition.lcdui.Image decodeImage(byte[] p0) { return null; }
    public static TextNormalizer getInstance() { return null; }
    public static void normalize(String p0) {}
    public void onPacket(Packet p0) {}
}
