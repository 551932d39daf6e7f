package game3;

public class ImageLoader {
    public static String normalize(String p0) { return null; }
}
