package game3;

public class Resources {
    public static Resources instance;
    public static Resources getInstance() {
        if (instance == null) {
            instance = new Resources();
        }
        return instance;
    }
    public int loadImages(int p0) { return 0; }
}
