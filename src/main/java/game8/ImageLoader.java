package game8;

public class ImageLoader {
    /** The form under which names are kept in the lists: without surrounding blanks. */
    public static String normalize(String name) {
        return name == null ? null : name.trim();
    }
}
