package game3;

public class ActionHandler {
    public int onEvent(int p0, Object p1) { return 0; }  // MenuItem.java:95
}
