package game4;

public class ItemList {

    public void addElement(Actor a0) {
    }

    public void addElement(MessageEntry a0) {
    }

    public void addElement(String a0) {
    }

    public void addElement(String[] a0) {
    }

    public void addElement(Unit a0) {
    }

    public Actor elementAt(int a0) {
        return null;
    }

    public MessageEntry firstElement() {
        return null;
    }

    public int lastElement() {
        return 0;
    }

    public void removeAllElements() {
    }

    public void removeElementAt(int a0) {
    }

    public void setElementAt(String[] a0, int a1) {
    }

    public int size() {
        return 0;
    }
}
