package game6;

public class Screen {
    private static Screen instance;
    public static Screen getInstance() {
        if (instance == null) {
            instance = new Screen();
        }
        return instance;
    }
    public void refresh() {
    }
}
