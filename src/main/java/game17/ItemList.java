package game17;

public class ItemList {
    public ScreenItem focusedItem;
    public ScreenItem rightItem;
    public void addElement(Actor p0) {}
    public void addElement(Object p0) {}
    public void addElement(Point p0) {}
    public void addElement(ScreenItem p0) {}
    public void addElement(String p0) {}
    public void addElement(String[] p0) {}
    public void addElement(Unit p0) {}
    public void addElement(Unit2 p0) {}
    public void dispatch(int p0, Object p1) {}
    public Unit elementAt(int p0) { return null; }
    public void openTab(int p0) {}
    public void removeAllElements() {}
    public void removeElementAt(int p0) {}
    public void showText(String p0, String p1, boolean p2) {}
    public int size() { return 0; }
}
