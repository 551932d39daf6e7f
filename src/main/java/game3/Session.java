package game3;

public class Session {
    public static Session instance;
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }
    public int submit(String p0, int p1, int p2) { return 0; }
}
