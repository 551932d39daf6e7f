package game18;

public class LevelLoader {
    public static LevelLoader instance;
    public static LevelLoader getInstance() {
        if (instance == null) {
            instance = new LevelLoader();
        }
        return instance;
    }
    public static void load(String arg0) {
        // STUB
    }
}
