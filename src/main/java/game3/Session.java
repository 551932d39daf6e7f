package game3;

public class Session {
    public static Session instance;
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }  // GameScreen.java:386
    public int submit(String p0, int p1, int p2) { return 0; }  // GameScreen.java:386
}
