package game18;

public class LevelLoader {
    public static LevelLoader instance;
    public static LevelLoader getInstance() { // LevelLoader.getInstance().load(this.levelNames[this.selectedIndex4]);
        if (instance == null) {
            instance = new LevelLoader();
        }
        return instance;
    }
    public static void load(String arg0) { // LevelLoader.getInstance().load(this.levelNames[this.selectedIndex4]);
        // STUB
    }
}
