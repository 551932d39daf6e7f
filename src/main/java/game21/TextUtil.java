package game21;

public class TextUtil {
    /** The form of a name that the saved lists compare. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
