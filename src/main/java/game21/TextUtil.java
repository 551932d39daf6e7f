package game21;

public class TextUtil {
    public static String normalize(String p0) { return null; }
}
