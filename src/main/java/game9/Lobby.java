package game9;
public class Lobby {
    public static Lobby instance;
    public static Object selection;
    public static void reset() { }
    public void reload() { }
    public void close() { }
}
