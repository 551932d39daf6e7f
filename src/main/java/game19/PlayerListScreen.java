package game19;

public class PlayerListScreen {
    private static PlayerListScreen instance;

    public static PlayerListScreen getInstance() {
        if (instance == null) {
            instance = new PlayerListScreen();
        }
        return instance;
    }

    public void show() {
    }
}
