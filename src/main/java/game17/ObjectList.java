package game17;

public class ObjectList {
    public Player elementAt(int p0) { return null; }
    public int size() { return 0; }
}
