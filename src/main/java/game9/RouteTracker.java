package game9;
public class RouteTracker {
    private static RouteTracker instance;

    public static RouteTracker getInstance() {
        if (instance == null) {
            instance = new RouteTracker();
        }
        return instance;
    }
    public void record(byte a0, int a1, int a2) { }
}
