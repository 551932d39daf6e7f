package game3;

public class Session {
    public static Session getInstance() { return null; }  // GameScreen.java:386
}
