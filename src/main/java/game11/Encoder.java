package game11;

import javax.microedition.lcdui.Image;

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
    public static Image decodeImage(int p0) {
        return null;
    }
}
