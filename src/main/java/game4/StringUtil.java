package game4;

public class StringUtil {

    /** A text is empty when there is none or it has no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
