package game22;

public class TextNormalizer implements Runnable {
    public static java.util.Vector blockedWords;
    public void connectionLost() {}
    public static javax.microedition.lcdui.Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
    public static javax.microedition.lcdui.Image decodeImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
    public static TextNormalizer getInstance() {
        if (instance == null) {
            instance = new TextNormalizer();
        }
        return instance;
    }
    public static String normalize(String text) {
        return text == null ? null : text.trim().toLowerCase();
    }
    public void onPacket(Packet p0) {}
    public void run() {}
    private static TextNormalizer instance;
}
