package game5;

public class StringUtil {
    public static boolean isEmpty(String arg0) {
        return arg0 == null || arg0.length() == 0;
    }
}
