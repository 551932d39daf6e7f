package game5;

public class ItemList extends SyncVector {
    // ---- members its callers use (generated; see report)
    public void addElement(String arg0) { }
    public int size() { return 0; }
    public void elementAt(int arg0) { }
    public void addElement(Sprite2 arg0) { }
    public void removeElementAt(int arg0) { }
    public void addElement(String[] arg0) { }
    public void setElementAt(String[] arg0, int arg1) { }
    public void removeAllElements() { }
}
