package game5;

public class StringUtil {
    // ---- members its callers use
    public static boolean isEmpty(String arg0) {
        return arg0 == null || arg0.length() == 0;
    }
}
