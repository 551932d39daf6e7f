package game12;

public class ImageLoader {

    public static void normalize(String p0) {
    }
}
