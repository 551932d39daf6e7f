package game19;

public class StringUtil {

    public static boolean isDisabled(String a0) {
        return false;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
