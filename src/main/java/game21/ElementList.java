package game21;

public class ElementList {
    public void addElement(String p0) {}
    public void elementAt(int p0) {}
    public int size() { return 0; }
}
