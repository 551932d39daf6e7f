package game12;

public class ResourceLoader {
    private static ResourceLoader instance;

    public static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    public static void loadTemplate(int p0) {
    }
}
