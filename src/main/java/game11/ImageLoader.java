package game11;

public class ImageLoader {
    public static Image loadFromBytes(byte[] p0) {
        return null;
    }
}
