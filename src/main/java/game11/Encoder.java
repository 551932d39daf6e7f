package game11;

public class Encoder {
    public static Image createImage(byte[] p0) {
        return null;
    }
    public static int encode(String p0) {
        return 0;
    }
    public void handleMessage(Message p0) {
        
    }
    public void onConnectionLost() {
        
    }
    public static java.util.Vector blockedWords;
    public static int decodeImage(int p0) {
        return 0;
    }
}
