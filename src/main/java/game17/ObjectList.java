package game17;

public class ObjectList {
    public Actor elementAt(int p0) { return null; }
    public int size() { return 0; }
}
