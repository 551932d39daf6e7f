package unnamed;

public class ItemList {
    public void addElement(int a0) {}
    public int elementAt(int a0) { return 0; }
    public int size() { return 0; }
}
