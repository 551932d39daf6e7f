package game9;

/** Small checks on texts. */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A text holding one of the blocked words is not shown. */
    public static boolean isMuted(String text) {
        return text != null && !UrlFilter.isAllowed(text);
    }
}
