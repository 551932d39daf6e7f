package game21;

public class Decoder {
    public static SyncVector filterWords;
    public static void createDecoder() {}
    public static RGB decode(byte[] p0) { return null; }
    public static void decodeImage(byte[] p0) {}
    public static void toImage(String p0) {}
}
