package game3;

public class SessionStore {
    public static void save(String p0, String p1) { }
}
