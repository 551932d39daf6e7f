package game21;

public class TextUtil {
    public static void normalize(String p0) {}
}
