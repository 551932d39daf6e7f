package game5;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
