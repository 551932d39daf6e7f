package game13;

public class TextUtil {
    /** A message with no text is not shown. */
    public static boolean shouldIgnore(String a0) {
        return a0 == null || a0.trim().length() == 0;
    }
}
