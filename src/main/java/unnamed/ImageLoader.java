package unnamed;

public class ImageLoader {
    public static String normalizeName(String a0) { return null; }
    public static Object toKey(String a0) { return null; }
}
