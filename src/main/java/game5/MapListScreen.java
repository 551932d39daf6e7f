package game5;

public class MapListScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public MapListScreen() { super(""); }
    private static MapListScreen instance;
    public static MapListScreen getInstance() {
        if (instance == null) {
            instance = new MapListScreen();
        }
        return instance;
    }
}
