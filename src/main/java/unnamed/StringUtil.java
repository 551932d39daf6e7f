package unnamed;

public class StringUtil {
    /** True for no text or text of blanks only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
