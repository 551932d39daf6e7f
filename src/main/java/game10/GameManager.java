package game10;

public class GameManager {
    public int version;
    private static GameManager instance0;
    public static GameManager getInstance() {
        if (instance0 == null) {
            instance0 = new GameManager();
        }
        return instance0;
    }
}
