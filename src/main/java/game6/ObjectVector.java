package game6;

public class ObjectVector {
    public void addElement(Mob p0) {
    }
    public Mob elementAt(int p0) {
        return null;
    }
    public int size() {
        return 0;
    }
}
