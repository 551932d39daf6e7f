package game5;

public class MapListScreen extends ScreenForm {
    public MapListScreen() {
    }
    private static MapListScreen instance;
    public static MapListScreen getInstance() {
        if (instance == null) {
            instance = new MapListScreen();
        }
        return instance;
    }
}
