package game12;

public class ImageLoader {

    /** The form in which a name is kept in the name lists. */
    public static String normalize(String name) {
        return name;
    }
}
