package game12;

public class ResourceLoader {

    public static Object getInstance() {
        return null;
    }
}
