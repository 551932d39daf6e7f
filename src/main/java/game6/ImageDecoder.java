package game6;

public class ImageDecoder {
    public static java.util.Vector filters;
    public static Image decode(byte[] p0) {
        return null;
    }
    public void handleMessage(MessageBuffer p0) {
    }
    public void onConnectionLost() {
    }
}
