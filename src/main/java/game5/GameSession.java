package game5;

public class GameSession {
    // ---- members its callers use
    private static GameSession instance;
    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }
    public int start() { return 0; }
}
