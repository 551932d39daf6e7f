package game17;

public class ImageLoader {
    public static Object d(String p0) { return null; }
    public static Object normalize(String p0) { return null; }
}
