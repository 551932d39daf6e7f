package game4;

/** Names as the saved lists keep them. */
public class ImageLoader {

    /** The key a name is kept under: trimmed and in lower case. */
    public static String normalize(String name) {
        return name == null ? null : name.trim().toLowerCase();
    }
}
