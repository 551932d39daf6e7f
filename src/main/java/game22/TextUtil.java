package game22;

public class TextUtil {
    public static String[] splitString(String p0, String p1, int p2) { return null; }
}
