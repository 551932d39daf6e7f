package game12;

public class StringUtil {

    public static void isEmpty(String p0) {
    }

    public static void splitString(String p0, String p1, int p2) {
    }
}
