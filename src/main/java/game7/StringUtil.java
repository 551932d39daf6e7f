package game7;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** Whether the text is null, empty or only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
