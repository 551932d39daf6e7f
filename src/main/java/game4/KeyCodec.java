package game4;

public class KeyCodec {
    public static SyncVector filterWords;

    public int connectionFailed() {
        return 0;
    }

    public static Image createImage(byte[] a0) {
        return null;
    }

    public int handlePacket(PacketBuffer a0) {
        return 0;
    }

    public static int decodeImage(int a0) {
        return 0;
    }
}
