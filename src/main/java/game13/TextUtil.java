package game13;

public class TextUtil {
    /** A message with no text is not shown. */
    public static boolean shouldIgnore(String text) {
        return text == null || text.trim().length() == 0;
    }
}
