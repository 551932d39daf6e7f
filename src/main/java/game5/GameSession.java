package game5;

public class GameSession {
    // ---- members its callers use (generated; see report)
    public static GameSession getInstance() { return null; }
    public int start() { return 0; }
}
