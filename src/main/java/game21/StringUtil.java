package game21;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
    /** A message is left out while messages are turned off, or when it is empty. */
    public static boolean isMuted(String text) {
        return isEmpty(text) || Settings2.quietMode;
    }
}
