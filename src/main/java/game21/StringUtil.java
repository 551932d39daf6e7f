package game21;

public class StringUtil {
    public static boolean isEmpty(String p0) { return false; }
    public static boolean isMuted(String p0) { return false; }
}
