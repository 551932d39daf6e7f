package game18;

public class StringUtil {
    public static boolean isEmpty(String arg0) {
        // STUB
        return false;
    }

}
