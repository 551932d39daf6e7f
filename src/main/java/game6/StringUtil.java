package game6;

public class StringUtil {
    public static boolean isEmpty(String p0) {
        return false;
    }
}
