package game11;

public class ImageLoader {
    public static int loadFromBytes(byte[] p0) {
        return 0;
    }
}
