package game3;

public class ImageLoader {
    // The form of a name that the saved lists compare.
    public static String normalize(String name) {
        return ClientHandler.normalize(name);
    }
}
