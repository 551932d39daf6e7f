package game3;

public class ElementList {
    public int addElement(String p0) { return 0; }
    public String elementAt(int p0) { return null; }
    public int size() { return 0; }
}
