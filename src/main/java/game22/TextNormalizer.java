package game22;

public class TextNormalizer implements Runnable {
    public static java.util.Vector blockedWords;
    public void connectionLost() {}
    public static javax.microedition.lcdui.Image createImage(byte[] p0) { return null; }
    public static javax.microedition.lcdui.Image decodeImage(byte[] p0) { return null; }
    public static TextNormalizer getInstance() { return null; }
    public static String normalize(String p0) { return null; }
    public void onPacket(Packet p0) {}
    public void run() {}
}
