package game12;

public class StringUtil {

    public static boolean isEmpty(String p0) {
        return false;
    }

    public static String[] splitString(String p0, String p1, int p2) {
        return null;
    }
}
