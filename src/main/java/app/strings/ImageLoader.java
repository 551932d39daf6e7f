package app.strings;

/** Names as the saved lists keep and compare them. */
public class ImageLoader {
    /** The name without surrounding blanks; a missing name is empty. */
    public static String normalize(String name) {
        return name == null ? "" : name.trim();
    }
}
