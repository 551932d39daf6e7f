package game6;

public class Session {
    public boolean menuOpen;
    private static Session current;
    public static Session getInstance() {
        if (current == null) {
            current = new Session();
        }
        return current;
    }
    public void onEvent(int p0, Object p1) {
    }
}
