package game8;

import javax.microedition.lcdui.Image;

public class ImageDecoder implements Runnable {
    public static ImageDecoder getInstance() {
        return null;
    }
    public void handlePacket(DataPacket p0) {
    }
    public void onConnectionLost() {
    }
    public static int convert(String p0) {
        return 0;
    }
    public static SyncVector filterWords;
    public static Image decode(byte[] p0) {
        return null;
    }
    public static Image createImage(byte[] p0) {
        return null;
    }
    public static Image decodeImage(byte[] p0) {
        return null;
    }
    public void run() {
    }
}
