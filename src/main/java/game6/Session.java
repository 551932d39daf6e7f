package game6;

public class Session {
    public boolean menuOpen;
    private static Session instance;
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }
    public void onEvent(int p0, Object p1) {
    }
}
