package game4;

public class GameController {
    private static GameController instance;

    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    public void travelTo(int a0) {
    }
}
