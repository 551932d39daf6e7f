package game18;

import javax.microedition.lcdui.Image;

import java.util.Vector;

public class Assets {
    public static Image createImage(byte[] data) {
        return ImageLoader.createImage(data);
    }
    public static Image decodeImage(byte[] data) {
        return ImageLoader.createImage(data);
    }
    public void handlePacket(Packet arg0) { // client.listener.handlePacket(packet);
        // STUB
    }
    public void onConnectionFailed() { // client.listener.onConnectionFailed();
        // STUB
    }
    public static Vector filterWords;
    // nested class Image
}
