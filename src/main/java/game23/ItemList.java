package game23;

public class ItemList {
// GEN-BEGIN
    public void addElement(Actor a0) {
    }
    public void addElement(Card a0) {
    }
    public void addElement(Effect a0) {
    }
    public void addElement(Point a0) {
    }
    public void addElement(String a0) {
    }
    public void addElement(Unit a0) {
    }
    public void elementAt(int a0) {
    }
    public void firstElement() {
    }
    public void lastElement() {
    }
    public void removeAllElements() {
    }
    public void removeElementAt(int a0) {
    }
    public void setElementAt(Object a0, int a1) {
    }
    public int size() { return 0;
    }
// GEN-END
}
